/*
 * Performs a blocking HTTPS GET and returns the status code with the body as text. The caller
 * supplies a base url and query parameters at construction and may add entries to headers before
 * calling sendGet. sendGet passes the url and parameters through buildUrl, opens the connection,
 * sends every header and reads the whole body as UTF-8 into an HttpResponse. The stream and
 * connection are released whether the call returns or throws.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpGetRequest {
    /**
     * Request headers, empty after construction; each entry is read as a String pair when the
     * request is sent.
     */
    public final HashMap headers;
    public final Map<String, String> params;
    public final String url;

    public HttpGetRequest(String url, HashMap params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Joins the parameters as key=value pairs separated by &, form-encoding only the values as
     * UTF-8; keys go in unchanged and a null value gives key=. For /items with {q: "a b"} the
     * result is /items?q=a+b, for /items?x=1 it is /items?x=1&q=a+b, and for /items?x=1& no second
     * & is added. An empty map returns the url untouched, and pair order follows the map's
     * iteration order.
     */
    public static String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder paramsBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            paramsBuilder.append(entry.getKey());
            paramsBuilder.append("=");
            paramsBuilder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
            while (iterator.hasNext()) {
                entry = iterator.next();
                paramsBuilder.append("&");
                paramsBuilder.append(entry.getKey());
                paramsBuilder.append("=");
                paramsBuilder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
            }
        }
        String params1 = paramsBuilder.toString();
        if (params1.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                result.append("&");
            }
        } else {
            result.append("?");
        }
        result.append(params1);
        return result.toString();
    }

    public final HttpResponse sendGet() throws IOException {
        String response = null;
        HttpsURLConnection conn = null;
        InputStream responseStream = null;

        try {
            String urlWithParams = buildUrl(url, params);
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "GET Request URL: " + urlWithParams, null);
            }

            conn = (HttpsURLConnection) new URL(urlWithParams).openConnection();
            // Both limits are in milliseconds, so a stalled connect or read fails after ten
            // seconds.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            Iterator<Map.Entry<String, String>> it = this.headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> header = it.next();
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
            conn.connect();

            int responseCode = conn.getResponseCode();
            responseStream = conn.getInputStream();
            if (responseStream != null) {
                Reader streamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                char[] buff = new char[8192];
                StringBuilder rawResult = new StringBuilder();
                while (true) {
                    int read = streamReader.read(buff);
                    if (read == -1) {
                        break;
                    }
                    // Only the filled part of the 8192-char buffer is appended, since the last
                    // read is usually short.
                    rawResult.append(buff, 0, read);
                }
                response = rawResult.toString();
            }
            HttpResponse httpResponse = new HttpResponse(responseCode, response);
            return httpResponse;
        } finally {
            if (responseStream != null) {
                responseStream.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
