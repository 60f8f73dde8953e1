/*
 * Runs one of two jobs for RegionSettingActivity, chosen by mode. Mode 0 fetches the user's
 * safety-area codes with the "get_user_safety_area" call and stores five codes on the activity. If
 * the area-code file at AreaCodeStore.FILE_PATH exists, it also saves each code with its name from
 * that file through AppPreferences, then posts a RegionUiTask. Every other mode downloads that
 * file and posts an AreaCodeLoadEvent to the default EventBus. The download uses a blocking
 * HttpURLConnection, which Android rejects on the main thread, so run() belongs on a worker
 * thread.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;

public final class SafetyAreaLoader implements Runnable {
    /**
     * 0 selects the fetch path; any other value selects the download path.
     */
    public final int mode;
    public final RegionSettingActivity activity;

    public SafetyAreaLoader(RegionSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RegionSettingActivity regionActivity = activity;

                WebServerIF requestParams = WebServerIF.getInstance();
                String account = AppPreferences.getUid();

                // Without auth parameters no request is made. The pair becomes (-1, null), the
                // code check below fails, and RegionUiTask 0 is posted.
                LinkedHashMap authParams = requestParams.buildAuthParams();
                Pair result;
                if (authParams == null) {
                    result = new Pair(-1, null);
                } else {
                    JsonObject retApiResponse = RetrofitUtil.execute("get_user_safety_area",
                            RetrofitUtil.createBizApi(false).getUserSafetyArea(authParams, account));

                    // For a non-zero error number the pair carries an empty JsonObject, which the
                    // code below does not read.
                    int retCode = JsonHelper.parseErrNo(retApiResponse);
                    JsonObject body = new JsonObject();
                    if (retCode == 0) {
                        body = JsonHelper.getBodyObject(retApiResponse, "get_user_safety_area");
                    }

                    result = new Pair(retCode, body);
                }

                Integer it = (Integer) result.first;
                if (it != null) {
                    int code = it.intValue();
                    if (code == 0) {
                        // Areas 1 and 2 are always read, passing -1 to JsonUtils.getInt with each
                        // key.
                        regionActivity.area1 = JsonUtils.getInt(-1,
                                (JsonObject) result.second, "safety_area_1");
                        regionActivity.area2 = JsonUtils.getInt(-1,
                                (JsonObject) result.second, "safety_area_2");
                        int index;
                        // Areas 3 to 5 are read only when the response has safety_area_3. Without
                        // it all three get -2, which the save loop treats like any code that is
                        // not positive.
                        if (((JsonObject) result.second).has("safety_area_3")) {
                            regionActivity.area3 = JsonUtils.getInt(-1,
                                    (JsonObject) result.second, "safety_area_3");
                            regionActivity.area4 = JsonUtils.getInt(-1,
                                    (JsonObject) result.second, "safety_area_4");
                            regionActivity.area5 = JsonUtils.getInt(-1,
                                    (JsonObject) result.second, "safety_area_5");
                        } else {
                            int notSet = -2;
                            regionActivity.area3 = notSet;
                            regionActivity.area4 = notSet;
                            regionActivity.area5 = notSet;
                        }

                        // Element i pairs with setters.get(i), so area1 goes to setSafetyArea1 and
                        // area5 to setSafetyArea5.
                        List areas = CollectionsKt.listOf(new Integer[]{regionActivity.area1, regionActivity.area2,
                                regionActivity.area3, regionActivity.area4, regionActivity.area5});
                        File areaFile = new File(AreaCodeStore.FILE_PATH);
                        // When the file is absent nothing is saved to AppPreferences, but the
                        // activity fields and UI are still updated.
                        if (areaFile.exists()) {
                            index = 0;
                            AppPreferences pref = AppPreferences.getInstance();
                            Intrinsics.checkNotNull(pref);
                            // One function reference per setSafetyArea1 to 5, each invoked as (int
                            // code, String name).
                            List setters = CollectionsKt.listOf(new FunctionReferenceImpl[]{
                                    new SafetyArea1Setter(2, pref, AppPreferences.class, "setSafetyArea1", "setSafetyArea1(ILjava/lang/String;)V", 0),
                                    new SafetyArea2Setter(2, pref, AppPreferences.class, "setSafetyArea2", "setSafetyArea2(ILjava/lang/String;)V", 0),
                                    new SafetyArea3Setter(2, pref, AppPreferences.class, "setSafetyArea3", "setSafetyArea3(ILjava/lang/String;)V", 0),
                                    new SafetyAreaAction(2, pref, AppPreferences.class, "setSafetyArea4", "setSafetyArea4(ILjava/lang/String;)V", 0),
                                    new SafetyAreaUpdate(2, pref, AppPreferences.class, "setSafetyArea5", "setSafetyArea5(ILjava/lang/String;)V", 0)});
                            Iterator areaIterator = areas.iterator();

                            while (areaIterator.hasNext()) {
                                int nextIndex = index + 1;
                                int areacode = ((Number) areaIterator.next()).intValue();
                                // Positive codes are saved with their looked-up name, others as
                                // (0, ""). For codes [13, 27, -2, -2, -2], slots 1 and 2 get 13
                                // and 27 with names and slots 3 to 5 are cleared. The file is read
                                // and parsed again for each positive code.
                                if (areacode > 0) {
                                    String areaName = AreaCodeStore.findName(areacode,
                                            JsonUtils.parseObject(AreaCodeStore.readContent()));
                                    ((Function2) setters.get(index)).invoke(areacode, areaName);
                                } else {
                                    ((Function2) setters.get(index)).invoke(0, "");
                                }

                                index = nextIndex;
                            }
                        }

                        // Runs on the current thread; only the RegionUiTask is posted to the UI
                        // thread, with 1 after a successful load.
                        regionActivity.refreshRegionLabels();
                        regionActivity.runOnUiThread(new RegionUiTask(regionActivity, 1));
                    } else {
                        // Error number not 0 posts RegionUiTask 0.
                        regionActivity.runOnUiThread(new RegionUiTask(regionActivity, 0));
                    }
                } else {
                    regionActivity.runOnUiThread(new RegionUiTask(regionActivity, 0));
                }
                break;
            default:
                    HttpURLConnection connection = null;
                    InputStream inputStream = null;
                    FileOutputStream fos = null;

                    try {

                    // The URL comes from default preferences under area_code_url, with a built-in
                    // fallback.
                    URL url = new URL(AppPreferences.defaultPrefs.getString("area_code_url", "https://assets.example/prod/areacode.json"));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // A non-200 response posts 102 and returns; the finally block still runs and
                    // disconnects again.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK){
                        connection.disconnect();

                        EventBus.getDefault().post(new AreaCodeLoadEvent(102));
                        String tag = FileUtils.TAG;
                        return;
                    }
                    // 使用输入流来接收输出,然后在安卓机器用OutputStream保存下来就可以了！
                    inputStream = new BufferedInputStream(connection.getInputStream());
                    File outputFile = new File(AreaCodeStore.FILE_PATH);
                    // 如果已经存在旧的Json文件，则需要进行清除
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    if (!outputFile.exists()) {
                        // 如果父目录不存在，则先行创建
                        if (!outputFile.getParentFile().exists()){
                            outputFile.getParentFile().mkdirs();
                        }
                        outputFile.createNewFile();
                    }
                    // If no file exists even after createNewFile, the method logs and returns
                    // without posting any AreaCodeLoadEvent.
                    if (!outputFile.exists()) {
                        Logger2.log("rH0", "areacode file created failure!");
                        return;
                    }

                    // 创建文件输出流，准备接收文件
                    fos = new FileOutputStream(outputFile);
                    // Writes only the hasRead bytes of each read, so a short final read adds no
                    // leftover bytes from an earlier chunk.
                    byte[] buffer = new byte[1024];
                    int hasRead = 0;
                    while ((hasRead = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, hasRead);
                    }
                    fos.flush();

                    // Event 101 is posted only for a non-empty file. An empty one gets 102 and is
                    // deleted so that mode 0's exists() check does not find it.
                    if (outputFile.exists()) {
                        if (outputFile.length() > 0) {
                            //如果加载到本地，表示正常
                            EventBus.getDefault().post(new AreaCodeLoadEvent(101));
                        }else {
                            //如果异常，删除空文件
                            EventBus.getDefault().post(new AreaCodeLoadEvent(102));
                            outputFile.delete();
                        }
                    }else {
                        //如果异常
                        EventBus.getDefault().post(new AreaCodeLoadEvent(102));
                    }

                    } catch (Exception e) {
                        // Any exception from URL parsing, connecting, file creation or copying
                        // posts 102.
                        EventBus.getDefault().post(new AreaCodeLoadEvent(102));
                    } finally {
                    // 释放资源：FileOutputStream、InputStream、HttpUrlConnection
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(inputStream);
                    // connection is still null if the URL or openConnection step threw, hence the
                    // check.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }


                break;
        }

    }
}
