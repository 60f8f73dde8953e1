/*
 * Lets the user pick a recent chat as the target for forwarding one or more messages, shared text
 * or shared files, or simply return the picked target to the caller. onCreate decides from the
 * intent extras whether every pending message is a restricted type. processIntent then checks
 * login and queues the target load on a background executor, and the loaded list comes back
 * through onHandleMessage into the adapter. A three-state search box is kept in step by
 * setSearchMode, the text watcher and the filter callback. A row tap checks permissions and group
 * state, then either opens a forward confirmation through listeners that carry the intent, a usage
 * flag and the target, or returns the target. The static dispatchForward chooses among the
 * confirmation dialogs.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.ForwardMessageAdapter;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

import unnamed.ThreadPools;
import unnamed.ForwardMessageClickListener;
import unnamed.ForwardActivityTask;
import unnamed.SingleForwardContinueListener;
import unnamed.ForwardClickListener;
import unnamed.ChatMessage3;
import unnamed.ForwardConfirmListener;
import unnamed.ToastUtils;
import unnamed.PermissionResultHandler;
import unnamed.FileUtils;
import unnamed.ExternalForwardListener;
import unnamed.Logger2;
import unnamed.InternalForwardListener;
import unnamed.AlertDialogBuilder;
import unnamed.ConfirmDialogHelper;
import unnamed.ContactViewModel;
import unnamed.MessageBox;
import unnamed.ViewTextHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.MultiActionClickListener;
import unnamed.LoadStateObserver;
import unnamed.PermissionHelper;
import unnamed.ObserverDispatcher;
import unnamed.ActionDispatcher;
import unnamed.ActivityClickRouter;
import unnamed.ItemChildClickListener2;
import unnamed.PhotoLimit;
import unnamed.FavoriteEvent;
import unnamed.MapBase;
import unnamed.DispatchRunnable15;
import unnamed.DispatchTask3;
import unnamed.ActionClickListener7;

/**
 * WowTalk的转发到界面
 * <ul>
 * <li>从指定联系人转发消息给- 指定联系人</li>
 * <li>从分享消息给- 指定联系人</li>
 * </ul>
 *
 */
