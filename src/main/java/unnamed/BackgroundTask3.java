/*
 * Runs one of four jobs chosen by kind against target. Kinds 0 and 1 need a TimelineDetailActivity
 * as target, and all other kinds need a WeldaBexApplication. Kinds 0 and 1 rebind parts of the
 * detail screen from the activity's current moment. Kind 2 fetches the AI assistant list, stores
 * it and a derived status flag in the default preferences, then posts a Counter event. The default
 * branch queues kind 2 itself on the shared default executor when the AI flag is on, and posts an
 * ON_STOP lifecycle event when push-to-talk is off.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineMediaBinder;

/**
 * Runnable that branches on kind. 0 binds moment media, 1 refreshes operation views, 2 fetches the
 * AI assistant list, and any other value handles entering the background (target: the
 * WeldaBexApplication).
 */
public final class BackgroundTask3 implements Runnable {
    /**
     * Picks the branch in run and is fixed at construction; every value other than 0, 1 and 2
     * takes the default branch.
     */
    public final int kind;
    /**
     * Cast in run to the type the chosen branch needs, so a kind paired with the wrong target
     * fails with a ClassCastException.
     */
    public final Object target;

    /**
     * Takes the target before the kind; for example, new BackgroundTask3(app, 2) is how the
     * default branch queues the assistant list fetch.
     */
    public BackgroundTask3(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) obj;
                // Fails fast on a null activity before any of its fields are read.
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                Moment moment = timelineDetailActivity.getMoment();
                // With no moment loaded there is nothing to bind, so the task ends without work.
                if (moment != null) {
                    TimelineMediaBinder timelineMediaBinder = timelineDetailActivity.momentFilePresent;
                    // Both views are late-initialized properties of the activity, and running this
                    // before they are set throws an UninitializedPropertyAccessException naming
                    // the property.
                    if (timelineMediaBinder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("momentFilePresent");
                        throw null;
                    }
                    TimelineMediaBinder.MediaViewHolder mediaViewHolder = timelineDetailActivity.docFileLayout;
                    if (mediaViewHolder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDocFileLayout");
                        throw null;
                    }
                    timelineMediaBinder.bindMedia(mediaViewHolder, moment);
                    return;
                }
                return;
            case 1: {
                // Rebinds the detail screen's operation buttons to its moment as it now stands.
                TimelineDetailActivity detailActivity = (TimelineDetailActivity) obj;
                if (detailActivity.getMoment() != null) {
                    TimelineStatusController.getInstance(AppPreferences.getUid()).bindOperationButtons(
                            detailActivity.getMoment(), detailActivity.operationViews, detailActivity, false);
                }
                return;
            }
            case 2:
                WeldaBexApplication weldaBexApplication = WeldaBexApplication.instance;
                WeldaBexApplication weldaBexApplication2 = (WeldaBexApplication) obj;
                // The chat API supplies the auth parameters; a null map means nothing is fetched.
                LinkedHashMap a = weldaBexApplication2.getChatApi().buildAuthParams();
                if (a != null) {
                    AppPreferences.getInstance().getClass();
                    // The fetch runs only while the AI flag is on, and the result is stored only
                    // when the response's error number is 0.
                    if (AppPreferences.isUseAiFlag()) {
                        JsonObject execute = RetrofitUtil.execute("get_ai_assistant_list",
                                RetrofitUtil.createBizApi(false).getAiAssistantList(a));
                        if (JsonHelper.parseErrNo(execute) == 0) {
                            JsonArray bodyArray = JsonHelper.getBodyArray(execute, "get_ai_assistant_list");
                            Logger2.log("WeldaBexWebServerIF", "get_ai_assistant_list = " + bodyArray);
                            AppPreferences instance = AppPreferences.getInstance();
                            String jsonArray = bodyArray.toString();
                            instance.getClass();
                            // The raw list is saved as JSON text under ai_assistant_list before
                            // the status flag is derived from it.
                            AppPreferences.defaultPrefs.edit().putString("ai_assistant_list", jsonArray).apply();
                            boolean z2 = false;
                            // The flag becomes true at the first entry whose status is "1"; for
                            // example, statuses "0","1","0" stop at index 1 with true, while an
                            // empty list leaves it false. A null item from getObjectAt is skipped.
                            for (int i2 = 0; i2 < bodyArray.size(); i2++) {
                                JsonObject item = JsonUtils.getObjectAt(i2, bodyArray);
                                if (item != null && item.get("status").getAsString().equals("1")) {
                                    z2 = true;
                                    break;
                                }
                            }
                            AppPreferences.getInstance().getClass();
                            AppPreferences.defaultPrefs.edit().putBoolean("ai_assistant_list_status", z2).apply();
                            // A Counter with count 1 goes out on the default EventBus only after
                            // both preferences are written.
                            Counter event = new Counter();
                            event.count = 1;
                            EventBus.getDefault().post(event);
                            return;
                        }
                    }
                }
                return;
            default:
                WeldaBexApplication weldaBexApplication3 = (WeldaBexApplication) obj;
                weldaBexApplication3.getClass();
                WeldaBexApplication.updateScreenCaptureFlag();
                WeldaBexApplication.settingsManager.getClass();
                // When the AI flag is on, two tasks with the same application as target go to the
                // shared executor: DispatchRunnable10 with kind 27, and this class with kind 2,
                // the assistant list fetch.
                if (AppPreferences.isUseAiFlag()) {
                    ThreadPoolExecutor threadPoolExecutor = ThreadPools.defaultExecutor;
                    threadPoolExecutor.execute(new DispatchRunnable10(weldaBexApplication3, 27));
                    threadPoolExecutor.execute(new BackgroundTask3(weldaBexApplication3, 2));
                }
                WeldaBexApplication.settingsManager.getClass();
                // The ON_STOP AppLifecycleEvent is posted only while the push-to-talk flag is off.
                if (!AppPreferences.isPttFlag()) {
                    EventBus.getDefault().post(new AppLifecycleEvent(AppLifecycleEvent.Type.ON_STOP, null, null, false));
                    return;
                }
                return;
        }
    }
}
