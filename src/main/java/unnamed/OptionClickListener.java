/*
 * Handles choosing a push-to-talk recording option on a bottom board. It saves the choice, shows
 * it in the row for the mode, then closes the board.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;

public final class OptionClickListener implements View.OnClickListener {
    public final PushToTalkSettingActivity activity;
    public final PushToTalkSettingActivity.RecordMode mode;
    public final PushToTalkSettingActivity.SettingOption option;
    public final BottomButtonBoard board;
    public final int kind;

    public OptionClickListener(PushToTalkSettingActivity activity, PushToTalkSettingActivity.RecordMode mode,
                               PushToTalkSettingActivity.SettingOption option, BottomButtonBoard board, int kind) {
        this.activity = activity;
        this.mode = mode;
        this.option = option;
        this.board = board;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // OPERATE uses "ptt_record_method_setting" and the operate row; any other mode uses
        // "ptt_bt_record_method_setting" and the record row.
        boolean operate = mode == PushToTalkSettingActivity.RecordMode.OPERATE;
        // apply writes the setting asynchronously, and the row below is updated at once.
        AppPreferences.prefs.edit()
                .putInt(operate ? "ptt_record_method_setting" : "ptt_bt_record_method_setting", option.getValue())
                .apply();
        TextView valueView = operate ? activity.binding.pttOperateSettingValue : activity.binding.pttRecordSettingValue;
        valueView.setText(option.getText());
        // The board closes only after the setting and row are updated.
        board.dismiss();
    }
}
