/*
 * Tests how HttpCallback turns one Retrofit response into calls on an HttpDelegate. Code 200
 * reaches onRequestSuccess, and codes 10006 and 5 reach onRequestError, with the msg toasted only
 * when needShowError() is true. A dropped connection reaches onNetworkFailure, and onRequestFinish
 * follows each of these outcomes. A MockWebServer answers each call with one queued response.
 */
package com.zenrilor.li.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.zenrilor.li.TestServer;
import com.zenrilor.li.dto.BaseDTO;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * A minimal service whose single GET is parsed into a BaseDTO by Gson.
     */
    interface Service {
        @GET("/x")
        Call<BaseDTO> get();
    }

    /**
     * Each test instance gets its own server, shut down after the test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs one call and returns the delegate's calls in order. */
    private List<String> run(MockResponse response, boolean showError) {
        server.enqueue(response);
        Handler main = new Handler(Looper.getMainLooper());
        // Callbacks are posted to the main looper, so the delegate's methods only run while that
        // looper is idled.
        Service service = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post).build().create(Service.class);
        List<String> events = new ArrayList<>();
        service.get().enqueue(new HttpCallback<>(new HttpDelegate<BaseDTO>() {
            @Override
            public void onRequestSuccess(BaseDTO result) {
                events.add("success " + result.code);
            }

            @Override
            public void onRequestError(BaseDTO error) {
                events.add("error " + error.code);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                events.add("failure");
            }

            @Override
            public void onRequestFinish() {
                events.add("finish");
            }

            @Override
            protected boolean needShowError() {
                return showError;
            }
        }));
        // If finish never arrives, the partial list is returned and the assertion on it fails.
        TestServer.idleUntil(() -> events.contains("finish"));
        return events;
    }

    @Test
    public void fourOutcomesEachThenFinish() {
        assertEquals(List.of("success 200", "finish"), run(new MockResponse().setBody("{\"code\":200}"), true));
        // A success shows no toast even though errors are set to be shown.
        assertNull(ShadowToast.getLatestToast());

        assertEquals(List.of("error 10006", "finish"), run(new MockResponse().setBody("{\"code\":10006,\"msg\":\"no more\"}"), true));
        assertEquals("no more", ShadowToast.getTextOfLatestToast());

        // The reset makes the null check below see only toasts from the quiet call.
        ShadowToast.reset();
        assertEquals(List.of("error 5", "finish"), run(new MockResponse().setBody("{\"code\":5,\"msg\":\"quiet\"}"), false));
        assertNull(ShadowToast.getLatestToast());

        // The server closes the connection before answering, which reaches onNetworkFailure
        // instead of either response method.
        assertEquals(List.of("failure", "finish"), run(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), true));
    }
}
