/*
 * Keeps the Flutter side in step with the stored AI assistant list. An EventBus subscriber, run on
 * the main thread, reacts to Counter events. When the count is 1 and the Flutter route is ai_chat,
 * it compares the preference ai_assistant_list with the copy cached on the activity. Only on a
 * mismatch does it call ai_setting_update on the activity's method channel and refresh that cache.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;

import io.flutter.plugin.common.MethodChannel;

public final class AiSettingSync {
    public final MyFlutterActivity activity;

    public AiSettingSync(MyFlutterActivity myFlutterActivity) {
        Intrinsics.checkNotNullParameter(myFlutterActivity, "activity");
        this.activity = myFlutterActivity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Counter event) {
        Intrinsics.checkNotNullParameter(event, "event");
        MyFlutterActivity myFlutterActivity = this.activity;
        if (myFlutterActivity == null) {
            throw null;
        }
        // Both conditions must hold, so a count other than 1 or any other route skips the
        // comparison entirely.
        if (event.count == 1 && myFlutterActivity.getRouteName().equals("ai_chat")) {
            myFlutterActivity.preferences.getClass();
            if (!Intrinsics.areEqual(AppPreferences.defaultPrefs.getString("ai_assistant_list", ""), myFlutterActivity.mAiAssistantList)) {
                MethodChannel methodChannelWrapper = myFlutterActivity.mMobileMethodChannel;
                if (methodChannelWrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMobileMethodChannel");
                    throw null;
                }
                methodChannelWrapper.invokeMethod("ai_setting_update", null, null);
                Log.d("MyFlutterActivity", "invokeAiSettingUpdate");
                String string = AppPreferences.defaultPrefs.getString("ai_assistant_list", "");
                // The cache is updated after the call, so a later event with an unchanged
                // preference sends nothing.
                myFlutterActivity.mAiAssistantList = string;
            }
        }
    }
}
