package com.ax.ad.cpc.http;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests on background threads, with NoHttp's connect timeout.
 */
public class AXHttpUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Callback {
        void onSuccess(String body);

        void onFailure(Exception e);
    }

    /**
     * Requests the URL as given; the answer is ignored.
     */
    public static void requestWithoutEnc(final String url) {
        EXECUTOR.execute(() -> {
            try {
                request(url);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * The answer (or the failure, also for an HTTP error status) reaches the callback on the main
     * thread.
     */
    public static void get(final String url, final Callback cb) {
        EXECUTOR.execute(() -> {
            try {
                final String body = request(url);
                CommonConstants.MAIN_HANDLER.post(() -> cb.onSuccess(body));
            } catch (Exception e) {
                CommonConstants.MAIN_HANDLER.post(() -> cb.onFailure(e));
            }
        });
    }

    private static String request(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request(url, out);
        return out.toString("UTF-8");
    }

    /**
     * Writes the answer's body into out, on the calling thread; an HTTP error status throws.
     */
    public static void request(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
            connection.setReadTimeout(NoHttp.getDefaultConnectTimeout());
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            copy(connection.getInputStream(), out);
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
