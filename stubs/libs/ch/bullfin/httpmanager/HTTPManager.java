// Stand-in for bullfin's HTTPManager (the library is not served here): makes the real GET with
// HttpURLConnection. A failed connection gives a Response with status code -1 and no body
// instead of an exception.
package ch.bullfin.httpmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each get() call sends one GET with 30-second connect and read timeouts, reads the error body as
 * UTF-8 text for statuses of 400 and up, and disconnects afterwards.
 */
public class HTTPManager {

    private static final int TIMEOUT_MILLIS = 30000;

    private final String url;

    public HTTPManager(String url) {
        this.url = url;
    }

    public Response get() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int statusCode = connection.getResponseCode();
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(statusCode, in == null ? null : readAll(in));
        } catch (IOException | RuntimeException e) {
            return new Response(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
