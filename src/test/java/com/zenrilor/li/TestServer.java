package com.zenrilor.li;

import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.zenrilor.li.api.BaseApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.StandInServer;

/**
 * The stand-in server for the tests: one per sandbox, because BaseApi's Retrofit instances read
 * the API host once.
 */
public class TestServer {
    private static StandInServer sServer;

    public static synchronized StandInServer server() {
        if (sServer == null) {
            try {
                sServer = new StandInServer(0).start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    /** The requests the server got for that path. */
    public static List<StandInServer.Recorded> requests(String path) {
        List<StandInServer.Recorded> list = server().requests();
        list.removeIf(r -> !r.path.equals(path));
        return list;
    }

    /**
     * Points the app's API and ad hosts at the server; call it first in each test. Also forgets
     * FileProvider's cached roots: they hold the data directory of the sandbox's first test, and
     * each test has its own.
     */
    public static void pointAppAtServer() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String url = server().baseUrl();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("spApiHostKey", url)
                .putString("spAdHostKey", url)
                .commit();
        AxAdConfig.getInstance().setHost(url);
    }

    /** Idles the main looper until done is true (then true) or about ten seconds pass (false). */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * True when no call of BaseApi's Retrofit instances is under way and the main looper has run
     * the answers they posted (a call posts its answer before it ends); for idleUntil, where an
     * answer shows nothing to wait for. The ad SDK's requests are not counted.
     */
    public static boolean apiCallsDone() {
        if (apiCalls() > 0) {
            return false;
        }
        ShadowLooper.idleMainLooper();
        return apiCalls() == 0;
    }

    /**
     * Waits, without running the main looper, until BaseApi's calls have ended: their answers then
     * wait on the looper in the order they came.
     */
    public static void awaitCallsEnded() {
        while (apiCalls() > 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static int apiCalls() {
        int calls = 0;
        try {
            for (Field field : BaseApi.class.getDeclaredFields()) {
                if (field.getType() == Retrofit.class) {
                    field.setAccessible(true);
                    Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) field.get(null)).callFactory()).dispatcher();
                    calls += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return calls;
    }

    /** Lets time pass on the main looper, running what falls due. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
