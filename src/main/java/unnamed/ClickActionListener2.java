/*
 * Runs one of many unrelated click actions, chosen by the integer clickAction fixed at
 * construction. The target and tag objects are cast to whatever types that case expects, so a code
 * paired with the wrong objects fails with a ClassCastException only when the view is clicked.
 * Many cases first close a BottomButtonBoard, then run a permission check, start a screen, show a
 * confirm dialog, change stored data or post an event. Any code outside 0 to 12 falls to the
 * default branch, which treats the tag as a link string.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Note;
import org.weldabex.api.Review;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeMultiSelectAdapter;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.DownloadCallback;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.ui.QRCodeResultActivity;
import org.garrorio.wowtalkbiz.wow.timeline.MomentReviewHelper;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class ClickActionListener2 implements View.OnClickListener {
    /**
     * Selects the branch onClick runs; it never changes after construction.
     */
    public final int clickAction;
    /**
     * First object the chosen branch casts, usually the activity, adapter or result that owns the
     * action.
     */
    public final Object target;
    /**
     * Second object the branch casts, such as the board to close, the clicked item or a button to
     * update; its type depends on clickAction.
     */
    public final Object tag;

    public ClickActionListener2(int clickAction, Object target, Object tag) {
        this.clickAction = clickAction;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Each case reads target and tag in its own order, so swapping them for a given code
        // breaks that case.
        switch (clickAction){
            case 0:
                final AlbumActivity thiz1 = (AlbumActivity) target;
                BottomButtonBoard board1 = (BottomButtonBoard) tag;
                board1.dismiss();
                // The board is closed before the permission check, also when the action is
                // refused with a toast.
                if (AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                    // The flag passed to the dialog is true only for a one-to-one chat whose
                    // target equals the signed-in user's uid; group albums always pass false.
                    ConfirmDialogHelper.show(thiz1, !thiz1.isGroup &&TextUtils.equals(thiz1.chatTarget,AppPreferences.getUid()), new ConfirmDialogCallback(thiz1, 0));
                } else {
                    ToastUtils.showToast(thiz1, R.string.operation_forbidden_by_admin);
                }
                break;
            case 1:
                ChattingActivity activity1 = (ChattingActivity)target;
                // The Kotlin check throws NullPointerException at once if the activity is null,
                // before any cast result is used.
                Intrinsics.checkNotNullParameter(activity1,"this$0");
                Stamp stamp = (Stamp)tag;
                Intrinsics.checkNotNull(stamp);
                activity1.sendStamp(stamp);
                break;
            case 2:
                // Although held as a DeptTreeAdapter, the target must be the multi-select subclass
                // or the cast throws.
                DeptTreeAdapter adapter2 = (DeptTreeMultiSelectAdapter)target;
                GroupChatRoom room = (GroupChatRoom)tag;
                // A room with this fixed group ID is skipped, so the adapter's listener never
                // hears about it; every other room is passed on.
                if (!"DUMMY_FAVOR_GROUP_0001".equals(room.groupID)) {
                    adapter2.listener.onGroupClick(room);
                }
                break;
            case 3:
                // Three forward sources are tried in order: a single message held by the activity,
                // an outer multi-message list in the intent, then an inner multi-select list. The
                // first that applies shows its dialog and returns; if none applies, the click does
                // nothing.
                final ExternalChatContext extChatInfo = (ExternalChatContext)target;
                ExternalChatListForwardActivity activity2 = (ExternalChatListForwardActivity)tag;
                Intrinsics.checkNotNullParameter(extChatInfo,"$extChatInfo");
                Intrinsics.checkNotNullParameter(activity2,"this$0");
                ExternalChatLink link = extChatInfo.getLink();
                String name = extChatInfo.getExtBuddy().getName();
                if (activity2.forwardMessage != null) {
                    AlertDialogBuilder builder = AlertDialogBuilder.forSingleMessage(activity2,activity2.forwardMessage,name);
                    // Confirming hands the message and the external chat link to a
                    // BoardActionClickListener built with mode 2.
                    BoardActionClickListener listener = new BoardActionClickListener(activity2, activity2.forwardMessage, link, 2);
                    builder.onConfirmListener = listener;
                    builder.show(false);
                    return;
                }

                if (activity2.getIntent().hasExtra("forward_outer_multi_message")) {
                    ArrayList arrayList = activity2.getIntent().getParcelableArrayListExtra("forward_outer_multi_message");
                    // The outer message list, the link's url and the buddy's name feed the forward
                    // dialog, which is shown at once.
                    ForwardMessageClickListener.createForwardDialog(activity2,arrayList,5,link.url,name,null).show(false);
                    return;
                }

                if (activity2.getIntent().hasExtra("forward_inner_multi_select_msg")) {
                    ExtBuddy buddy = extChatInfo.getExtBuddy();
                    Intent intent = activity2.getIntent();
                    Intrinsics.checkNotNullExpressionValue(intent,"getIntent(...)");
                    ArrayList arrayList2 = intent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
                    // If the extra exists but holds no list, only a warning is logged and no
                    // dialog appears.
                    if (arrayList2 == null) {
                        Logger2.warn("ExternalChatListForwardActivity", "#confirmDialog4InnerMultiSelect, msgBundles is null!");
                    }else {
                       AlertDialogBuilder.ChatMessageType type = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                       String str2 = activity2.getString(R.string.forward_message_send_to_sb,buddy.getName());
                       // The message text carries the selection size; with four selected messages
                       // the count placeholder is filled with 4.
                       String str3 = activity2.getString(R.string.msg_forward_multi_select,arrayList2.size());
                       BoardActionClickListener listener1 = new BoardActionClickListener(activity2, buddy, arrayList2, 1);
                       // The builder is filled field by field: centred, cancelable, with a cancel
                       // button and no cancel listener, and both title and message capped at three
                       // lines.
                       AlertDialogBuilder builder1 = new AlertDialogBuilder();
                       builder1.cancelable = true;
                       builder1.gravity = Gravity.CENTER;
                       builder1.titleMaxLines = 3;
                       builder1.activity = activity2;
                       builder1.messageType = type;
                       builder1.title = str2;
                       builder1.message = str3;
                       builder1.messageMaxLines = 3;
                       builder1.showCancelButton = true;
                       builder1.onConfirmListener = listener1;
                       builder1.cancelListener = null;
                        builder1.show(false);

                        return;
                    }
                }
                break;
            case 4:
                BottomButtonBoard board4 = (BottomButtonBoard)tag;
                Intrinsics.checkNotNullParameter(board4, "$this_apply");
                final FavMsgActivity thiz2 = (FavMsgActivity)target;
                Intrinsics.checkNotNullParameter(thiz2, "this$0");
                // The board is closed before the checks below, also when saving is
                // refused.
                board4.dismiss();
                // Throws if the activity's mPrefUtil has not been initialized yet.
                if (thiz2.mPrefUtil == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                }
                // Saving passes two gates in order, the admin photo-media rule and then the
                // local-save setting; each refusal shows its own toast and stops.
                if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)){
                    ToastUtils.showToast(thiz2, R.string.operation_forbidden_by_admin);
                } else {
                    if (thiz2.mPrefUtil == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    }
                    if (!AppPreferences.isLocalSaveMediaOn()) {
                        ToastUtils.showToast(thiz2, R.string.operation_no_permission);
                    } else {
                        final FavoriteMsgViewModel viewModel = thiz2.mViewModel;
                        // Both the view model and the favourite entity must be initialized; either
                        // missing throws before any load starts.
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        }
                        final FavoriteMsgEntity favoriteMsgEntity = thiz2.mFavoriteMsgEntity;
                        if (favoriteMsgEntity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                        }
                        final ChatMessage3 message = favoriteMsgEntity.message;
                        Intrinsics.checkNotNullExpressionValue(message, "message");
                        // The message behind the file is loaded first; its stored local path is then checked.
                        final File file = new File(message.mediaPath);
                        // The view model and the target file go into the callback, which receives
                        // the result of loading this message id.
                        viewModel.loadMessage(message.messageId, new DownloadCallback(viewModel, file));
                    }
                }
                break;
            case 5:
                GoogleAppsBaseActivity activity3 = (GoogleAppsBaseActivity)target;
                ((BottomButtonBoard)tag).dismiss();
                // The board is closed before sharing starts.
                activity3.startShare2();
                break;
            case 6:
                LoginActivity activity4 = (LoginActivity)target;
                BottomButtonBoard board6 = (BottomButtonBoard)tag;
                Intrinsics.checkNotNullParameter(activity4,"this$0");
                Intrinsics.checkNotNullParameter(board6,"$board");
                // The board is closed first, then the support page opens through DeviceUtils.
                board6.dismiss();
                DeviceUtils.openWebPage(activity4, Uri.parse("https://support.example/"));
                break;
            case 7:
                final BottomButtonBoard bottomMenu = (BottomButtonBoard)tag;
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                TranslationResult finalResult = (TranslationResult)target;
                Intrinsics.checkNotNullParameter(finalResult, "$finalResult");
                bottomMenu.dismiss();
                // The translation is marked hidden in the database for this message id before the
                // event goes out.
                ChatDatabase.getInstance(AppContext.getContext()).setTranslateResultHidden(finalResult.messageId, true);
                TranslationEvent event = new TranslationEvent(finalResult);
                // Subscribers to the default EventBus receive the event with type 1 set on it.
                event.type = 1;
                EventBus.getDefault().post(event);
                break;
            case 8:
                NoteAdapter noteAdapter = (NoteAdapter)target;
                // The adapter's context must implement NoteActionListener, or this cast throws;
                // the note comes from the tag.
                NoteAdapter.NoteActionListener listener = (NoteAdapter.NoteActionListener) noteAdapter.context;
                listener.onNoteView((Note)tag);
                break;
            case 9:
                NoteListActivity noteListActivity = (NoteListActivity)target;
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                final Note note = (Note)tag;
                Intrinsics.checkNotNullParameter(note, "$note");
                MessageBox msgBox = noteListActivity.msgBox;
                if (msgBox == null) {
                    // The message box must be set up, or this throws before the wait indicator
                    // shows.
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                }
                msgBox.showWait();
                final NoteViewModel viewModel = noteListActivity.getViewModel();
                final boolean isGroup = noteListActivity.isGroup;
                final String targetUid = noteListActivity.targetUid;
                // The deletion runs as a coroutine in the view model's scope and receives the
                // chat's group flag, target uid and the note.
                CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), null, new NoteDeleteSuspendLambda(viewModel, isGroup, targetUid, note), 3);
                break;
            case 10:
                final SearchActivity activity11 = (SearchActivity)this.target;
                SearchState searchState = activity11.filterParams;
                // Toggles type 0 in the scope filter being edited. The button's selected state is
                // set to match, and the summary is drawn again in both branches.
                if (searchState.scopeFilter.scopeIds.contains(0)) {
                    // The boxed Integer selects remove(Object), so on a list the value 0 is
                    // removed, not the element at index 0.
                    searchState.scopeFilter.scopeIds.remove(Integer.valueOf(0));
                    ((ImageButton)this.tag).setSelected(false);
                } else {
                    searchState.scopeFilter.scopeIds.add(0);
                    ((ImageButton)this.tag).setSelected(true);
                }
                activity11.showScopeFilterSummary(searchState.scopeFilter, true);
                break;
            case 11:
                final FragmentActivity fragmentActivity = (FragmentActivity)this.target;
                Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
                final Fragment smsFragment = (SmsFragment)this.tag;
                Intrinsics.checkNotNullParameter(smsFragment, "this$0");
                // The clicked view goes to disableClickTemporarily before the QR result screen is
                // started.
                ViewTextHelper.disableClickTemporarily(v);
                final Intent intent = new Intent(fragmentActivity, QRCodeResultActivity.class);
                intent.putExtra("fragment_key", 1);
                // The fragment, not the activity, starts the screen, and the intent carries
                // fragment_key set to 1.
                smsFragment.startActivity(intent);
                break;
            case 12: {
                final TimelineDetailActivity thiz4 = (TimelineDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(thiz4, "this$0");
                final Review replyTo4 = (Review) this.tag;
                Intrinsics.checkNotNullParameter(replyTo4, "$replyTo");
                // Deletes the clicked review from the moment the detail screen currently shows.
                MomentReviewHelper.deleteMomentReview(thiz4, thiz4.getMoment(), replyTo4);
                break;
            }
            default:
                final TimelineDocAdapter docAdapter = (TimelineDocAdapter)this.target;
                final String url = (String) this.tag;
                // Only strings starting with "http", which includes "https", are opened; any other
                // tag is ignored, and a tag that isn't a String throws on the cast.
                if (url.startsWith("http")) {
                    DeviceUtils.openUri(docAdapter.activity, url);
                    break;
                }
        }
    }

    /**
     * Unlike the first constructor, the board comes first and is stored as the tag, while the code
     * comes last.
     */
    public ClickActionListener2(BottomButtonBoard board, Object target, int clickAction) {
        this.clickAction = clickAction;
        this.tag = board;
        this.target = target;
    }
}
