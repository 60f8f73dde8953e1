package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import com.google.gson.JsonObject;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.widget.popup.CustomSearchFilterPartShadowPopupView;

/**
 * One runnable serves several posted tasks. `kind` picks the branch, and `target` and `argument`
 * are cast to the types that branch expects, so a mismatched pair throws ClassCastException only
 * when the task runs.
 */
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
     * Shorthand for kind 5: `argument` is the file JSON and `target` is the EasWebActivity.
     */
    public TaskRunnable7(String fileJson, EasWebActivity activity) {
        this.kind = 5;
        this.argument = fileJson;
        this.target = activity;
    }

    @Override
    public final void run() {
        // Only case 7 reads this. It starts true and is cleared when the length is known or the
        // new source has an offset.
        boolean canSeekOnLiveWindow = true;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 0: {
                HandlerHolder.Entry entry = (HandlerHolder.Entry) target;
                int constant = AppConstants.value;
                String action = (String) argument;
                AdvertisingIdManager advertisingIdManager = entry.manager;
                advertisingIdManager.onAction(action);
                return;
            }
            case 1: {
                BaseLoadMoreModule helper = (BaseLoadMoreModule) target;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                RecyclerView.LayoutManager recyclerManager = (RecyclerView.LayoutManager) argument;
                Intrinsics.checkNotNullParameter(recyclerManager, "$manager");
                LinearLayoutManager customLinearLayoutManager = (LinearLayoutManager) recyclerManager;
                // Looks up the view at position H() - 1 through c1. When no view comes back,
                // endViewPos is -1, so endViewPos + 1 is 0 and matches e() only when e() is 0.
                int endPos = customLinearLayoutManager.H() - 1;
                View endView = customLinearLayoutManager.c1(endPos, -1, true, false);
                int endViewPos = endView != null ? RecyclerView.LayoutManager.R(endView) : -1;
                // canLoadMore is only ever set to true here and never cleared by this branch.
                if (endViewPos + 1 != helper.adapter.e() || customLinearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    helper.canLoadMore = true;
                    return;
                }
                return;
            }
            case 2: {
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                ChattingActivity this$0 = (ChattingActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ChattingViewModel viewModel = this$0.getViewModel();
                String msg = (String) argument;
                Intrinsics.checkNotNullParameter(msg, "content");
                CoroutineLauncher.launch(ScopeUtils.viewModelScope(viewModel), null, new GoogleAppsMsgCoroutine(null, msg, viewModel), 3);
                return;
            }
            case 3: {
                VisibilityPropagation x = (VisibilityPropagation) argument;
                CommandHandler handler = (CommandHandler) target;
                handler.handle(x);
                return;
            }
            case 4: {
                RequestDispatcher.PendingRequest pendingRequest = (RequestDispatcher.PendingRequest) target;
                int permission = pendingRequest.permission;
                RequestFactory.RequestKey requestKey = pendingRequest.key;
                RequestDispatcher dispatcher = (RequestDispatcher) argument;
                dispatcher.dispatch(permission, requestKey);
                return;
            }
            case 5: {
                String fileJson = (String) argument;
                Intrinsics.checkNotNullParameter(fileJson, "$fileJson");
                EasWebActivity this$0 = (EasWebActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String tag = EasWebActivity.TAG;
                Logger2.log(tag, "#open_file, file json(" + fileJson + ")");
                JsonObject jFileJson = JsonUtils.parse(fileJson);
                int fileType = JsonUtils.getInt(-1, jFileJson, "type");
                String url = JsonUtils.getString(jFileJson, "url", null);
                String key = JsonUtils.getString(jFileJson, "key", null);
                String fileName = null;
                if (key != null) {
                    // fileName is the last '/'-separated segment of key, e.g. "a/b/report.pdf"
                    // gives "report.pdf".
                    Object value = CollectionsKt.last(StringsKt.split(key, new String[]{"/"}, false, 0));
                    fileName = (String) value;
                }
                // Without a key nothing is downloaded, even if url and type are present.
                if (key != null) {
                    ArrayList pendingItems = this$0.pendingItems;

                    // A key already in pendingItems is only logged, so opening the same file again
                    // while it is listed starts no second download.
                    if (pendingItems.contains(key)) {
                        Logger2.log(tag, "file is downloading, key(" + key + ")");
                    } else {
                        pendingItems.add(key);
                        AppViewModel4 mViewModel = this$0.viewModel;
                        // The key is added to pendingItems before this check, so an uninitialized
                        // view model throws with the key already recorded.
                        if (mViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        CoroutineLauncher.launch(NetworkUtils.scopeOf(mViewModel), null, new DownloadFileContinuation(mViewModel, url, fileName, fileType, key), 3);
                    }
                }
                return;
            }
            case 6: {
                // Both branches build the handler on the main looper. The handler comes from
                // ProfileInstallerInitializer.b.a on API 28 and above.
                Handler mainHandler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int DELAY_MS = 5000;
                int MAX_JITTER_MS = 1000;
                Random random = new Random();
                // The delay falls between 5000 and 5999 ms. Math.max keeps the bound at least 1,
                // because nextInt(0) throws IllegalArgumentException.
                int delayMs = DELAY_MS + random.nextInt(Math.max(MAX_JITTER_MS, 1));
                mainHandler.postDelayed(new OfflineSyncTask((Context) argument, 0), delayMs);
                return;
            }
            case 7: {
                ProgressiveLoader loader = (ProgressiveLoader) target;
                RangeSource timeline = (RangeSource) argument;
                // With ICY headers present the stream is treated as a fixed, unseekable range.
                loader.rangeSource = loader.icyHeaders == null ? timeline : new RangeSource.FixedRange(-9223372036854775807L);
                // -9223372036854775807L is Long.MIN_VALUE + 1. When the new source reports it and
                // the loader holds a different offset, the chosen source is wrapped in a
                // ForwardingRangeSource.
                if (timeline.getOffset() == -9223372036854775807L && loader.offset != -9223372036854775807L) {
                    loader.rangeSource = new ForwardingRangeSource(loader, loader.rangeSource);
                }
                // The offset is read after any wrapping, so it comes from the source actually
                // stored.
                loader.offset = loader.rangeSource.getOffset();
                boolean lengthKnown = loader.lengthKnown;
                boolean offsetUnset = timeline.getOffset() == -9223372036854775807L;
                // The loader is live only when the length is unknown and the source reports the
                // Long.MIN_VALUE + 1 offset. dataType is 7 when live and 1 otherwise.
                if (lengthKnown || !offsetUnset) {
                    canSeekOnLiveWindow = false;
                }
                loader.live = canSeekOnLiveWindow;
                loader.dataType = canSeekOnLiveWindow ? 7 : 1;
                long windowTimeDurationMs = loader.offset;
                boolean isDynamic = timeline.isUnbounded();
                boolean canSeekOnLiveWindow2 = loader.live;
                ((SourceInfoListener) loader.listener).onSourceInfoRefreshed(windowTimeDurationMs, isDynamic, canSeekOnLiveWindow2);
                // The listener is told first. Preparation is finished only on the first refresh
                // before `prepared` is set; later refreshes only notify.
                if (!loader.prepared) {
                    loader.maybeFinishPrepare();
                    return;
                }
                return;
            }
            case 8: {
                QrLoginSuccessFragment this$0 = (QrLoginSuccessFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                FragmentActivity mContext = this$0.getActivity();
                WebServerIF webIF = WebServerIF.getInstance2(mContext);
                LinkedHashMap header = webIF.buildAuthParams();
                // Without a header, no cancel request is sent and nothing is reported.
                if (header != null) {
                    ApiService apiIF = RetrofitUtil.createBizApi(false);
                    String qrId = (String) argument;
                    retrofit2.Call<BaseBeansBO4> callBack = apiIF.cancelQrcode(header, qrId);
                    RetrofitUtil.execute("cancel_qrcode", callBack);
                }
                return;
            }
            case 9: {
                S3FileDownloader s3FileDownloader = (S3FileDownloader) target;
                WebServerIF webServerIF = WebServerIF.getInstance3();
                // The token request runs before the download, and its result is not kept here.
                webServerIF.getS3TemporaryToken();
                String key = (String) argument;
                s3FileDownloader.download(key, null);
                return;
            }
            case 10: {
                String tag = SearchInCloudActivity.TAG;
                SearchInCloudActivity this$0 = (SearchInCloudActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                SearchInCloudBinding binding = this$0.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                binding.searchBar.filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_20_filter, 0, R.drawable.icon_16_up_light, 0);
                View y = (View) argument;
                Intrinsics.checkNotNull(y);
                SearchInCloudActivity activity = this$0;
                this$0.filterPopup = new CustomSearchFilterPartShadowPopupView(activity);
                // The holder gets a fresh ChatFilter that takes buddies, contacts and time range
                // from mFilter. mFilter is checked for initialization before each read.
                ChatFilter chatFilter = new ChatFilter();
                SearchState searchState = this$0.filterHolder;
                searchState.chatFilter = chatFilter;
                ChatFilter chatFilter2 = searchState.chatFilter;
                SearchState searchState2 = this$0.filter;
                if (searchState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFilter");
                    throw null;
                }
                chatFilter2.setBuddies(searchState2.chatFilter.buddies);
                ChatFilter chatFilter3 = searchState.chatFilter;
                SearchState searchState3 = this$0.filter;
                if (searchState3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFilter");
                    throw null;
                }
                chatFilter3.setContacts(searchState3.chatFilter.contacts);
                ChatFilter chatFilter4 = searchState.chatFilter;
                SearchState searchState4 = this$0.filter;
                if (searchState4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFilter");
                    throw null;
                }
                chatFilter4.startTime = searchState4.chatFilter.startTime;
                chatFilter4.endTime = searchState4.chatFilter.endTime;
                PopupHighlight popupHighlight = new PopupHighlight();
                PopupAnimationStyle animation = PopupAnimationStyle.NoAnimation;
                Boolean showArrow = Boolean.TRUE;
                popupHighlight.showArrow = showArrow;
                popupHighlight.showMask = showArrow;
                popupHighlight.dismissOnTouch = showArrow;
                popupHighlight.anchorView = null;
                popupHighlight.popupConfig = null;
                popupHighlight.anchorPoint = null;
                popupHighlight.clipToScreen = false;
                popupHighlight.maskStyle = null;
                popupHighlight.gravity = 0;
                popupHighlight.offsetX = 0;
                popupHighlight.fullScreen = true;
                popupHighlight.enabled = false;
                popupHighlight.visible = false;
                popupHighlight.radius = 0;
                // This overwrites the 0 set above with 1 or -1, depending on
                // R.bool.window_light_bar.
                popupHighlight.offsetX = this$0.getResources().getBoolean(R.bool.window_light_bar) ? 1 : -1;
                popupHighlight.anchorView = y;
                popupHighlight.showArrow = showArrow;
                popupHighlight.radius = this$0.getResources().getColor(R.color.dialog_background);
                popupHighlight.popupConfig = animation;
                popupHighlight.arrowStyle = new SearchPopupCallback(activity, 1);
                BasePopupView popupView = this$0.filterPopup;
                // The config is assigned before w(), which is the last call on the popup.
                popupView.b = popupHighlight;
                popupView.w();
                return;
            }
            case 11: {
                // Listeners are visited in HashSet order, which is unspecified. Adding or removing
                // a listener from this set during a callback throws
                // ConcurrentModificationException.
                HashSet set = (HashSet) ((StampPackDownloadTask) target).listeners;
                for (Object downloadListener : set) {
                    String stampPackId = (String) argument;
                    StampDownloadListener listener = (StampDownloadListener) downloadListener;
                    listener.onStampPackChanged(stampPackId);
                }
                return;
            }
            default: {
                // Every kind outside 0–11 lands here, so for those kinds `target` must be a
                // MessageCache.RepositoryHolder.
                MessageCache.RepositoryHolder holder = (MessageCache.RepositoryHolder) target;
                int constant = AppConstants.value;
                String action = (String) argument;
                MessageCache messageCache = holder.cache;
                messageCache.onAction(action);
                return;
            }
        }
    }
}
