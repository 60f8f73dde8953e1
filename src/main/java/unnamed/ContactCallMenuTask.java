/*
 * Builds and shows a bottom board of call options for the contact shown in a ContactInfoActivity,
 * or a no-permission toast when the send-to-buddy preference is off. The board always gets
 * free-call and video-call buttons, plus one button for each non-empty phone number on the
 * contact. An analytics event is logged on either branch, and getResult always returns null.
 */
package unnamed;

import android.text.TextUtils;

import org.weldabex.api.AppPreferences;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

/**
 * 联系人呼叫菜单任务
 */
public final class ContactCallMenuTask implements ResultSupplier {
    public final ContactInfoActivity activity;

    public ContactCallMenuTask(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        ContactInfoActivity activity = this.activity;
        activity.accountApi.getClass();
        // The preference check gates the whole board: with it off, no board is created, yet the
        // event at the end is still logged.
        if (!AppPreferences.isSendToBuddyOn()) {
            ToastUtils.show(activity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
        } else {
            BottomButtonBoard board = new BottomButtonBoard(activity);
            board.addButton(0, activity.getResources().getString(org.garrorio.wowtalkbiz.R.string.contact_info_free_call), 0,
                    new CallButtonClickListener(activity, board));
            board.addButton(0, activity.getResources().getString(org.garrorio.wowtalkbiz.R.string.contact_info_video_call), 0,
                    new BoardClickListener(activity, board, 2));
            // Mobile and inter-phone numbers are optional, and a null or empty number adds no
            // button. Without either number, the board holds just the two call buttons.
            String mobile = activity.buddyDetail.mobilePhone;
            if (!TextUtils.isEmpty(mobile)) {
                board.addButton(0, activity.getResources().getString(org.garrorio.wowtalkbiz.R.string.contact_info_mobile_call, mobile), 0,
                        new ClickHandler((Object) activity, (Object) mobile, (Object) board, 0));
            }
            String phone = activity.buddyDetail.interPhone;
            if (!TextUtils.isEmpty(phone)) {
                board.addButton(0, activity.getResources().getString(org.garrorio.wowtalkbiz.R.string.contact_info_phone_call, phone), 0,
                        new ClickHandler((Object) activity, (Object) phone, (Object) board, 0));
            }
            board.show();
        }
        Analytics.getInstance().logEvent(activity.getApplicationContext(), "02_004", null);
        return null;
    }
}
