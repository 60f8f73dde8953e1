/*
 * Sends one request's text to a translation endpoint as a form-encoded POST and turns the reply
 * into an event, a status post and a stored result. The endpoint URL comes from preferences, with
 * a built-in default. The key and target language come from the owner, and the text comes from the
 * request. Whatever the outcome, the task clears the owner's translating flag. It then reports the
 * message as finished and calls processNext, letting the owner go on to its next request.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.AppPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class TranslateTask implements Runnable {
    public final TranslateUtil owner;
    public final TranslateUtil.Request request;
    public TranslateTask(TranslateUtil owner, TranslateUtil.Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        TranslateUtil u = owner;
        TranslateUtil.Request c = request;
        // Result code: stays 3 if any step throws or the server answers with a status other than
        // 200 or 408. A 408 sets 4, and a fully parsed 200 reply sets 0.
        int type = 3;
        String T = null;
        String src = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(AppPreferences.defaultPrefs.getString("translate_api_url", "https://translation.googleapis.com/language/translate/v2"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(30000);
            // A null key, text or target is sent as an empty value. URLEncoder turns spaces into
            // '+', so the text "a b" is sent as q=a+b.
            String data = "key=" + URLEncoder.encode(u.apiKey == null ? "" : u.apiKey, "UTF-8")
                        + "&q=" + URLEncoder.encode(c.text == null ? "" : c.text, "UTF-8")
                        + "&target=" + URLEncoder.encode(u.targetLanguage == null ? "" : u.targetLanguage, "UTF-8")
                        + "&format=text";
            // The API key is left out of the log.
            Logger2.log("org.garrorio.wowtalkbiz.utils.TranslateUtil", data.substring(data.indexOf("&q=")));
            int responseCode;
            String res;
            try {
                // Write errors are swallowed here, so the code still goes on to connect and read a
                // response code.
                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                osw.write(data);
                osw.flush();
                osw.close();
            }
            catch (Exception e) {

            }
            conn.connect();
            responseCode = conn.getResponseCode();
            StringBuffer strBuf = new StringBuffer();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while ((res = bufReader.readLine()) != null) {
                    strBuf.append(res);
                }
                try {
                    inputStream.close();
                }
                catch (Exception e) {

                }
                // Reads the first entry of data.translations; a missing or empty array leaves
                // data2 null. The detected language defaults to "Unknown Language" when absent.
                JsonArray translations = JsonUtils.getArray(JsonUtils.getObject(JsonUtils.parse(strBuf.toString()), "data"), "translations");
                JsonObject data2 = translations != null && translations.size() > 0 ? translations.get(0).getAsJsonObject() : null;
                T = JsonUtils.getString(data2, "translatedText", null);
                src = JsonUtils.getString(data2, "detectedSourceLanguage", "Unknown Language");
                type = 0;
            } else {
                // getErrorStream returns null when there is no error body, and then an empty
                // string is logged.
                InputStream inputStream = conn.getErrorStream();
                if (inputStream != null) {
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    while ((res = bufReader.readLine()) != null) {
                        strBuf.append(res);
                    }
                    try {
                        inputStream.close();
                    }
                    catch (Exception e) {

                    }
                }
                Logger2.log("org.garrorio.wowtalkbiz.utils.TranslateUtil", strBuf.toString());
                if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    type = 4;
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            // Runs on success, on error codes and after exceptions, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Cleared before any event is posted or any result is stored.
        u.translating = false;
        if (type == 0) {
            // A translation is posted only when the detected source differs from the target.
            // Otherwise status 1 is posted, and automatic requests also mark the message's
            // translation result hidden.
            if (!TranslateUtil.isSameLanguage(src, u.targetLanguage)) {
                TranslationResult result = new TranslationResult();
                result.messageId = c.messageId;
                result.text = T;
                result.status = TranslationResult.Status.STATUS_DEFAULT;
                result.itemId = c.messageKind;
                EventBus.getDefault().post(result);
                Logger2.log("org.garrorio.wowtalkbiz.utils.TranslateUtil", "Translated Text: " + T);
            } else if (c.isAuto) {
                // The text is already in the target language.
                ChatDatabase.getInstance(AppContext.getContext()).setTranslateResultHidden(c.messageId, true);
                TranslateUtil.postStatus(1, c.messageId, c.messageKind);
            } else {
                TranslateUtil.postStatus(1, c.messageId, c.messageKind);
            }

            // Only manual requests are logged. A null text is logged with length 0.
            if (!c.isAuto) {
                Analytics.logTranslation(u.context, src, u.targetLanguage, AppPreferences.getUserId(), c.text == null ? 0 : c.text.length());
            }

            // Stored even when the languages match, together with the original content and the
            // detected source language.
            ChatDatabase cd = ChatDatabase.getInstance(u.context);
            cd.storeTranslateResult(c.messageId, c.originalContent, T, u.targetLanguage, src, c.messageKind);
        } else {
            // Failures post the result code as the status: 3, or 4 after a 408 response.
            TranslateUtil.postStatus(type, c.messageId, c.messageKind);
        }
        // The owner is notified of this message before processNext runs.
        u.onTaskFinished(c.messageId, c.messageKind);
        u.processNext();
    }
}
