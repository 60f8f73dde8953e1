/*
 * Handles the result of checking whether a favorite message may be forwarded, on one of two
 * activities chosen by variant. It takes an error code and an optional message, dismisses the
 * activity's wait dialog, then picks one outcome: a no-connection toast, a posted delete event, a
 * failure toast, a posted recall event, or finishing the activity with the stored message as its
 * result. The two switch branches run the same steps and differ only in the activity class they
 * cast to and the log tag.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

/**
 * Extends Lambda with arity 2 so it can be passed where a two-argument Kotlin function is
 * expected; the stored activity must match the variant, or the cast in invoke throws
 * ClassCastException.
 */
public final class FavMsgForwardCallback extends Lambda<Unit> implements BiFunction<Integer, ChatMessage3, Unit> {
    // 0: FavMsgListActivity, otherwise FavMsgOfSearchActivity
    public final int variant;
    public final BaseActivity activity;
    public final ChatMessage3 message;

    public FavMsgForwardCallback(BaseActivity baseActivity, ChatMessage3 chatMessage, int i) {
        super(2);
        this.variant = i;
        this.activity = baseActivity;
        this.message = chatMessage;
    }

    @Override
    public final Unit invoke(Integer obj, ChatMessage3 obj2) {
        switch (this.variant) {
            case 0:
                // obj is the error code and is unboxed, so a null code throws; obj2 is the message
                // returned by the check and may be null, while message is the one picked for
                // forwarding.
                int intValue = obj.intValue();
                ChatMessage3 chatMessage = obj2;
                FavMsgListActivity favMsgListActivity = (FavMsgListActivity) this.activity;
                ChatMessage3 chatMessage2 = this.message;
                MessageBox messageBox = favMsgListActivity.msgBox;
                // The message box is a lateinit property; if it is unset, this throws instead of
                // dismissing the dialog.
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox.dismissWaitDialog();
                // Codes are tested in order: -3 shows the no-connection toast, 7004 posts a delete
                // event, any other non-zero code logs and shows a failure toast; only 0 goes on to
                // the recall check.
                if (intValue == -3) {
                    ToastUtils.showShortToast(favMsgListActivity, R.string.network_no_connect);
                } else if (intValue != 0) {
                    if (intValue != 7004) {
                        Logger2.w("FavMsgListActivity", "verify forward favorite message( " + chatMessage2.favId + "), errno " + intValue);
                        ToastUtils.showFailedToast(favMsgListActivity, R.string.operation_failed);
                    } else {
                        // Event type 2 carries the favorite id of the stored message, not of obj2.
                        FavoriteEvent favoriteEvent = new FavoriteEvent(2);
                        favoriteEvent.favoriteId = chatMessage2.favId;
                        EventBus.getDefault().post(favoriteEvent);
                        ToastUtils.showShortToast(favMsgListActivity, R.string.chat_favorite_forward_deleted);
                    }
                } else if (chatMessage != null ? chatMessage.isRecalled() : false) {
                    FavoriteEvent favoriteEvent2 = new FavoriteEvent(1);
                    Intrinsics.checkNotNull(chatMessage);
                    favoriteEvent2.favoriteId = chatMessage.favId;
                    favoriteEvent2.recallDate = chatMessage.recallDate;
                    EventBus.getDefault().post(favoriteEvent2);
                    ToastUtils.showShortToast(favMsgListActivity, R.string.chat_favorite_forward_recalled);
                } else {
                    // Success path: the stored message is bundled under fav_item and returned with
                    // RESULT_OK, then the activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("fav_item", chatMessage2.toBundle());
                    favMsgListActivity.setResult(Activity.RESULT_OK, intent);
                    favMsgListActivity.finish();
                }
                return Unit.INSTANCE;
            // Same steps as variant 0, for the search activity with its own log tag.
            default:
                int intValue2 = obj.intValue();
                ChatMessage3 chatMessage3 = obj2;
                FavMsgOfSearchActivity favMsgOfSearchActivity = (FavMsgOfSearchActivity) this.activity;
                ChatMessage3 chatMessage4 = this.message;
                MessageBox messageBox2 = favMsgOfSearchActivity.msgBox;
                if (messageBox2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox2.dismissWaitDialog();
                if (intValue2 == -3) {
                    ToastUtils.showShortToast(favMsgOfSearchActivity, R.string.network_no_connect);
                } else if (intValue2 != 0) {
                    if (intValue2 != 7004) {
                        Logger2.w("FavMsgOfSearchActivity", "verify forward favorite message( " + chatMessage4.favId + "), errno " + intValue2);
                        ToastUtils.showFailedToast(favMsgOfSearchActivity, R.string.operation_failed);
                    } else {
                        FavoriteEvent favoriteEvent3 = new FavoriteEvent(2);
                        favoriteEvent3.favoriteId = chatMessage4.favId;
                        EventBus.getDefault().post(favoriteEvent3);
                        ToastUtils.showShortToast(favMsgOfSearchActivity, R.string.chat_favorite_forward_deleted);
                    }
                } else if (chatMessage3 != null ? chatMessage3.isRecalled() : false) {
                    FavoriteEvent favoriteEvent4 = new FavoriteEvent(1);
                    Intrinsics.checkNotNull(chatMessage3);
                    favoriteEvent4.favoriteId = chatMessage3.favId;
                    favoriteEvent4.recallDate = chatMessage3.recallDate;
                    EventBus.getDefault().post(favoriteEvent4);
                    ToastUtils.showShortToast(favMsgOfSearchActivity, R.string.chat_favorite_forward_recalled);
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("fav_item", chatMessage4.toBundle());
                    favMsgOfSearchActivity.setResult(Activity.RESULT_OK, intent2);
                    favMsgOfSearchActivity.finish();
                }
                return Unit.INSTANCE;
        }
    }
}
