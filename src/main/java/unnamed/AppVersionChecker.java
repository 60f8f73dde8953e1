/*
 * Asks a server whether a newer app version exists, meant to run on a background thread since it
 * does blocking network I/O. It reads the check URL from the root preferences, POSTs a form with
 * client, version, company and a timestamp, and parses the JSON reply. When the header's err_no is
 * 200 and ContinuationBuilder.isNewerVersion accepts the body's version, that version is saved
 * under app_version_to_check and a VersionEvent of type 1 is posted on the default EventBus. An
 * empty URL or a non-200 response code leaves newVersion null, so no event is posted.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class AppVersionChecker implements Runnable {
  @Override
  public void run() {
    WeldaBexApplication app = WeldaBexApplication.instance;
    AppPreferences prefs = AppPreferences.getInstance(AppContext.getContext());
    prefs.getClass();
    String checkAppUrl = AppPreferences.rootPrefs.getString("app_version_url", null);
    String newVersion = null;
    // A missing or empty URL skips the request entirely.
    if (TextUtils.isEmpty(checkAppUrl)) {
      Logger2.warn("r8", "checkAppUrl is empty!");
    } else {
      HttpURLConnection urlConnection = null;
      BufferedReader reader = null;
      try {
        URL url = new URL(checkAppUrl);
        urlConnection = (HttpURLConnection) url.openConnection();
        // Output must be enabled before getOutputStream can be used to write the form body.
        urlConnection.setDoOutput(true);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
        outputStreamWriter.write("client=" + "android");
        // The version is a fixed string, URL-encoded like the company id.
        outputStreamWriter.write("&version=" + URLEncoder.encode("12.14.1.0", "UTF-8"));
        outputStreamWriter.write("&company=" + URLEncoder.encode(AppPreferences.getCompanyId(), "UTF-8"));
        outputStreamWriter.write("&t=" + System.currentTimeMillis());
        // Closing the writer sends the complete form body before the response code is read.
        outputStreamWriter.close();

        urlConnection.connect();
        if (urlConnection.getResponseCode() == 200) {
          StringBuilder sb = new StringBuilder();
          reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
          String temp;
          // readLine drops line breaks, so a multi-line reply is joined into one string before
          // parsing.
          while ((temp = reader.readLine()) != null) {
            sb.append(temp);
          }

          Logger2.info("r8", "check app version: " + sb.toString());
          JsonObject responseJson = JsonUtils.parse(sb.toString());
          boolean valid = false;
          int errNo = JsonUtils.optInt(101, JsonUtils.optObject(responseJson, "header"), "err_no");
          // Only an err_no of exactly 200 leads on to reading the body; any other value leaves
          // valid false.
          if (errNo == 200) {
            JsonObject body = JsonUtils.optObject(responseJson, "body");
            // An absent version reads as an empty string, and it is stored only if isNewerVersion
            // accepts it.
            newVersion = JsonUtils.optString(body, "version", "");
            valid = ContinuationBuilder.isNewerVersion(newVersion);
            if (valid) {
              SharedPreferences.Editor editor = AppPreferences.rootPrefs.edit();
              editor.putString("app_version_to_check", newVersion);
              editor.apply();
            }
          }

          // Resetting to null keeps a rejected version from triggering the event below.
          if (!valid)
            newVersion = null;
        }
      } catch (Exception e) {
      } finally {
        // Runs both after success and after a swallowed exception, closing the reader and dropping
        // the connection.
        FileUtils.closeQuietly(reader);
        if (urlConnection != null)
          urlConnection.disconnect();
      }
    }

    if (null != newVersion) {
      Logger2.debug("WeldaBexApplication", "#checkAppVersion, new app version, " + newVersion);
      VersionEvent event = new VersionEvent();
      // The version string is not put on the event; it is kept only in the app_version_to_check
      // preference written above.
      event.type = 1;
      EventBus.getDefault().post(event);
    }
  }
}