public class ForwardMessageActivity extends BaseActivity implements View.OnClickListener, SideBar.OnLetterChangedListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Last forward confirmation dialog built here. onNewIntent dismisses it while it is still
     * showing, so a dialog built for the old intent's message cannot be confirmed after the intent
     * has been replaced.
     */
    public AlertDialogBuilder mPendingFwdDialog;
    /**
     * Shared message box for the wait indicator around favorite-forward verification. onStart
     * shows the wait, and onVerified dismisses it before looking at the outcome.
     */
    public MessageBox mWarningDialog;
    public AppPreferences mUserSetting;
    public ChatDatabase mChatManager;
    /**
     * When non-empty and equal to a tapped target's chatId, the tap counts as a company chat. It
     * is refused unless sending to the company is switched on in preferences.
     */
    public String mSelfUid;
    public ContactViewModel mContactVM;

    public ViewGroup mHeadLayout;
    public EditText mSearchEt;
    public ImageButton mClearBtn;
    public Button mCancelBtn;
    public ImageView mSearchGlassIv;
    public RecyclerView mLatestTargetBox;
    public View mCreateBackground;
    public TextView mLoadMoreText;
    public ForwardMessageAdapter mChapterAdapter;
    /**
     * Holds one of NOT_SEARCHING, SEARCHING_NOT_INPUT or SEARCHING_INPUTTING once setSearchMode
     * has run. It starts at 0, which matches none of them, so the touch listener and
     * onHandleMessage treat the first state like not searching.
     */
    public int mSearchMode;
    // 此界面是在仅选择对话中启动的，选中后也不直接转发
    public boolean mSelectTargetOnly;
    /**
     * True when every message waiting to be forwarded is a restricted type, or when the share is
     * plain text. Together with the ext-link limit preference it decides whether the external-chat
     * entry in the header is shown.
     */
    public boolean mForwardRestricted;
    /**
     * Starts true, so taps on the footer are ignored until onHandleMessage delivers the first load
     * and clears it through setLoadMoreState.
     */
    public boolean mIsLoadingMore = true;
    public boolean mLoadMoreVisible = true;
    /**
     * Search states. Not searching shows the title bar and hides cancel and the glass icon.
     * Searching without text hides the title bar but keeps the create header. Typing also hides
     * the create header.
     */
    private static final int NOT_SEARCHING = 1;
    private static final int SEARCHING_NOT_INPUT = 2;
    private static final int SEARCHING_INPUTTING = 3;

    /**
     * Verification callback for forwarding a favorite. It returns true when it has handled the
     * outcome itself. Issue 0 with a recalled message posts FavoriteEvent(1) and closes, and 7004
     * posts FavoriteEvent(2) and closes. -3 shows the no-connection toast and keeps the screen
     * open, and any other code is logged, shown as a failure and closes. Issue 0 with a null or
     * non-recalled message returns false.
     */
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> mForwardDialogCallback = new AlertDialogBuilder.VerifyCallback<ChatMessage3>() {
        @Override
        public final boolean onVerified(Integer issueID, ChatMessage3 message, long timestamp) {
            // The wait is dismissed first, so it disappears even when the result is left unhandled
            // and false is returned.
            mWarningDialog.dismissWait();
            boolean isHandled = false;
            boolean isClearUponSend = true;
            FavoriteEvent favoriteEvent = null;

            switch (issueID) {
                case 0:
                    if (message != null) {
                        if (message.isRecalled()) {
                            favoriteEvent = new FavoriteEvent(1);
                            favoriteEvent.favoriteId = timestamp;
                            favoriteEvent.content = message.content;
                            ToastUtils.showInfo(ForwardMessageActivity.this, R.string.chat_favorite_forward_recalled);
                            isHandled = true;
                        }
                    }
                    break;

                case 7004:
                    favoriteEvent = new FavoriteEvent(2);
                    favoriteEvent.favoriteId = timestamp;
                    ToastUtils.showInfo(ForwardMessageActivity.this, R.string.chat_favorite_forward_deleted);
                    isHandled = true;
                    break;

                case -3:
                    ToastUtils.showInfo(ForwardMessageActivity.this, R.string.network_no_connect);
                    isClearUponSend = false;
                    isHandled = true;
                    break;

                default:
                    Logger2.w("ForwardMessageActivity", "verify forward favorite message( " + timestamp + "), errno " + issueID);
                    ToastUtils.showError(ForwardMessageActivity.this, R.string.operation_failed);
                    isHandled = true;
            }

            // RESULT_OK and finish happen only for handled outcomes that clear. The -3 case shows
            // its toast and leaves the screen open.
            if (isHandled) {
                if (favoriteEvent != null)
                    EventBus.getDefault().post(favoriteEvent);
                if (isClearUponSend) {
                    ForwardMessageActivity.this.setResult(RESULT_OK);
                    ForwardMessageActivity.this.finish();
                }
            }
            return isHandled;
        }

        @Override
        public final void onStart() {
            mWarningDialog.showWait();
        }
    };

    /**
     * Fires when the latest-target data registered in onCreate changes. It reloads with the same
     * background task onCreate queues, because the null handler means onChange is not posted to
     * the main thread.
     */
    public final ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            ThreadPools.highExecutor.execute(new DispatchRunnable15(ForwardMessageActivity.this, 17));
        }
    };

    /**
     * Kept as a single instance so setSearchMode can detach and reattach the very same watcher
     * around clearing the text.
     */
    public final SearchTextWatcher mSearchTextWatcher = new SearchTextWatcher(this);

    public final TextView.OnEditorActionListener mSearchOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // The search key only hides the keyboard, because filtering already runs on every text
            // change. Returning true consumes the action, and other actions fall through to the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewTextHelper.hideKeyboardFromView(mSearchEt);
                return true;
            }
            return false;
        }
    };

    public final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            Logger2.d("ForwardMessageActivity", "mOnTouchListener, MotionEvent.action is " + event.getAction());
            // Only a touch-down on the search field while no search state is active switches to
            // SEARCHING_NOT_INPUT. Returning false lets the EditText still take focus and place
            // the cursor.
            if (mSearchMode != SEARCHING_NOT_INPUT && mSearchMode != SEARCHING_INPUTTING) {
                if (v.getId() == R.id.search_et) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setSearchMode(SEARCHING_NOT_INPUT);
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }
            }
            return false;
        }
    };

    /**
     * 单击目标的处理，事实上可以分为两种
     * 1 将消息转发给指定的目标
     * 2 仅返回选中的联系人
     */
    public final ItemChildClickListener2 mItemChildClickListener2 = new ItemChildClickListener2() {
        @Override
        public final void onItemChildClick2(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Positions at or past the count of targets are taken as the load-more footer.
            // mIsLoadingMore drops repeated taps while a load is running. It is set before
            // the task is queued, so a second tap in between is also ignored.
            if (position >= mChapterAdapter.getData().size()) {
                // 加载更多
                if (mIsLoadingMore)
                    return;
                setLoadMoreState(true);
                ThreadPools.highExecutor.execute(
                        new ForwardActivityTask(ForwardMessageActivity.this, 1));
                return;
            }

            // The cast relies on every data item below the footer boundary being a
            // LatestChatTarget. The checks then run in this order: company-chat permission,
            // pinned-group state, then the intent extras.
            LatestChatTarget target = (LatestChatTarget) mChapterAdapter.getData().get(position);
            boolean isCompanyChat = !TextUtils.isEmpty(mSelfUid) && mSelfUid.equals(target.chatId);
            // A company chat is refused with a no-permission toast when the company-send switch is
            // off. Other targets skip this check.
            if (isCompanyChat && !AppPreferences.getInstance(ForwardMessageActivity.this).isSendToCompanyOn()) {
                new MessageBox(ForwardMessageActivity.this).showToast(R.string.operation_no_permission);
                return;
            }
            // A pinned group needs a loaded room that is not disbanded and whose link rule allows
            // it. With the structure limit on, only the department-link flag is checked; with it
            // off, only the external-link flag is checked.
            if (target.pinned) {
                final GroupChatRoom groupChatRoom = target.groupChatRoom;
                if (null == groupChatRoom) {
                    Toast.makeText(ForwardMessageActivity.this, "loading...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (groupChatRoom.isDisbanded) {
                    // 已解散群聊，不能发送
                    Toast.makeText(ForwardMessageActivity.this, "无法转发给该目标", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mUserSetting.isStructureLimitOn() && !groupChatRoom.isDeptLinkAllowed()) {
                    // 部门群链接控制不允许转发
                    Toast.makeText(ForwardMessageActivity.this, "无法转发给该目标", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!mUserSetting.isStructureLimitOn() && !groupChatRoom.isExtLinkAllowed()) {
                    // 外部群链接控制不允许转发
                    Toast.makeText(ForwardMessageActivity.this, "无法转发给该目标", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The forward or select mode lives entirely in the intent extras, so a missing intent
            // is logged and the screen closes.
            final Intent paramIntent = getIntent();
            if (paramIntent == null) {
                Logger2.e("ForwardMessageActivity", "getIntent, but the intent is null");
                finish();
                return;
            }
            // Usage passed on to the listeners: pinned groups give 2, other active targets give 5,
            // and the rest give 1. For example, a pinned target that is also active still gets 2,
            // because pinned is tested first.
            final int flag = target.pinned ? 2 : target.isActive() ? 5 : 1;
            // Any of the three message extras means a real forward, and these take priority over
            // just_select_target. When neither kind of extra is present, a tap does nothing
            // further.
            if (paramIntent.hasExtra("forward_message") || paramIntent.hasExtra("forward_outer_multi_message") ||
                    paramIntent.hasExtra("forward_inner_multi_select_msg")) {
                // 有消息上交，需要真正执行转发
                if (target.isActive()) {
                    // Active targets first get a non-cancelable external-chat warning. Its
                    // listener receives the intent, the usage flag and the target to carry the
                    // forward on.
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
                            ForwardMessageActivity.this);
                    dialogBuilder.setTitle(R.string.external_chat_forward_title);
                    dialogBuilder.cancelable = false;
                    dialogBuilder.setMessage(R.string.external_chat_forward_content);
                    dialogBuilder.listener = new ExternalForwardListener(ForwardMessageActivity.this, paramIntent, flag, target);
                    dialogBuilder.show(false);
                } else {
                    // The send-to-self confirmation is enabled only for a non-group target whose
                    // chatId equals the user's own uid. The internal listener continues the
                    // forward afterwards in either case.
                    boolean confirmToSelfEnable = !target.pinned
                            && TextUtils.equals(target.chatId, mUserSetting.getMyUid());
                    ConfirmDialogHelper.confirmSendToSelf(ForwardMessageActivity.this, confirmToSelfEnable,
                            new InternalForwardListener(ForwardMessageActivity.this, paramIntent, flag, target));
                }
            } else if (paramIntent.getBooleanExtra("just_select_target", false)) {
                // 返回选择的联系人
                if (target.pinned) {
                    GroupChatRoom groupChatRoom = target.groupChatRoom;
                    // A group is returned at once when it is not a department group and has at
                    // most 500 members. For example, 500 members returns directly, while 501
                    // members or any department group asks first. Department groups are shown the
                    // text-confirm wording.
                    if (!groupChatRoom.isDepartmentGroup() && groupChatRoom.memberCount <= 500) {
                        returnTarget(target);
                    } else {
                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
                                ForwardMessageActivity.this);
                        boolean isTextGroup = groupChatRoom.isDepartmentGroup();
                        dialogBuilder.setMessage(!isTextGroup ?
                                R.string.msg_send_more : R.string.msg_send_text_confirm_dialog_des);
                        dialogBuilder.setNegativeButton(R.string.multiselect_cancel);
                        dialogBuilder.setPositiveButton(R.string.multiselect_continue);
                        dialogBuilder.listener = new ActionClickListener7(13, ForwardMessageActivity.this, target);
                        dialogBuilder.show(false);
                    }
                } else {
                    returnTarget(target);
                }
            }
        }
    };

    public final BaseActivity.MessageHandler mHandler = new BaseActivity.MessageHandler(this);

    @Override
    public final void onHandleMessage(Message msg) {
        // What 1 carries the loaded targets under latest_target, and a null list becomes empty so
        // the adapter is never handed null. While the user is typing, the current search text is
        // reapplied so the fresh list stays filtered; otherwise the full list is shown. Either way
        // the footer leaves the loading state.
        switch (msg.what) {
            case 1:
                ArrayList<LatestChatTarget> chatTargets =
                        msg.getData().getParcelableArrayList("latest_target");
                if (SEARCHING_INPUTTING == mSearchMode) {
                    ForwardMessageAdapter adapter = mChapterAdapter;
                    if (chatTargets == null) {
                        chatTargets = new ArrayList<>();
                    }
                    adapter.setAllTargets(chatTargets);
                    adapter.setVisibleTargets(chatTargets);
                    mChapterAdapter.getFilter().filter(mSearchEt.getText());
                } else {
                    ForwardMessageAdapter adapter = mChapterAdapter;
                    ArrayList<LatestChatTarget> temp = chatTargets;
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    adapter.setAllTargets(temp);
                    adapter.setVisibleTargets(temp);
                    adapter.h0(temp);
                }
                setLoadMoreState(false);
                break;
        }
    }

    /**
     * Changes view visibility for the requested state and stores the mode only after the views are
     * updated. An unknown value changes no views but is still stored.
     */
    public final void setSearchMode(int mode) {
        switch (mode) {
            case NOT_SEARCHING:
                ViewTextHelper.hideKeyboardFromView(mSearchEt);
                // The watcher is detached while clearing, because afterTextChanged on empty text
                // would switch straight to SEARCHING_NOT_INPUT. It is reattached once the field is
                // cleared and unfocused.
                mSearchEt.removeTextChangedListener(mSearchTextWatcher);
                mSearchEt.setText("");
                mSearchEt.clearFocus();
                mSearchEt.addTextChangedListener(mSearchTextWatcher);
                mClearBtn.setVisibility(View.GONE);
                // Filters with empty text and no listener, so SearchFilterCallback cannot push the
                // mode back to SEARCHING_INPUTTING.
                mChapterAdapter.getFilter().filter("", null);
                mHeadLayout.setVisibility(View.VISIBLE);
                mCreateBackground.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
                mSearchGlassIv.setVisibility(View.GONE);
                break;
            case SEARCHING_NOT_INPUT:
                mHeadLayout.setVisibility(View.GONE);
                mCreateBackground.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mSearchGlassIv.setVisibility(View.VISIBLE);
                break;
            case SEARCHING_INPUTTING:
                mHeadLayout.setVisibility(View.GONE);
                mCreateBackground.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mSearchGlassIv.setVisibility(View.GONE);
                break;
        }
        mSearchMode = mode;
    }

    /**
     * Runs when an asynchronous filter pass finishes. It reads the live Editable's length at that
     * moment, not at the time of the change. For example, typing "a" from SEARCHING_NOT_INPUT
     * switches once to SEARCHING_INPUTTING, and later letters leave the mode alone.
     */
    public static final class SearchFilterCallback implements Filter.FilterListener {

        private final SearchTextWatcher mWatcher;
        private final Editable mEditable;

        public SearchFilterCallback(SearchTextWatcher watcher, Editable editable) {
            mWatcher = watcher;
            mEditable = editable;
        }

        @Override
        public final void onFilterComplete(int count) {
            if (mWatcher.mActivity.mSearchMode != SEARCHING_INPUTTING &&
                    mEditable.length() != 0) {
                mWatcher.mActivity.setSearchMode(SEARCHING_INPUTTING);
            }
        }
    }

    /**
     * 搜索框的输入监听
     */
    public static final class SearchTextWatcher implements TextWatcher {

        /**
         * Static nested class with an explicit activity reference. Through it, it drives the clear
         * button, the adapter filter and the search mode.
         */
        private final ForwardMessageActivity mActivity;

        public SearchTextWatcher(ForwardMessageActivity activity) {
            mActivity = activity;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Empty text hides the clear button and drops back to SEARCHING_NOT_INPUT. Every
            // change, empty or not, reruns the filter, and the callback then decides whether to
            // enter SEARCHING_INPUTTING.
            if (editable.length() == 0) {
                mActivity.mClearBtn.setVisibility(View.GONE);
                mActivity.setSearchMode(SEARCHING_NOT_INPUT);
            } else {
                mActivity.mClearBtn.setVisibility(View.VISIBLE);
            }
            mActivity.mChapterAdapter.getFilter().filter(editable.toString(),
                    new SearchFilterCallback(this, editable));
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    @Override
    public final void onLetterChanged(String aLetter) {
    }

    @Override
    public final void onLetterReleased() {
    }

    /**
     * Collect parameters in intent.extras.
     *
     */
    public final void processIntent() {
        // Runs from onCreate and again from onNewIntent with the replacement intent, so the login
        // check and the target load repeat for each new intent.
        final Intent intent = getIntent();
        if (intent != null) {
            mSelectTargetOnly = intent.getBooleanExtra("just_select_target", false);
            // Only forwarding needs a logged-in user. Select-only mode skips the check and just
            // queues the target load.
            if (!mSelectTargetOnly) {
                if (!AppPreferences.getInstance(this).isLoggedIn()) {
                    // 用户未登录，启动LoginActivity
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    // 把当前的intent原封不动打包传给 LoginActivity
                    loginIntent.putExtras(intent);
                    loginIntent.putExtra("intent_source", 0);
                    // The flags start the login screen in a new task that clears the current one
                    // and keeps it out of recents. The original action travels along with the
                    // copied extras.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    loginIntent.putExtra("intent_source_action", intent.getAction());
                    startActivity(loginIntent);
                    finish();
                    return;
                }
                Bundle bundle = intent.getExtras();
                // No extras means there is nothing to forward, so the screen closes. Otherwise the
                // target load is queued before the shared content is examined.
                if (bundle != null) {
                    ThreadPools.highExecutor.execute(new ForwardActivityTask(this, 1));
                    // A single stream or a stream list counts as a file share. It is handled by
                    // the permission result handler after storage permissions are requested.
                    if (bundle.getParcelable(Intent.EXTRA_STREAM) != null ||
                            bundle.getParcelableArrayList(Intent.EXTRA_STREAM) != null) {
                        //外部应用分享文件
                        PermissionHelper helper = new PermissionHelper(this);
                        helper.requestPermissions(PermissionHelper.storagePermissions,
                                new PermissionResultHandler(this, 0), true);
                    } else {
                        // Shared text becomes one non-transfer ForwardMessage of type "0" that
                        // holds the text. It is stored back into this intent as forward_message,
                        // so a later row tap takes the real-forward path. Shared text also counts
                        // as restricted.
                        CharSequence text = bundle.getCharSequence(Intent.EXTRA_TEXT);
                        if (text != null) {
                            mForwardRestricted = true;
                            String requestText = text.toString();
                            Logger2.d("ForwardMessageActivity", "#outerFileShare, share text: " + requestText);

                            ForwardMessage fwdMsg = new ForwardMessage();
                            fwdMsg.isTransfer = false;
                            fwdMsg.msgType = "0";
                            fwdMsg.content = requestText;
                            intent.putExtra("forward_message", fwdMsg);
                        }
                    }
                } else {
                    finish();
                }
            } else {
                ThreadPools.highExecutor.execute(new ForwardActivityTask(this, 1));
            }
        }
    }

    /**
     * Builds a message to forward from a shared uri, or returns null when the file
     * is empty, a video, or cannot be resolved.
     */
    public final ForwardMessage getForwardMessageFromUri(Intent intent, Uri uri) {
        intent.setData(uri);
        Logger2.i("ForwardMessageActivity", "#getForwardMessageFromUri, uri " + uri);
        // Resolves the uri to a local path, possibly a copy in the transfer cache. fromCopy marks
        // such copies, which are the only files this method deletes or moves.
        MediaPath mediaPath = MediaInputHelper.getMediaPath(this, uri, FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE);
        if (mediaPath != null && !TextUtils.isEmpty(mediaPath.path)) {
            long length = new File(mediaPath.path).length();
            boolean isTemp = mediaPath.fromCopy;
            // File.length also returns 0 for a missing file, so a vanished path lands here too. A
            // copied temp file is deleted, a task is posted to the UI thread, and null is
            // returned. A file that was not copied is left untouched.
            if (length == 0L) {
                if (isTemp) {
                    FileUtils.deleteCacheFile(mediaPath.path);
                }
                runOnUiThread(new DispatchTask3(this, 7));
                return null;
            }
            ForwardMessage fwdMsg = new ForwardMessage();
            fwdMsg.isTransfer = false;
            String extension = FileUtils.getExtension(mediaPath.path);
            if (FileUtils.isImageExtension(extension)) {
                // Images get a unique .jpg file in the chat cache. Only a copied temp file is
                // moved there; a file that was not copied keeps its own path. A failed move keeps
                // the old path and is only logged.
                File file = FileUtils.createUniqueFile(FileUtils.CacheType.CHATMESSAGE, false, 1, ".jpg");
                if (isTemp) {
                    String absolutePath = file.getAbsolutePath();
                    if (FileUtils.moveFile(mediaPath.path, absolutePath)) {
                        Logger2.i("ForwardMessageActivity",
                                "#getForwardMessageFromUri, moved msg.path " + mediaPath.path + " => " + absolutePath);
                        mediaPath.path = absolutePath;
                    } else {
                        Logger2.w("ForwardMessageActivity",
                                "#getForwardMessageFromUri, moved msg.path failure, " + mediaPath.path + " => " + absolutePath);
                    }
                }
                fwdMsg.msgType = "c";
                // The thumbnail is built from the final path, meaning the moved location when the
                // move succeeded.
                fwdMsg.thumbPath = MediaInputHelper.createThumbnail(Uri.fromFile(new File(mediaPath.path)),
                        PhotoLimit.THUMB_LIMIT);
                Logger2.i("ForwardMessageActivity", "#getForwardMessageFromUri, init msg.thumbPath " + fwdMsg.thumbPath);
            } else {
                // 视频文件不支持转发
                if ("flv".equalsIgnoreCase(extension) || "mp4".equalsIgnoreCase(extension)
                        || "3gp".equalsIgnoreCase(extension) || "avi".equalsIgnoreCase(extension)) {
                    // The extension test ignores case, so for example "MP4" is refused as well. A
                    // task is posted to the UI thread and null is returned.
                    runOnUiThread(new ForwardActivityTask(this, 0));
                    return null;
                }
                fwdMsg.msgType = "u";
            }
            // Images carry type "c" and every other file carries type "u". The original file name
            // and the source uri travel with the path.
            fwdMsg.mediaPath = mediaPath.path;
            fwdMsg.originalFileName = mediaPath.originalName;
            fwdMsg.mediaUri = uri;
            return fwdMsg;
        }
        // Also reached when the uri cannot be resolved or resolves to an empty path.
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a 32-bit window format and drops the window background drawable, so only the
        // layout's own background is drawn.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_forward_message);
        getWindow().setBackgroundDrawable(null);
        mUserSetting = AppPreferences.getInstance(this);
        mWarningDialog = new MessageBox(this);
        mChatManager = ChatDatabase.getInstance(this);
        WebServerIF.getInstance2(this);

        mContactVM = new ViewModelProvider(this)
                .get(ContactViewModel.class);

        // 即将转发的消息
        final Intent intent = getIntent();
        // Also read in processIntent, which runs below. The restricted check that follows needs
        // the mode before processIntent may rewrite the intent.
        mSelectTargetOnly = intent.getBooleanExtra("just_select_target", false);
        // 所有待转发的消息是否都属于受限类型
        if (intent.hasExtra("forward_message")) {
            // A single message is restricted exactly when its own type is restricted.
            ForwardMessage message = intent.getParcelableExtra("forward_message");
            mForwardRestricted = MapBase.isRestrictedType(message.msgType);
        } else if (intent.hasExtra("forward_outer_multi_message")) {
            ArrayList<ForwardMessage> forwardMessages = intent.getParcelableArrayListExtra("forward_outer_multi_message");
            // Lists start out restricted and become unrestricted at the first non-restricted type.
            // For example, [restricted, normal] gives false, and an empty list stays true.
            mForwardRestricted = true;
            for (ForwardMessage m : forwardMessages) {
                if (!MapBase.isRestrictedType(m.msgType)) {
                    mForwardRestricted = false;
                    break;
                }
            }
        } else if (intent.hasExtra("forward_inner_multi_select_msg")) {
            ArrayList<Bundle> chatMessageBundles = intent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
            if (chatMessageBundles != null) {
                mForwardRestricted = true;
                for (Bundle bundle : chatMessageBundles) {
                    long primaryId = bundle.getLong("org.weldabex.chatmessage.extras_primary_id");
                    long sentDate = bundle.getLong("org.weldabex.chatmessage.extras_sentdate");
                    String contactId = bundle.getString("org.weldabex.chatmessage.extras_contact_id");
                    int extScope = bundle.getInt("org.weldabex.chatmessage.extras_ext_scope");
                    BuddyDetail buddy = bundle.getParcelable("org.weldabex.chatmessage.extras_buddy");
                    GroupChatRoom group = bundle.getParcelable("org.weldabex.chatmessage.extras_group");
                    String chatName = bundle.getString("org.weldabex.chatmessage.extras_contact_displayname");
                    String name = bundle.getString("org.weldabex.chatmessage.extras_target_name");
                    String msgType = bundle.getString("org.weldabex.chatmessage.extras_message_type");
                    String content = bundle.getString("org.weldabex.chatmessage.extras_message_content");
                    int ioType = bundle.getInt("org.weldabex.chatmessage.extras_iotype");
                    boolean isGroupChat = bundle.getBoolean("org.weldabex.chatmessage.extras_isgroupchat");
                    String sender = bundle.getString("org.weldabex.chatmessage.extras_group_sender");
                    long uniqueKey = bundle.getLong("org.weldabex.chatmessage.extras_unique_key");
                    String localUniqueKey = bundle.getString("org.weldabex.chatmessage.extras_local_unique_key");
                    int sentStatus = bundle.getInt("org.weldabex.chatmessage.extras_sent_status");
                    int readCount = bundle.getInt("org.weldabex.chatmessage.extras_read_count");
                    String thumbPath = bundle.getString("org.weldabex.chatmessage.extras_path_thumb");
                    String mediaPath = bundle.getString("org.weldabex.chatmessage.extras_path_media");
                    long messageId = bundle.getLong("org.weldabex.chatmessage.extras_message_id");
                    OGPData ogpData = bundle.getParcelable("org.weldabex.chatmessage.extras_ogp");
                    long recall = bundle.getLong("org.weldabex.chatmessage.extras_recall");
                    int atSomebody = bundle.getInt("org.weldabex.chatmessage.extras_at_somebody");

                    // Uses the same rule as the outer list, applied to each bundle's message type.
                    // A null bundle list leaves the flag at its default false.
                    if (!MapBase.isRestrictedType(msgType)) {
                        mForwardRestricted = false;
                        break;
                    }
                }
            }
        } else if (intent.getBooleanExtra("just_select_target", false)) {
            // Select-only launches carry no messages, so they are never restricted.
            mForwardRestricted = false;
        }

        // 解析启动参数
        processIntent();

        // 标题栏
        mHeadLayout = findViewById(R.id.title_bar_layout);
        TextView maintitle = (TextView) findViewById(R.id.title_tv);
        maintitle.setText(R.string.forward_message_send_to);

        ImageView backBtn = (ImageView) findViewById(R.id.title_back_btn);
        //// 图标改为关闭
        backBtn.setImageResource(R.drawable.icon_navbar_close_selector);

        // 搜索框
        mSearchEt = findViewById(R.id.search_et);
        // All three listeners are attached before any typing can happen, so the first touch and
        // the first text change are both seen.
        mSearchEt.addTextChangedListener(mSearchTextWatcher);
        mSearchEt.setOnEditorActionListener(mSearchOnEditorActionListener);
        mSearchEt.setOnTouchListener(mOnTouchListener);

        mClearBtn = findViewById(R.id.field_clear_btn);
        mCancelBtn = findViewById(R.id.cancel_btn);
        //// 增加搜索图标的处理事件，行为同 mCancelBtn
        mSearchGlassIv = findViewById(R.id.search_glass_iv);

        mClearBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mSearchGlassIv.setOnClickListener(this);
        //  搜索框 end

        // 列表
        mLatestTargetBox = findViewById(R.id.latest_target_rv);

        // Images load through a request manager tied to this activity's lifecycle.
        mChapterAdapter = new ForwardMessageAdapter(this,
                com.bumptech.glide.Glide.with(this));

        // 创建对话的监听
        View createBlockView = LayoutInflater.from(this).inflate(R.layout.listitem_share_chat_target_header, null);
        mCreateBackground = createBlockView;
        // The external-chat entry appears only when the messages are restricted and the ext-link
        // limit is on. processIntent has already run, so shared text's restricted flag is counted
        // here.
        mCreateBackground.findViewById(R.id.ext_chat_layout).setVisibility(
                mForwardRestricted && mUserSetting.hasExtLinkLimit() ? View.VISIBLE : View.GONE);
        mChapterAdapter.addHeaderView(mCreateBackground);
        mChapterAdapter.t = mItemChildClickListener2;
        mLatestTargetBox.setAdapter(mChapterAdapter);
        // 创建新联络人、新建群组、外部对话
        mCreateBackground.findViewById(R.id.contact_tv).setOnClickListener(this);
        mCreateBackground.findViewById(R.id.create_group_tv).setOnClickListener(this);
        mCreateBackground.findViewById(R.id.ext_chat_tv).setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // 加载更多的按钮
        RelativeLayout mEditGroupFooter = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.listitem_load_more, null);
        mChapterAdapter.addFooterView(mEditGroupFooter);
        // The footer's text stays hidden until setLoadMoreState applies mLoadMoreVisible.
        mLoadMoreText = (TextView) mEditGroupFooter.findViewById(R.id.load_more_text);
        mLoadMoreText.setVisibility(View.GONE);

        // The view model's live data is observed with this activity as the lifecycle owner, so
        // updates are delivered only while it is active and stop after it is destroyed.
        mContactVM.getContactsLive().observe(this, new LoadStateObserver(this, 2));
        mContactVM.getErrorLive().observe(this, new ObserverDispatcher(this, 2));
        mContactVM.getRefreshLive().observe(this, new ActionDispatcher(this, 1));

        // The footer shows the loading text before the first load, and onHandleMessage clears it
        // when the results arrive.
        setLoadMoreState(true);
        // 加载当前所有对话
        ThreadPools.highExecutor.execute(new DispatchRunnable15(
                ForwardMessageActivity.this, 17));
        // The observer is registered after the first load is queued, and onDestroy unregisters the
        // same instance.
        ChatDatabase.registerObserver("chatmessage_latest_target", null, mContentObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(mContentObserver);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in row taps and in processIntent, see the new
        // extras.
        setIntent(intent);
        if (mPendingFwdDialog != null && mPendingFwdDialog.isShowing())
            mPendingFwdDialog.dismiss();
        processIntent();
    }

    /**
     * Builds the single-message dialog titled by the target's lastMessage. It keeps the dialog as
     * pending so onNewIntent can dismiss it, and hands the message, usage and target to the
     * confirm listener.
     */
    public final void showForwardConfirm(ForwardMessage fwdMsg, int fwdUsage, LatestChatTarget target) {
        AlertDialogBuilder dialogBuilder = AlertDialogBuilder.forSingleMessage(this, fwdMsg, target.lastMessage);
        mPendingFwdDialog = dialogBuilder;
        dialogBuilder.listener = new ForwardConfirmListener(this, fwdMsg, fwdUsage, target);
        dialogBuilder.show(false);
    }

    /**
     * Picks the confirmation step from the extra the intent carries, checked in the same order as
     * the row tap: single message, outer list, then inner multi-select.
     */
    public static void dispatchForward(ForwardMessageActivity activity, final Intent paramIntent,
                                       final int usage, LatestChatTarget target) {
        if (paramIntent.hasExtra("forward_message")) {
            final ForwardMessage fwdMsg = paramIntent.getParcelableExtra("forward_message");
            // Pinned groups with more than 500 members get a continue prompt before the
            // confirmation. For example, 501 members prompts, while 500 members goes straight to
            // showForwardConfirm.
            if (target.pinned && target.groupChatRoom.memberCount > 500) {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
                boolean isTextGroup = target.groupChatRoom.isDepartmentGroup();
                dialogBuilder.setMessage(!isTextGroup ?
                        R.string.msg_send_more : R.string.msg_send_text_confirm_dialog_des);
                dialogBuilder.setNegativeButton(R.string.multiselect_cancel);
                dialogBuilder.setPositiveButton(R.string.multiselect_continue);
                dialogBuilder.listener = new SingleForwardContinueListener(activity, fwdMsg, usage, target);

                dialogBuilder.show(false);
            } else {
                activity.showForwardConfirm(fwdMsg, usage, target);
            }
        } else if (paramIntent.hasExtra("forward_outer_multi_message")) {
            ArrayList<ForwardMessage> fwdMessages = paramIntent.getParcelableArrayListExtra("forward_outer_multi_message");
            if (target.pinned && target.groupChatRoom != null &&
                    target.groupChatRoom.memberCount > 500) {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
                boolean isTextGroup = target.groupChatRoom.isDepartmentGroup();
                dialogBuilder.setMessage(!isTextGroup ?
                        R.string.msg_send_more : R.string.msg_send_text_confirm_dialog_des);
                dialogBuilder.setNegativeButton(R.string.multiselect_cancel);
                dialogBuilder.setPositiveButton(R.string.multiselect_continue);
                dialogBuilder.listener = new ForwardClickListener(activity, fwdMessages, usage, target);
                dialogBuilder.show(false);
            } else {
                // Without a large group, the outer list goes straight to the list dialog for the
                // target's chatId, and that dialog is kept as pending.
                activity.mPendingFwdDialog = ForwardMessageClickListener.createForwardDialog(activity, fwdMessages,
                        usage, target.chatId, target.lastMessage, null);
                activity.mPendingFwdDialog.show(false);
            }
        } else if (paramIntent.hasExtra("forward_inner_multi_select_msg")) {
            // Department groups cannot take inner multi-select forwards. A cancelable one-button
            // dialog with no listener only shows the explanation.
            if (target.pinned && target.groupChatRoom.isDepartmentGroup()) {
                AlertDialogBuilder.ChatMessageType type = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                String tips = activity.getString(R.string.msg_forward_multi_select_invalid_dept);
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder();
                dialogBuilder.cancelable = true;
                dialogBuilder.titleGravity = 17;
                dialogBuilder.buttonGravity = 3;
                dialogBuilder.activity = activity;
                dialogBuilder.customView = null;
                dialogBuilder.messageType = type;
                dialogBuilder.title = null;
                dialogBuilder.message = tips;
                dialogBuilder.messageGravity = 17;
                dialogBuilder.positiveAction = null;
                dialogBuilder.negativeAction = null;
                dialogBuilder.showNegative = false;
                dialogBuilder.listener = null;
                dialogBuilder.dismissListener = null;
                dialogBuilder.show();
            } else {
                ArrayList<Bundle> chatMessageBundle = paramIntent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
                // A null bundle list is only logged, and no dialog is shown.
                if (chatMessageBundle == null) {
                    Logger2.w("ForwardMessageActivity", "#confirmDialog4InnerMultiSelect, msgBundles is null!");
                } else {
                    AlertDialogBuilder.ChatMessageType type = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                    // The title names the target through its lastMessage, and the message counts
                    // the bundles. For example, 3 selected bundles put 3 into the text.
                    String target1 = activity.getString(R.string.forward_message_send_to_sb, target.lastMessage);
                    String tips = activity.getString(R.string.msg_forward_multi_select, chatMessageBundle.size());
                    MultiActionClickListener listener = new MultiActionClickListener(activity, target, chatMessageBundle, 2);
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder();
                    dialogBuilder.cancelable = true;
                    dialogBuilder.titleGravity = 17;
                    dialogBuilder.buttonGravity = 3;
                    dialogBuilder.activity = activity;
                    dialogBuilder.customView = null;
                    dialogBuilder.messageType = type;
                    dialogBuilder.title = target1;
                    dialogBuilder.message = tips;
                    dialogBuilder.messageGravity = 3;
                    dialogBuilder.positiveAction = null;
                    dialogBuilder.negativeAction = null;
                    dialogBuilder.showNegative = true;
                    dialogBuilder.listener = listener;
                    dialogBuilder.dismissListener = null;
                    // The confirmation is stored as pending before the size check. For a group
                    // with more than 500 members, only the continue prompt is shown here and the
                    // stored dialog is not shown.
                    activity.mPendingFwdDialog = dialogBuilder;
                    if (target.pinned && target.groupChatRoom.memberCount > 500) {
                        AlertDialogBuilder dialogBuilder1 = new AlertDialogBuilder(activity);
                        boolean isTextGroup = target.groupChatRoom.isDepartmentGroup();
                        dialogBuilder1.setMessage(!isTextGroup ?
                                R.string.msg_send_more : R.string.msg_send_text_confirm_dialog_des);
                        dialogBuilder1.setNegativeButton(R.string.multiselect_cancel);
                        dialogBuilder1.setPositiveButton(R.string.multiselect_continue);
                        dialogBuilder1.listener = new ActivityClickRouter(activity, 12);
                        dialogBuilder1.show(false);
                    } else {
                        dialogBuilder.show(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1001 comes from the organization screen and 1002 from
        // contact selection. Request 1003 has no case, so this screen stays open after it.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Organization pick: when the caller is in this app's own package and the data
                // carries an intent or a target, the data's extras are merged into this screen's
                // intent and returned. The screen closes in every case.
                case 1001:
                    // 从组织架构中选中了联系人
                    if (getCallingActivity() != null &&
                            getCallingActivity().getPackageName().equals("org.garrorio.wowtalkbiz") && data != null &&
                            (data.getParcelableExtra("intent") != null || data.hasExtra("target"))) {
                        Intent selfIntent = getIntent();
                        selfIntent.putExtras(data.getExtras());
                        setResult(resultCode, selfIntent);
                    }
                    finish();
                    break;
                case 1002:
                    if (data == null) {
                        finish();
                        break;
                    }

                    // Select-only launch from this app: a new-group result is passed through as
                    // is. Otherwise the chosen buddy is wrapped as a non-pinned target named by
                    // its nickname, the same shape returnTarget sends.
                    if (mSelectTargetOnly && getCallingActivity() != null &&
                            getCallingActivity().getPackageName().equals("org.garrorio.wowtalkbiz")) {
                        // 这是由同程序的其他界面启动的，则返回选中联系人
                        if (data.getBooleanExtra("create_new_group", false)) {
                            setResult(RESULT_OK, data);
                        } else {
                            Buddy buddy = data.getParcelableExtra("select_contacts");
                            LatestChatTarget target = new LatestChatTarget();
                            target.pinned = false;
                            target.lastMessage = buddy.nickname;
                            target.chatId = buddy.userId;
                            target.buddy = buddy;
                            Intent result = new Intent();
                            result.putExtra("target", target);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    } else {
                        // 进入ChattingActivity，并关闭本界面
                        Intent wtchatIntent = new Intent(this, ChattingActivity.class);
                        // Otherwise a chat with the chosen target opens and this screen closes.
                        // nav_go_back defaults to true, and a single or outer-list message from
                        // the result data is copied across.
                        wtchatIntent.putExtra("target_uid", data.getStringExtra("target_uid"));
                        wtchatIntent.putExtra("target_type", data.getIntExtra("target_type", 0));
                        wtchatIntent.putExtra("target_ext_scope", data.getIntExtra("target_ext_scope", 0));
                        Intent selfIntent = getIntent();
                        wtchatIntent.putExtra("nav_go_back", selfIntent.getBooleanExtra("nav_go_back", true));

                        if (data.hasExtra("forward_message")) {
                            wtchatIntent.putExtra("forward_message",
                                    (Parcelable) data.getParcelableExtra("forward_message"));
                        } else if (data.hasExtra("forward_outer_multi_message")) {
                            ArrayList<ForwardMessage> msgs = data.getParcelableArrayListExtra("forward_outer_multi_message");
                            wtchatIntent.putExtra("forward_outer_multi_message", msgs);
                        }
                        startActivity(wtchatIntent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // The glass icon and cancel both leave search entirely and restore the full list.
            case R.id.search_glass_iv:
            case R.id.cancel_btn:
                setSearchMode(NOT_SEARCHING);
                break;
            case R.id.field_clear_btn:
                // Clearing the text already triggers the watcher, which sets SEARCHING_NOT_INPUT.
                // The explicit call repeats it.
                mSearchEt.setText("");
                setSearchMode(SEARCHING_NOT_INPUT);
                break;
            case R.id.contact_tv:
                Intent ordIntent = new Intent(this, OrganizationActivity.class);
                // The organization screen gets all of this screen's extras plus
                // is_to_select_contact, and answers under request 1001.
                Bundle bundle = getIntent().getExtras();
                bundle.putBoolean("is_to_select_contact", true);
                ordIntent.putExtras(bundle);
                startActivityForResult(ordIntent, 1001);
                break;
            case R.id.create_group_tv:
                // 创建群聊的功能关闭控制
                AppPreferences setting = AppPreferences.getInstance(this);
                // Creating a temporary group is allowed unless the on_off_create_temp_group
                // preference is false. A missing key counts as allowed.
                if (!setting.prefs.getBoolean("on_off_create_temp_group", true)) {
                    new MessageBox(this).showToast(R.string.operation_no_permission);
                    return;
                }

                Intent selectIntent = new Intent(this, SelectContactsActivity.class);
                selectIntent.putExtras(getIntent().getExtras());
                startActivityForResult(selectIntent, 1002);
                break;
            case R.id.ext_chat_tv:
                Intent extLIntent = new Intent(this, ExternalChatListForwardActivity.class);
                extLIntent.putExtras(getIntent().getExtras());
                startActivityForResult(extLIntent, 1003);
                break;
        }
    }

    /**
     * @param target 选中的对话
     */
    public final void returnTarget(LatestChatTarget target) {
        // Ends the screen with the chosen target under "target", the same key onActivityResult
        // uses for a picked buddy.
        Intent intent = new Intent();
        intent.putExtra("target", target);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The "load more" text shows only when idle and StartActivity.startedFromLogin is false;
     * otherwise the in-progress text shows, even when idle. Visibility follows mLoadMoreVisible,
     * not the loading state.
     */
    public final void setLoadMoreState(boolean isLoading) {
        mIsLoadingMore = isLoading;
        mLoadMoreText.setText(!StartActivity.startedFromLogin && !isLoading ?
                R.string.load_more : R.string.loading_more_in_progress);
        mLoadMoreText.setVisibility(mLoadMoreVisible ? View.VISIBLE : View.GONE);
    }
}
