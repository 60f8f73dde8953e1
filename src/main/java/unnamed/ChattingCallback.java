/*
 * Turns one-argument callbacks into reactions on a chat activity: the kind fixed at construction
 * picks the branch each invoke runs, and each branch returns Unit unless it throws. Kind 0 shows a
 * retry toast on true, 1 leaves selection mode, 2 shows or dismisses the wait dialog, and 3
 * rebuilds the push-to-talk parts of the title bar from a pair of flags. Any other kind shows the
 * value as toast text. The activity's message box, preferences and view bindings must be set
 * before a branch reads them, or that branch throws.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class ChattingCallback extends Lambda implements Function1 {
    /**
     * Picks the branch of invoke and stays fixed for the life of this instance.
     */
    public final int kind;
    public final ChattingActivity activity;

    /**
     * super(1) records that invoke takes one argument.
     */
    public ChattingCallback(final ChattingActivity chattingActivity, final int kind) {
        super(1);
        this.kind = kind;
        this.activity = chattingActivity;
    }

    /**
     * The argument's type depends on kind: a Pair2 of two Booleans for 3, a Boolean for 0, 1 and
     * 2, and a String for any other kind. A mismatched value fails at the cast.
     */
    @Override
    public final Object invoke(final Object o) {
        final ChattingActivity chattingActivity = this.activity;
        switch (this.kind) {
            // The pair's first value is the pending-sync flag and its second decides whether the
            // back button shows. The wait dialog is dismissed first, whichever way the rest goes.
            case 3: {
                final Pair2 pair = (Pair2)o;
                final boolean pendingSync = (Boolean) pair.first;
                final boolean showBack = (Boolean) pair.second;
                final MessageBox mMsgBox = chattingActivity.msgBox;
                if (mMsgBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                mMsgBox.dismissWaitDialog();
                if (chattingActivity.pref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
                // Both the preference flag and canStartCall must hold. If either fails, only
                // hideTitleBarParts runs below.
                if (org.weldabex.api.AppPreferences.isPttFlag() && chattingActivity.getChatViewModel().canStartCall()) {
                    if (chattingActivity.pref == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPref");
                        throw null;
                    }
                    final String pttSession = org.weldabex.api.AppPreferences.getPttSession();
                    // Stored on the activity before the status-bar block, which reads it back from
                    // there.
                    chattingActivity.hasPendingSync = pendingSync;
                    // Leaving this labeled block early keeps the status-bar views as they were.
                    // Reaching its end shows the title bar but hides the left panel.
                    statusBar: {
                        if (chattingActivity.getChatViewModel().isGroupLike()) {
                            final GroupChatRoom groupRoom = chattingActivity.getChatViewModel().groupRoom;
                            Boolean pttStatusHidden;
                            if (groupRoom == null) {
                                pttStatusHidden = null;
                            }
                            else {
                                pttStatusHidden = groupRoom.isPttStatusHidden();
                            }
                            // For a group-like chat the group room must be set; a null room makes
                            // this check throw instead of skipping.
                            Intrinsics.checkNotNull((Object)pttStatusHidden);
                            if (pttStatusHidden) {
                                break statusBar;
                            }
                        }
                        // The ongoing-call bar needs both a pending sync and a non-empty session
                        // string, and a null session throws here. With pendingSync false, control
                        // falls through to the hidden-panel case below.
                        if (chattingActivity.hasPendingSync) {
                            Intrinsics.checkNotNull((Object)pttSession);
                            if (pttSession.length() > 0) {
                                final DetailLayoutBinding mTitleBarBinding2 = chattingActivity.titleBarBinding;
                                if (mTitleBarBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                                    throw null;
                                }
                                // Shows the title bar, plus the left panel with the push-to-talk
                                // icon and the ongoing status text, then skips the fallback below.
                                mTitleBarBinding2.rootLayout.setVisibility(View.VISIBLE);
                                final ClickableBinding mBinding2 = chattingActivity.binding;
                                if (mBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                mBinding2.leftPanel.setVisibility(View.VISIBLE);
                                final ClickableBinding mBinding3 = chattingActivity.binding;
                                if (mBinding3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                mBinding3.imageView.setImageResource(R.drawable.icon_navbar_ptt_white);
                                final ClickableBinding mBinding4 = chattingActivity.binding;
                                if (mBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                mBinding4.titleView.setText((CharSequence)chattingActivity.getString(R.string.ptt_on_going_status_bar));
                                break statusBar;
                            }
                        }
                        final DetailLayoutBinding mTitleBarBinding = chattingActivity.titleBarBinding;
                        if (mTitleBarBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        mTitleBarBinding.rootLayout.setVisibility(View.VISIBLE);
                        final ClickableBinding mBinding = chattingActivity.binding;
                        if (mBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        // This fallback hides the panel while the title bar stays visible.
                        mBinding.leftPanel.setVisibility(View.GONE);
                    }
                    // A pending send request opens push-to-talk once. Clearing isSending
                    // afterwards keeps later invocations from opening it again.
                    if (chattingActivity.getChatViewModel().isSending) {
                        chattingActivity.openPushToTalk();
                        chattingActivity.getChatViewModel().isSending = false;
                    }
                    // The right-hand push-to-talk button shows only when calls can start and, for
                    // group-like chats, the room does not hide it. canStartCall is read again
                    // here, after openPushToTalk may have run.
                    pttButton: {
                        if (chattingActivity.getChatViewModel().canStartCall()) {
                            final ChattingViewModel chatViewModel = chattingActivity.getChatViewModel();
                            if (chatViewModel.isGroupLike()) {
                                final GroupChatRoom groupRoom = chatViewModel.groupRoom;
                                // Unlike the status-bar check, a null group room throws here
                                // directly.
                                Intrinsics.checkNotNull((Object)groupRoom);
                                if (groupRoom.isPttButtonHidden()) {
                                    break pttButton;
                                }
                            }
                            final DetailLayoutBinding mTitleBarBinding4 = chattingActivity.titleBarBinding;
                            if (mTitleBarBinding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                                throw null;
                            }
                            final View rightView = mTitleBarBinding4.rightView;
                            rightView.setVisibility(View.VISIBLE);
                            rightView.setBackgroundResource(R.drawable.icon_navbar_ptt_blue);
                            final DetailLayoutBinding mTitleBarBinding5 = chattingActivity.titleBarBinding;
                            if (mTitleBarBinding5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                                throw null;
                            }
                            mTitleBarBinding5.rootLayout.setVisibility(View.VISIBLE);
                            // Runs after the right view and the title bar are made visible.
                            chattingActivity.updateTitleBarMargins();
                        }
                    }
                    // The pair's second value alone picks VISIBLE or GONE for the back button, and
                    // both paths return Unit.
                    if (showBack) {
                        final DetailLayoutBinding mTitleBarBinding6 = chattingActivity.titleBarBinding;
                        if (mTitleBarBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        mTitleBarBinding6.backButton.setVisibility(View.VISIBLE);
                        return Unit.INSTANCE;
                    }
                    final DetailLayoutBinding mTitleBarBinding7 = chattingActivity.titleBarBinding;
                    if (mTitleBarBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }
                    mTitleBarBinding7.backButton.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                // Reached when push-to-talk is off or no call can start; the wait dialog was
                // already dismissed above.
                chattingActivity.hideTitleBarParts();
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 3 treats the value as a String to toast. This label sits
            // before cases 1, 0 and 2 but only matches kinds not listed.
            default: {
                ToastUtils.showTextToast(chattingActivity, (String)o);
                return Unit.INSTANCE;
            }
            // The Boolean payload is not consulted, so any value, including false, leaves
            // selection mode.
            case 1: {
                final Boolean b = (Boolean)o;
                ChattingActivity.Launcher companion = ChattingActivity.Companion;
                chattingActivity.exitSelectionMode();
                return Unit.INSTANCE;
            }
            case 0: {
                final Boolean b2 = (Boolean)o;
                // A null payload throws here, and false does nothing.
                Intrinsics.checkNotNull((Object)b2);
                if (b2) {
                    ToastUtils.showResToast(chattingActivity, R.string.chat_deleted_target_retry_same);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            // Unboxing a null payload throws. True shows the wait dialog and false dismisses it,
            // and either path throws if the message box is unset.
            case 2: {
                if ((boolean)o) {
                    final MessageBox mMsgBox2 = chattingActivity.msgBox;
                    if (mMsgBox2 != null) {
                        mMsgBox2.showWaitDialog();
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                final MessageBox mMsgBox3 = chattingActivity.msgBox;
                if (mMsgBox3 != null) {
                    mMsgBox3.dismissWaitDialog();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            }
        }
    }
}
