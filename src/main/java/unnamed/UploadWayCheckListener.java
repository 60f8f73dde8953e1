/*
 * Listens on the upload-way radio group. Each check maps the chosen option to a stored code and
 * saves it under "chat_file_upload_way" in the app preferences. The result is set to OK only when
 * the code differs from the one the screen opened with. Every check then closes the screen.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.ChatFileUploadWayActivity;

public final class UploadWayCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int currentWay;
    public final ChatFileUploadWayActivity activity;

    public UploadWayCheckListener(int i, ChatFileUploadWayActivity chatFileUploadWayActivity) {
        this.currentWay = i;
        this.activity = chatFileUploadWayActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int CANCEL_CODE = ChatFileUploadWayActivity.CANCEL_CODE;

        int i2 = this.currentWay;
        ChatFileUploadWayActivity chatFileUploadWayActivity = this.activity;
        Intrinsics.checkNotNullParameter(chatFileUploadWayActivity, "this$0");
        int i3;
        // Radio ids map to stored values: weldabex → 2, wps → 1, anything else → 0.
        switch (i) {
            case R.id.upload_weldabex:
                i3 = 2;
                break;
            case R.id.upload_wps:
                i3 = 1;
                break;
            default:
                i3 = 0;
                break;
        }
        AppPreferences.getInstance();
        SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
        editor.putInt("chat_file_upload_way", i3);
        // apply commits the edit in memory and writes to disk asynchronously, so finish below does
        // not wait for the disk write.
        editor.apply();
        // Example: the screen opened with 1 and the user picks weldabex, giving 2 ≠ 1, so
        // RESULT_OK is set. Picking wps again leaves the result untouched.
        if (i2 != i3) {
            chatFileUploadWayActivity.setResult(Activity.RESULT_OK);
        }
        chatFileUploadWayActivity.finish();
    }
}
