/*
 * Serves as a view-class filter and as the notice list's click handler, and reuses one target
 * field for both. matchesView casts it to Class[] and the click methods cast it to
 * WowNoticeActivity, so an instance built with the other kind fails with ClassCastException. A
 * tapped row is handled by item type. A TimelineNotice, or a StatusMessage in create, update or
 * review state, shows the wait dialog and launches a view-model coroutine. An expired task opens
 * the status list, a deleted one shows a toast, and anything else does nothing.
 */
package unnamed;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.TimelineNotice;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

public final class NoticeClickHandler implements ViewClassFilter, ItemChildClickListener2, OnItemClickListener {
    public final Object target;

    public NoticeClickHandler(Object target) {
        this.target = target;
    }

    @Override
    public boolean matchesView(View view) {
        // Returns true as soon as any class in the array matches the view; an empty array gives
        // false.
        Class<?>[] classes = (Class[]) this.target;
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /** As the notice list's row tap listener (BaseQuickAdapter.t): the same work as onItemChildClick2. */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemChildClick2(adapter, view, position);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = WowNoticeActivity.DEFAULT_PAGE;
        WowNoticeActivity activity = (WowNoticeActivity) this.target;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        // Runs before the adapter or item is read, so it applies to every tap, including rows that
        // lead nowhere.
        ViewTextHelper.disableViewTemporarily(800, view);
        BaseQuickAdapter adapter = activity.adapter;
        if (adapter != null) {
            // The position must index the adapter's current data, and each row must be a
            // ChatMessage.
            ChatMessage item = (ChatMessage) adapter.getData().get(position);
            if (item instanceof TimelineNotice) {
                MessageBox msgBox = activity.msgBox;
                if (msgBox != null) {
                    msgBox.showWaitDialog();
                    MomentViewModel viewModel = activity.getViewModel();
                    TimelineNotice timelineNotice = (TimelineNotice) item;
                    Intrinsics.checkNotNullParameter(timelineNotice, "notice");
                    // The wait dialog is shown before the coroutine starts, and clickedTimeline
                    // runs in the scope returned for this view model.
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, (scope, continuation) -> ClickedTimelineSuspendKt.clickedTimeline(viewModel, timelineNotice, continuation), 3);
                    return;
                }
                // An unset message box raises an exception naming mMsgBox; the throw after it is
                // never reached.
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            } else if (item instanceof StatusMessage) {
                StatusMessage statusMessage = (StatusMessage) item;
                // Create, update and review states all open the task notice the same way; they are
                // checked before expire and delete.
                if (statusMessage.state.isCreate() || statusMessage.state.isUpdate() || statusMessage.state.isReview()) {
                    MessageBox msgBox = activity.msgBox;
                    if (msgBox != null) {
                        msgBox.showWaitDialog();
                        MomentViewModel viewModel = activity.getViewModel();
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, (scope, continuation) -> TaskNoticeJobKt.openTaskNotice(viewModel, statusMessage, continuation), 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                } else if (statusMessage.state.isExpire()) {
                    Intent intent = new Intent(activity, NewTaskStatusSelectedListActivity.class);
                    // The boolean extra tells the opened list that it was reached from an expired
                    // task.
                    intent.putExtra("task_expire", true);
                    activity.startActivity(intent);
                } else if (statusMessage.state.isDelete()) {
                    ToastUtils.showToast(activity, R.string.task_management_dialog_task_deleted);
                }
            }
        } else {
            // An unset adapter raises an exception naming mAdapter before any row is read.
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }
}
