/*
 * Runnable that dispatches on kind to one of six actions; each casts target and argument to the
 * types that kind expects. Kind 2 launches googleAppsMsgCoroutine with a message string on
 * ChattingActivity's view model. Kind 5 starts a file download from EasWebActivity, kind 8 sends a
 * QR-code cancel request, kind 9 calls getS3TemporaryToken and then downloads a key, kind 10 shows
 * a filter menu and kind 11 reports a stamp-pack failure to every listener. Any other kind does
 * nothing.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class TaskRunnable7 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable7(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for the EasWebActivity file-open case; it fixes kind to 5.
     */
    public TaskRunnable7(String fileJson, EasWebActivity activity) {
        this.kind = 5;
        this.argument = fileJson;
        this.target = activity;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 2: {
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) target;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingViewModel viewModel = chattingActivity.chatViewModel;
                String msg = (String) argument;
                Intrinsics.checkNotNullParameter(msg, "content");
                // The view-model scope keeps the coroutine tied to that view model, not to this
                // runnable.
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, (scope, continuation) -> GoogleAppsMsgCoroutineKt.googleAppsMsgCoroutine(viewModel, msg, continuation), 3);
                return;
            }
            case 5: {
                String fileJson = (String) argument;
                Intrinsics.checkNotNullParameter(fileJson, "$fileJson");
                EasWebActivity easWebActivity = (EasWebActivity) target;
                Intrinsics.checkNotNullParameter(easWebActivity, "this$0");
                String tag = EasWebActivity.Companion.getTAG();
                Logger2.log(tag, "#open_file, file json(" + fileJson + ")");
                JsonObject jFileJson = JsonUtils.parse(fileJson);
                // A missing "type" gives -1, and a missing "url" or "key" gives null.
                int fileType = JsonUtils.getInt(-1, jFileJson, "type");
                String url = JsonUtils.getString(jFileJson, "url", null);
                String key = JsonUtils.getString(jFileJson, "key", null);
                String fileName = null;
                if (key != null) {
                    // The file name is the last '/'-separated segment of the key: "a/b/report.pdf"
                    // gives "report.pdf", and a key with no slash is its own name.
                    Object value = CollectionsKt.last(StringsKt.split(key, new String[]{"/"}, false, 0));
                    fileName = (String) value;
                }
                // Without a key nothing is downloaded, even if a url is present.
                if (key != null) {
                    ArrayList pendingItems = easWebActivity.getPendingItems();

                    // The pending list holds keys whose download has already started, so opening
                    // the same key again only logs. The key is added before the launch and is not
                    // removed here.
                    if (pendingItems.contains(key)) {
                        Logger2.log(tag, "file is downloading, key(" + key + ")");
                    } else {
                        pendingItems.add(key);
                        AppViewModel4 mViewModel = easWebActivity.getMViewModel();
                        if (mViewModel == null) {
                            // An unset mViewModel throws UninitializedPropertyAccessException; the
                            // throw null after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        CoroutineLauncher.launch(NetworkUtils.scopeOf(mViewModel), null, (kotlin.jvm.functions.Function2) new DownloadFileContinuation(mViewModel, url, fileName, fileType, key), 3);
                    }
                }
                return;
            }
            case 8: {
                QrLoginSuccessFragment qrLoginSuccessFragment = (QrLoginSuccessFragment) target;
                Intrinsics.checkNotNullParameter(qrLoginSuccessFragment, "this$0");
                FragmentActivity mContext = qrLoginSuccessFragment.getActivity();
                WebServerIF webIF = WebServerIF.getInstance2(mContext);
                LinkedHashMap header = webIF.buildAuthParams();
                // With no auth header the cancel request is skipped without any log.
                if (header != null) {
                    ApiService apiIF = RetrofitUtil.createBizApi(false);
                    String qrId = (String) argument;
                    // Executed under the label "cancel_qrcode"; qrId comes from argument, and the
                    // result is not used here.
                    RetrofitUtil.execute("cancel_qrcode", apiIF.cancelQrcode(header, qrId));
                }
                return;
            }
            case 9: {
                S3FileDownloader s3FileDownloader = (S3FileDownloader) target;
                WebServerIF webServerIF = WebServerIF.getInstance3();
                // The token call's return value is not used; download then runs with null as its
                // second argument.
                webServerIF.getS3TemporaryToken();
                String key = (String) argument;
                s3FileDownloader.download(key, null);
                return;
            }
            case 10: {
                SearchInCloudActivity searchInCloudActivity = (SearchInCloudActivity) target;
                Intrinsics.checkNotNullParameter(searchInCloudActivity, "this$0");
                searchInCloudActivity.showFilterMenu();
                return;
            }
            case 11: {
                // listeners must really be a HashSet, and notification order follows its undefined
                // iteration order.
                HashSet set = (HashSet) ((StampPackDownloadTask) target).listeners;
                for (Object downloadListener : set) {
                    String stampPackId = (String) argument;
                    StampDownloadListener listener = (StampDownloadListener) downloadListener;
                    // Every listener receives the same pack id taken from argument.
                    listener.onFailure(stampPackId);
                }
                return;
            }
        }
    }
}
