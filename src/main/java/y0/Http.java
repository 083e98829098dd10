/*
 * Performs a blocking GET and returns the whole body as one UTF-8 string, so it must run off the
 * main thread.
 */
package y0;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Http {

    /** The body of a GET on url; any answer but 200 is an IOException. */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at input start, so next() returns the full stream
                // as one token; an empty body makes next() throw NoSuchElementException.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } finally {
            connection.disconnect();
        }
    }
}
