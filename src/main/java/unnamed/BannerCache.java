/*
 * Keeps a language-keyed banner description in a JSON file under the public Pictures directory and
 * turns it into a WebPageHolder. downloadBanner posts a company id to a fixed server, replaces the
 * file with the response body, and sends a broadcast saying whether a non-empty file now exists.
 * readBanner later reads and parses that same file. The two methods share only the static
 * bannerPath. getInstance must run before downloadBanner so that a context is there to broadcast
 * with.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BannerCache {

    /**
     * Set once in the static block at class load, from the Pictures directory plus
     * /.cache/banner/banner.json.
     */
    public static final String bannerPath;
    public static BannerCache instance;

    public Context context;

    /**
     * Lazily creates the single instance. The context from the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static BannerCache getInstance(Context context) {
        if (instance == null) {
            instance = new BannerCache();
            instance.context = context;
        }
        return instance;
    }

    /**
     * The file must hold a JSON object keyed by language code. Each key's value is read as a
     * string and parsed again as JSON carrying title and url.
     */
    public static WebPageHolder readBanner(Context context) {
        String path = bannerPath;
        StringBuilder buffer = new StringBuilder();
        // Lines are joined without separators. A missing or unreadable file is swallowed, and
        // parsing goes on with whatever was read.
        try (FileInputStream input = new FileInputStream(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception ex) {
        }
        Logger2.info("Yd", "#getFileFromSD, " + buffer);
        String content = buffer.toString();
        JsonObject rootObj = JsonUtils.parse(content);
        if (rootObj == null)
            return null;
        // Example: with a device language of "de", the "de" key is used if present; otherwise it
        // falls back to "en".
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (!rootObj.has("" + language)) {
            language = "en";
        }
        String obj = JsonUtils.getString(rootObj, "" + language, (String) null);
        rootObj = JsonUtils.parse(obj);
        WebPageHolder banner = null;
        if (rootObj != null) {
            String title = JsonUtils.getString(rootObj, "title", (String) null);
            String url = JsonUtils.getString(rootObj, "url", (String) null);
            // A banner is built only when both title and url are non-empty; otherwise null is
            // returned.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                banner = new WebPageHolder();
                banner.title = title;
                banner.url = url;
            }
        }
        return banner;
    }

    /**
     * Does blocking network and file I/O, so it belongs off the main thread. Without a context
     * from getInstance, sendBroadcast throws, the catch swallows it, and no broadcast goes out.
     */
    public final void downloadBanner(String companyId) {
        HttpURLConnection conn = null;
        BufferedInputStream bufin = null;
        FileOutputStream fileout = null;
        final String BANNER_SERVER_URL = "https://monitoring.service.example/accident/notice.php";
        try {
            URL actionUrl = new URL(BANNER_SERVER_URL);
            conn = (HttpURLConnection) actionUrl.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
            OutputStreamWriter wout = new OutputStreamWriter(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            // The body is the single form field company, with companyId appended exactly as given.
            sb.append("company=").append(companyId);
            wout.write(sb.toString());
            wout.close();
            conn.connect();
            int rspcode = conn.getResponseCode();
            // Only HTTP 200 touches the file. Any other code broadcasts the no-exist action and
            // leaves the existing banner.json as it was.
            if (rspcode == HttpURLConnection.HTTP_OK) {
                bufin = new BufferedInputStream(conn.getInputStream());
                File file = new File(bannerPath);
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                if (file.exists()) {
                    fileout = new FileOutputStream(file);
                    int length = -1;
                    byte[] bytes = new byte[1024];
                    // Copies the response into the file in chunks of up to 1024 bytes until end of
                    // stream.
                    while ((length = bufin.read(bytes)) != -1) {
                        fileout.write(bytes, 0, length);
                    }
                    fileout.flush();
                    Intent intent = new Intent();
                    // An empty body sends the no-exist action and deletes the zero-length file, so
                    // readBanner finds no file.
                    if (file.exists()) {
                        if (file.length() > 0) {
                            intent.setAction("org.weldabex.intent.banner_download_exist");
                        } else {
                            intent.setAction("org.weldabex.intent.banner_download_noexist");
                            file.delete();
                        }
                    } else {
                        intent.setAction("org.weldabex.intent.banner_download_noexist");
                    }
                    context.sendBroadcast(intent);
                } else {
                    Logger2.error("Yd", "banner file created failure!");
                }
            } else {
                conn.disconnect();
                Intent intent = new Intent();
                intent.setAction("org.weldabex.intent.banner_download_noexist");
                context.sendBroadcast(intent);
            }
        } catch (Exception ex) {
            // failures are ignored; no broadcast is sent
        } finally {
            // Runs on every path, including after a swallowed exception, so streams are closed and
            // the connection is released.
            FileUtils.closeQuietly(fileout);
            FileUtils.closeQuietly(bufin);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static {
        String bannerDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/.cache/banner/";
        bannerPath = bannerDir + "banner.json";
    }

}
