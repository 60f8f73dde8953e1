/*
 * Runs one of several small UI and background jobs, chosen by kind. Each case casts the stored
 * target to the type that case expects. The constructor takes the target first and the kind
 * second. A target of the wrong type for its kind throws ClassCastException, and a kind with no
 * case does nothing. Cases that change views or show toasts belong on the main thread. Cases 12
 * and 17 pass their results to the UI thread themselves.
 */
package unnamed;


import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;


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
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineLikeDetailActivity;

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
            case 3:
                ((DailyReceivedFragment) obj).refreshLayout.setRefreshing(true);
                return;
            case 4:
                DeptChatInfoActivity deptChatInfoActivity = (DeptChatInfoActivity) obj;
                long deptId = AppPreferences.getCurrentDeptId();
                // When the current department id is -1, no fetch is made.
                if (-1L != deptId) {
                    WebServerIF webServer = deptChatInfoActivity.webServerIF;
                    webServer.fetchDeptChatInfo(deptId, AppPreferences.getCurrentUid());
                }
                return;
            case 5:
                ExternalContactActivity externalContactActivity = (ExternalContactActivity) obj;
                Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                externalContactActivity.updateHeaderVisibility();
                return;
            case 6:
                FavoriteMsgViewModel favoriteMsgViewModel = (FavoriteMsgViewModel) obj;
                Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
                // The database search history is cleared for argument 3 first. An empty list is
                // then posted to pathList, so its observers show nothing.
                ChatDatabase.getInstance(AppContext.getContext()).clearSearchHistory(3);
                favoriteMsgViewModel.pathList.setLatest(new ArrayList<>());
                return;
            case 7:
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) obj;
                // Toast.makeText needs a thread with a Looper, so this case has to run on the main
                // thread.
                Toast.makeText(forwardMessageActivity, R.string.msg_transfer_size_zero, Toast.LENGTH_SHORT).show();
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
                // Focus comes first, then the caret moves to the end of the existing text, and
                // only then is the keyboard shown for the focused field.
                newTaskCreateActivity.titleEdit.requestFocus();
                EditText editText = newTaskCreateActivity.titleEdit;
                editText.setSelection(editText.getText().length());
                ViewTextHelper.showKeyboard(newTaskCreateActivity.titleEdit);
                return;
            case 12:
                PreviewPhotoActivity previewPhotoActivity = (PreviewPhotoActivity) obj;
                // The file behind fileUri is resolved on the current thread. A null result or an
                // empty path only logs a warning. Otherwise the path goes back to the UI thread
                // through runOnUiThread.
                MediaPath mediaPath = MediaInputHelper.resolveMediaPath(previewPhotoActivity, previewPhotoActivity.fileUri, FileUtils.CacheType.CHATMESSAGE);
                if (mediaPath == null || TextUtils.isEmpty(mediaPath.path)) {
                    Logger2.warn("PreviewPhotoActivity", "#parseVideoFileAsync failure, " + previewPhotoActivity.fileUri + " => " + mediaPath);
                    return;
                }
                Logger2.info("PreviewPhotoActivity", "#parseVideoFileAsync, " + previewPhotoActivity.fileUri + " => " + mediaPath.path);
                previewPhotoActivity.runOnUiThread(new DispatchRunnable3(9, previewPhotoActivity, mediaPath));
                return;
            case 14:
                QRSuccess4LoginFragment qRSuccess4LoginFragment = (QRSuccess4LoginFragment) obj;
                Intrinsics.checkNotNullParameter(qRSuccess4LoginFragment, "this$0");
                WebServerIF instance2 = WebServerIF.getInstance2(qRSuccess4LoginFragment.getActivity());
                String str = qRSuccess4LoginFragment.getLoginToken();
                // Without auth params, nothing is sent.
                LinkedHashMap buildAuthParams = instance2.buildAuthParams();
                if (buildAuthParams != null) {
                    ArrayList arrayList = new ArrayList();
                    if (str != null) {
                        // The login token is parsed as a JSON array, and the id of each element
                        // that has one is collected. For [{"id":"a"},{"x":1}] the list is ["a"]. A
                        // null token or a null array still sends the request, with an empty list.
                        JsonArray jsonArray = JsonUtils.parseArray(str);
                        int size = jsonArray != null ? jsonArray.size() : 0;
                        for (int i3 = 0; i3 < size; i3++) {
                            JsonObject item = JsonUtils.getObject(i3, jsonArray);
                            if (item.has("id")) {
                                arrayList.add(JsonUtils.getString(item, "id", null));
                            }
                        }
                    }
                    RetrofitUtil.execute("force_web_logout", RetrofitUtil.createBizApi(false).forceWebLogout(buildAuthParams, arrayList));
                    return;
                }
                return;
            case 15:
                StampPackDownloadDetailActivity stampPackDownloadDetailActivity = (StampPackDownloadDetailActivity) obj;
                int i4 = StampPackDownloadDetailActivity.DEFAULT_INT;
                // Case 15 delegates entirely to finishIfPackRemoved.
                stampPackDownloadDetailActivity.finishIfPackRemoved();
                return;
            case 17:
                int timelineDefault = TimelineLikeDetailActivity.DEFAULT_INT;
                TimelineLikeDetailActivity timelineLikeDetailActivity = (TimelineLikeDetailActivity) obj;
                ChatDatabase instance = ChatDatabase.getInstance(timelineLikeDetailActivity);
                ArrayList arrayList3 = new ArrayList();
                // Each review's text is looked up with getBuddy. An unknown one gets a placeholder
                // Buddy flagged notInLocalDb, so every review still yields an entry. If the
                // activity is destroyed partway through, the method returns and no message is
                // sent.
                for (Review review : timelineLikeDetailActivity.reviews) {
                    if (!timelineLikeDetailActivity.isDestroyed) {
                        Buddy buddy = instance.getBuddy(review.text);
                        if (buddy == null) {
                            buddy = new Buddy(review.text);
                            buddy.notInLocalDb = true;
                        }
                        arrayList3.add(buddy);
                    } else {
                        return;
                    }
                }
                // The list goes to the activity's uiHandler as a Message with what = 1, so the
                // screen is updated on the handler's thread.
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = arrayList3;
                timelineLikeDetailActivity.uiHandler.sendMessage(obtain);
                return;
            case 18:
                Activity activity = (TranslationSettingActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Case 18 only closes the translation settings screen.
                activity.finish();
                return;
        }
    }
}
