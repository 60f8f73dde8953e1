package unnamed;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.ZipInputStream;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity;
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.PreviewPhotoActivity;
import org.garrorio.wowtalkbiz.ui.QRSuccess4LoginFragment;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity$StampObserver;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineLikeDetailActivity;

/**
 * One Runnable serving many unrelated jobs. kind selects the branch, and target must be the type
 * that branch casts to, or a ClassCastException follows.
 */
public final class DispatchTask3 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask3(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = 0;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // Notifies every listener in list order.
                for (Listener2 listener : ((ListenerList) obj).listeners) {
                    listener.onChanged();
                }
                return;
            case 1:
                BaseLoadMoreModule adapterHelper = (BaseLoadMoreModule) obj;
                Intrinsics.checkNotNullParameter(adapterHelper, "this$0");
                Releasable releasable = adapterHelper.releasable;
                if (releasable != null) {
                    releasable.release();
                    return;
                }
                return;
            case 2:
                int progressBarState = ContentLoadingProgressBar.i;
                View progressBar = (ContentLoadingProgressBar) obj;
                System.currentTimeMillis();
                // 0 is View.VISIBLE.
                progressBar.setVisibility(0);
                return;
            case 3:
                ((DailyReceivedFragment) obj).refreshLayout.setRefreshing(true);
                return;
            case 4:
                DeptChatInfoActivity deptChatInfoActivity = (DeptChatInfoActivity) obj;
                long deptId = AppPreferences.getCurrentDeptId();
                // Nothing is fetched when the current department id is -1.
                if (-1L != deptId) {
                    WebServerIF webServer = deptChatInfoActivity.webServerIF;
                    webServer.fetchDeptChatInfo(deptId, AppPreferences.getCurrentUid());
                }
                return;
            case 5:
                ExternalContactActivity externalContactActivity = (ExternalContactActivity) obj;
                Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                int externalDefault = ExternalContactActivity.DEFAULT_INT;
                externalContactActivity.updateHeaderVisibility();
                return;
            case 6:
                FavoriteMsgViewModel favoriteMsgViewModel = (FavoriteMsgViewModel) obj;
                Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
                // Clears the stored history first, then empties the in-memory list.
                ChatDatabase.getInstance(AppContext.getContext()).clearSearchHistory(3);
                favoriteMsgViewModel.pathList.update(new ArrayList<>());
                return;
            case 7:
                int forwardDefault = ForwardMessageActivity.DEFAULT_INT;
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) obj;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(forwardMessageActivity, R.string.msg_transfer_size_zero, 0).show();
                return;
            case 8:
                InputBoardManager inputBoardManager = (InputBoardManager) obj;
                Intrinsics.checkNotNullParameter(inputBoardManager, "this$0");
                inputBoardManager.isPending = false;
                return;
            case 9:
                IoUtils.closeQuietly((ZipInputStream) obj);
                return;
            case 10:
                NewTaskCreateActivity newTaskCreateActivity = (NewTaskCreateActivity) obj;
                newTaskCreateActivity.titleEdit.requestFocus();
                EditText editText = newTaskCreateActivity.titleEdit;
                // Puts the cursor after the existing title text before the keyboard opens.
                editText.setSelection(editText.getText().length());
                ViewTextHelper.showKeyboard2(newTaskCreateActivity.titleEdit);
                return;
            case 11:
                ((io.flutter.plugin.platform.b) obj).g(false);
                return;
            case 12:
                PreviewPhotoActivity previewPhotoActivity = (PreviewPhotoActivity) obj;
                MediaPath mediaPath = MediaInputHelper.resolveMediaPath(previewPhotoActivity, previewPhotoActivity.fileUri, FileUtils.CacheType.CHATMESSAGE);
                // A null result or empty path is only logged; on success the result is handed to
                // the UI thread.
                if (mediaPath == null || TextUtils.isEmpty(mediaPath.path)) {
                    Logger2.warn("PreviewPhotoActivity", "#parseVideoFileAsync failure, " + previewPhotoActivity.fileUri + " => " + mediaPath);
                    return;
                }
                Logger2.info("PreviewPhotoActivity", "#parseVideoFileAsync, " + previewPhotoActivity.fileUri + " => " + mediaPath.path);
                previewPhotoActivity.runOnUiThread(new DispatchRunnable3(9, previewPhotoActivity, mediaPath));
                return;
            case 13:
                ((UpdateTarget) obj).update();
                return;
            case 14:
                QRSuccess4LoginFragment qRSuccess4LoginFragment = (QRSuccess4LoginFragment) obj;
                Intrinsics.checkNotNullParameter(qRSuccess4LoginFragment, "this$0");
                WebServerIF instance2 = WebServerIF.getInstance2(qRSuccess4LoginFragment.getActivity());
                String str = qRSuccess4LoginFragment.loginToken;
                LinkedHashMap buildAuthParams = instance2.buildAuthParams();
                // Without auth params nothing is sent.
                if (buildAuthParams != null) {
                    ArrayList arrayList = new ArrayList();
                    if (str != null) {
                        JsonArray jsonArray = JsonUtils.parseArray(str);
                        // Only array entries with an "id" member contribute. A null or unparsable
                        // token sends an empty list.
                        int size = jsonArray != null ? jsonArray.size() : 0;
                        for (int i3 = 0; i3 < size; i3++) {
                            JsonObject item = JsonUtils.getObject(i3, jsonArray);
                            if (item.members.containsKey("id")) {
                                arrayList.add(JsonUtils.getString(item, "id", null));
                            }
                        }
                    }
                    RetrofitUtil.execute("force_web_logout", RetrofitUtil.createBizApi(false).forceWebLogout(buildAuthParams, arrayList));
                    return;
                }
                return;
            case 15:
                StampPackDownloadDetailActivity$StampObserver stampObserver = (StampPackDownloadDetailActivity$StampObserver) obj;
                StampPackDownloadDetailActivity stampPackDownloadDetailActivity = stampObserver.this$0;
                int i4 = StampPackDownloadDetailActivity.DEFAULT_INT;
                stampPackDownloadDetailActivity.finishIfPackRemoved();
                return;
            case 16:
                PlayerControlsAnimator playerControlsAnimator = (PlayerControlsAnimator) obj;
                ViewGroup viewGroup = playerControlsAnimator.basicControls;
                if (viewGroup == null || playerControlsAnimator.extraControls == null) {
                    return;
                }
                View view = playerControlsAnimator.playerView;
                int width = (view.getWidth() - view.getPaddingLeft()) - view.getPaddingRight();
                // Moves every child except the last from extra back to the front of basic; taking
                // from count-2 each time preserves their order.
                while (playerControlsAnimator.extraControls.getChildCount() > 1) {
                    int childCount = playerControlsAnimator.extraControls.getChildCount() - 2;
                    View childAt = playerControlsAnimator.extraControls.getChildAt(childCount);
                    playerControlsAnimator.extraControls.removeViewAt(childCount);
                    playerControlsAnimator.basicControls.addView(childAt, 0);
                }
                View view2 = playerControlsAnimator.overflowShowButton;
                if (view2 != null) {
                    // 8 is View.GONE; the overflow button reappears only if the controls overflow.
                    view2.setVisibility(8);
                }
                // Needed width is the time view plus every basic child except the last.
                int viewWidthWithMargins = PlayerControlsAnimator.getViewWidthWithMargins(playerControlsAnimator.timeView) + 0;
                int childCount2 = playerControlsAnimator.basicControls.getChildCount() - 1;
                for (int i5 = 0; i5 < childCount2; i5++) {
                    viewWidthWithMargins += PlayerControlsAnimator.getViewWidthWithMargins(playerControlsAnimator.basicControls.getChildAt(i5));
                }
                // Too wide: shows the overflow button and adds its width, then moves front
                // children out until the total fits.
                if (viewWidthWithMargins > width) {
                    if (playerControlsAnimator.overflowShowButton != null) {
                        playerControlsAnimator.overflowShowButton.setVisibility(0);
                        viewWidthWithMargins += PlayerControlsAnimator.getViewWidthWithMargins(playerControlsAnimator.overflowShowButton);
                    }
                    ArrayList arrayList2 = new ArrayList();
                    for (int i6 = 0; i6 < childCount2; i6++) {
                        View childAt2 = playerControlsAnimator.basicControls.getChildAt(i6);
                        viewWidthWithMargins -= PlayerControlsAnimator.getViewWidthWithMargins(childAt2);
                        arrayList2.add(childAt2);
                        if (viewWidthWithMargins <= width) {
                            break;
                        }
                    }
                    if (!arrayList2.isEmpty()) {
                        playerControlsAnimator.basicControls.removeViews(0, arrayList2.size());
                        while (i < arrayList2.size()) {
                            // Inserted before the last child of extra so that child stays last,
                            // keeping the moved views in order.
                            playerControlsAnimator.extraControls.addView((View) arrayList2.get(i), playerControlsAnimator.extraControls.getChildCount() - 1);
                            i++;
                        }
                        return;
                    }
                    return;
                }
                // Everything fits: hides the shown extra panel unless a hide animation is already
                // running.
                View view3 = playerControlsAnimator.extraControlsScroll;
                if (view3 != null && view3.getVisibility() == 0 && !playerControlsAnimator.hideExtraAnimator.isStarted()) {
                    playerControlsAnimator.showExtraAnimator.cancel();
                    playerControlsAnimator.hideExtraAnimator.start();
                    return;
                }
                return;
            case 17:
                int timelineDefault = TimelineLikeDetailActivity.DEFAULT_INT;
                TimelineLikeDetailActivity timelineLikeDetailActivity = (TimelineLikeDetailActivity) obj;
                ChatDatabase instance = ChatDatabase.getInstance(timelineLikeDetailActivity);
                ArrayList arrayList3 = new ArrayList();
                for (Review review : timelineLikeDetailActivity.reviews) {
                    // Stops without sending anything once the activity is destroyed. Unknown
                    // authors get a temporary Buddy built from review.text.
                    if (!timelineLikeDetailActivity.isDestroyed) {
                        Buddy buddy = instance.getBuddy(review.text);
                        if (buddy == null) {
                            buddy = new Buddy(review.text);
                            buddy.isTemporary = true;
                        }
                        arrayList3.add(buddy);
                    } else {
                        return;
                    }
                }
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = arrayList3;
                timelineLikeDetailActivity.uiHandler.sendMessage(obtain);
                return;
            case 18:
                Activity activity = (TranslationSettingActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 19:
                com.google.firebase.messaging.c.a request = (com.google.firebase.messaging.c.a) obj;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
                // Completes the waiting task with null so waiters proceed; trySetResult does
                // nothing if it is already complete.
                request.b.trySetResult(null);
                return;
            default:
                // Any kind not listed above treats target as RuntimeConfig.
                RuntimeConfig runtimeConfig = (RuntimeConfig) obj;
                CallbackRouter2 callbackRouter = new CallbackRouter2(runtimeConfig, 29);
                runtimeConfig.taskQueue.post(callbackRouter);
                return;
        }
    }
}
