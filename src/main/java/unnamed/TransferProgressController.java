/*
 * Follows one file transfer for a chat message. Progress updates move a circular progress bar,
 * held weakly, and an optional listener, and completion maps the result code to a toast. On
 * completion or cancellation it hides the progress, and on completion it also reports to the
 * inherited callback; both paths then ask the RequestManager to cancel the task under its key.
 * That key comes from getTaskKey, depends on the session type, and is also stored as cacheKey when
 * the controller is built.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.dinuscxj.progressbar.CircleProgressBar;

import java.lang.ref.WeakReference;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public class TransferProgressController extends PairAsyncTask {

    /**
     * Last progress value received in onProgressUpdate.
     */
    public int progress = 0;
    /**
     * Held weakly so the controller does not keep the view alive; the bar is only touched while
     * its tag still names this task.
     */
    public WeakReference<CircleProgressBar> progressBarRef;
    /**
     * Passed to the callback on completion; true unless a caller changes it.
     */
    public boolean autoDismiss = true;
    public final ChatSessionType mode;

    public final ChatMessage3 transferItem;
    public final RequestManager uiCallback;
    public ProgressListener listener;

    public TransferProgressController(ChatMessage3 item,
                                      ChatSessionType mode,
                                      RequestManager uiCallback) {
        this.transferItem = item;
        this.uiCallback = uiCallback;
        this.mode = mode;
        this.cacheKey = getTaskKey();
        // The transfer's callback finishes the task once the file has moved.
        this.finishOnReturn = false;
    }

    @Override
    public final void onCancelled(Object result) {
        super.onCancelled(result);
        hideProgress();
        uiCallback.cancelTask(getTaskKey());
    }

    @Override
    public final void onPostExecute(Object o) {
        Pair<Integer, Object> result = (Pair<Integer, Object>) o;
        CancelFlag flag = resultHolder;
        // A task marked cancelled returns here without toasts, hiding, callback or cancelTask.
        if (flag.cancelled) {
            return;
        }
        Context context = WeldaBexApplication.instance;
        if (null != result && null != result.first) {
            int code = result.first;
            // Each code picks a toast: 2000 formats the second value as a String and 2001 as an
            // Integer into the warning text, each only when that value is present; codes not
            // listed show nothing.
            switch (code) {
                case 500:
                    ToastUtils.showToast(context, R.string.operation_no_permission);
                    break;
                case 2000:
                    if (null != result.second) {
                        String errorTip = context.getString(
                                R.string.msg_transfer_ext_invalidate,
                                (String) result.second);
                        ToastUtils.showIconToast(context, DrawableResourceIds.icon_28_warning, errorTip, false);
                    }
                    break;
                case 2001:
                    if (null != result.second) {
                        String errorTip = context.getString(
                                R.string.msg_transfer_size_single_over,
                                (Integer) result.second);
                        ToastUtils.showIconToast(context, DrawableResourceIds.icon_28_warning, errorTip, false);
                    }
                    break;
                case 2002:
                    ToastUtils.showToast(context,
                            R.string.msg_transfer_size_total_over);
                    break;
                default:
                    break;
            }
        }
        hideProgress();
        // When set, the callback gets the key, autoDismiss and the cancel flag before the
        // RequestManager cancels the task.
        if (callback != null) {
            callback.onResult(getTaskKey(), autoDismiss, flag);
        }
        uiCallback.cancelTask(getTaskKey());
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progressValues = (Integer[]) values;
        if (resultHolder.cancelled) {
            return;
        }
        // Only the first value is used as the progress.
        progress = progressValues[0];
        if (progressBarRef != null) {
            CircleProgressBar progressBar = progressBarRef.get();
            if (progressBar != null) {
                // A bar whose tag names another task is left unchanged, so a view now showing a
                // different transfer is not updated.
                String taskKey = (String) progressBar.getTag(R.id.progressBar1);
                if (taskKey.equals(getTaskKey())) {
                    progressBar.setProgress(progress);
                }
            }
        }
        if (listener != null) {
            listener.onProgress(progressValues[0]);
        }
    }

    /**
     * Session types with ordinals 3, 4 and 5 are keyed by uniqueKey. The rest use localUniqueKey
     * when it is non-empty and otherwise primaryId, so a message with an empty localUniqueKey and
     * primaryId 42 gets the key "42".
     */
    public final String getTaskKey() {
        switch (mode.ordinal()) {
            case 4:
            case 3:
            case 5:
                return String.valueOf(transferItem.uniqueKey);
            default:
                return !TextUtils.isEmpty(transferItem.localUniqueKey) ? transferItem.localUniqueKey : String.valueOf(transferItem.primaryId);
        }
    }

    /**
     * Tells the listener first, then hides the bar only if it still exists and its tag matches
     * this task.
     */
    public final void hideProgress() {
        if (listener != null) {
            listener.onHide();
        }
        if (progressBarRef == null) {
            return;
        }
        CircleProgressBar progressBar = progressBarRef.get();
        if (progressBar == null) {
            return;
        }
        String taskKey = (String) progressBar.getTag(R.id.progressBar1);
        if (taskKey.equals(getTaskKey())) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller follow progress and hiding without holding the progress bar.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onHide();
    }
}
