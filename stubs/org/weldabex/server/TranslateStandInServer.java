/*
 * Stand-in for the translation service that TranslateTask posts to (the setting translate_api_url
 * points it here): on 127.0.0.1 it takes the form fields q and target and translates word by word
 * from a small word table of English, Japanese and German, answering as the service does with
 * data.translations[0].translatedText and detectedSourceLanguage (the table language most of the
 * words belong to). A word the table doesn't hold is kept as it is.
 */
package org.weldabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TranslateStandInServer {
    private static final String[] LANGUAGES = {"en", "ja", "de"};
    /** Each row: one word in the languages of LANGUAGES, in that order. */
    private static final String[][] WORDS = {
            {"good", "良い", "gut"},
            {"morning", "朝", "Morgen"},
            {"hello", "こんにちは", "hallo"},
            {"thanks", "ありがとう", "danke"},
            {"lunch", "昼食", "Mittagessen"},
            {"meeting", "会議", "Besprechung"},
            {"tomorrow", "明日", "morgen"},
            {"yes", "はい", "ja"},
            {"no", "いいえ", "nein"},
    };

    private final HttpServer http;

    private TranslateStandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static TranslateStandInServer start() throws IOException {
        return new TranslateStandInServer();
    }

    /** The value for the setting translate_api_url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/language/translate/v2";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Only the request body is read, so fields sent in the query string, which the v2
        // translation API also accepts, go unseen; a repeated q keeps just its last value, and the
        // reply holds one translation, where the API returns one per q.
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int target = indexOf(form.getOrDefault("target", "").split("-")[0].toLowerCase(Locale.ROOT));
        String q = form.getOrDefault("q", "");
        if (target < 0 || q.trim().isEmpty()) {
            send(ex, 400, "{\"error\":{\"code\":400,\"message\":\"Invalid Value\"}}");
            return;
        }
        String[] words = q.trim().split("\\s+");
        int[] votes = new int[LANGUAGES.length];
        StringBuilder out = new StringBuilder();
        for (String word : words) {
            String[] row = null;
            int from = -1;
            for (String[] r : WORDS) {
                for (int l = 0; l < r.length && row == null; l++) {
                    if (r[l].equalsIgnoreCase(word)) {
                        row = r;
                        from = l;
                    }
                }
            }
            if (row != null) {
                votes[from]++;
            }
            out.append(out.length() == 0 || target == 1 ? "" : " ").append(row == null ? word : row[target]);
        }
        int source = 0;
        for (int l = 1; l < votes.length; l++) {
            if (votes[l] > votes[source]) {
                source = l;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("translatedText", out.toString());
        t.addProperty("detectedSourceLanguage", LANGUAGES[source]);
        JsonArray translations = new JsonArray();
        translations.add(t);
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        send(ex, 200, reply.toString());
    }

    private static int indexOf(String language) {
        for (int l = 0; l < LANGUAGES.length; l++) {
            if (LANGUAGES[l].equals(language)) {
                return l;
            }
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
