/*
 * Backs the favorites screen. It refreshes and pages the list, deletes, saves, loads and forwards
 * favorite messages, and works out the chat title shown for each one. Background work runs on
 * ThreadPools executors, either through RxJava Singles observed on the main thread or through an
 * AsyncTask for contact lookups. Results come back through per-call Kotlin functions or through
 * the FavoriteCallback held in callback. That callback must be assigned before any file, delete or
 * save result arrives. The helpers that launch activities are static and take the calling
 * Activity.
 */
package org.garrorio.wowtalkbiz.me;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

import unnamed.ActionCallback;
import unnamed.ActionRunner;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.AppContext;
import androidx.lifecycle.AndroidViewModel;
import unnamed.BiFunction;
import unnamed.Callback;
import unnamed.CallbackRouter;
import unnamed.ChatMessage3;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.ConversationLoader;
import unnamed.CreateObservable;
import unnamed.DeviceUtils;
import unnamed.FavoriteMsgLoader;
import unnamed.FavoriteRefreshRunnable;
import unnamed.FavoriteType;
import unnamed.FileUriProvider;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.OpenLocationCallback;
import unnamed.Logger2;
import io.reactivex.Single;
import io.reactivex.Observable;
import unnamed.PanelUtil;
import unnamed.Pair2;
import unnamed.PendingLiveData;
import unnamed.PermissionHelper;
import unnamed.FavoriteResult;
import unnamed.ResultSupplier;
import io.reactivex.Scheduler;
import unnamed.SearchHighlighter;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import kotlin.Triple;
import unnamed.ColorUtil;
import kotlin.Unit;

/**
 * 收藏消息的逻辑
 */
public final class FavoriteMsgViewModel extends AndroidViewModel {

    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds the current favorites list; loadMoreFavorites reads the first entity's message id from
     * its data and uses it as the paging anchor.
     */
    public final PendingLiveData<FavoriteResult<List<FavoriteMsgEntity>>> favoriteList = new PendingLiveData<>();
    public final PendingLiveData<Pair2<Integer, ChatMessage3>> favoriteResult = new PendingLiveData<>();
    public final PendingLiveData<List<String>> pathList = new PendingLiveData<>();
    /**
     * Callbacks waiting for contact info, keyed by contactId. An entry is added by loadTargetInfo
     * and removed by TargetInfoTask.onPostExecute, so callers asking for the same contact at the
     * same time share one lookup.
     */
    public final HashMap<String, Set<Function1<IContact, Unit>>> pendingCallbacks = new HashMap<>();
    public String accountId;
    /**
     * Receives the file, save, error and delete results. The static helpers and callback classes
     * throw UninitializedPropertyAccessException("mCallback") when it is still null.
     */
    public FavoriteCallback callback;

    public interface FavoriteCallback {
         /**
          * Receives the Boolean from FileCheckedCallback, or false directly from DownloadCallback
          * when the file is absent.
          */
         void onFileChecked(boolean isFileExists);
         //错误回调
         void onError(int errorCode, ChatMessage3 msg);
         //保存结果回调
         void onSaveResult(boolean isSuccess);
         void onRefresh();
         //删除回调
         void onItemUpdated(int updateCount, long messageId);
    }

    public FavoriteMsgViewModel(Application application) {
        super(application);
    }

    /**
     * item点击时的操作
     */
    public static void openFavoriteDetail(Activity activity, FavoriteMsgEntity item) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (item == null) return;
        // Kinds -1 and 0 are ignored without any log line.
        if (-1 != item.getKind() && item.getKind() != 0) {
            ChatMessage3 message;
            // 位置消息和整段OGP消息不打开详情
            if (item.getKind() != 3 && (2 != item.getKind() || !PanelUtil.matchesOGPUrl((message = item.message).content, message.ogpData))) {
                Intent intent = new Intent(activity, FavMsgActivity.class);
                intent.putExtra("fav_item", item);
                activity.startActivityForResult(intent, 1001);
                return;
            }
            Logger2.info("FavMsgViewModel", "#onItemClick, don't deal with location/whole-ogp message");
        }
    }

    /**
     * 是否设置了accountId
     */
    public boolean isAccountSet() {
        // Null, empty and whitespace-only ids all count as unset; for example "  " returns false.
        return !(accountId == null || StringsKt.isBlank(accountId));
    }

    /**
     * 刷新数据
     *
     * @param favoriteType 收藏类型
     * @param keywords     关键字
     */
    public static void refreshFavorites(FavoriteMsgViewModel viewModel, FavoriteType favoriteType, boolean isMusic, String keywords, int i) {
        // Bits in i choose defaults: bit 1 replaces favoriteType with ALL and bit 4 replaces
        // keywords with null. For i = 5 both are replaced; for i = 0 the values passed in are
        // kept.
        FavoriteType favType = (i & 1) != 0 ? FavoriteType.ALL : favoriteType;
        String keyWords = (i & 4) != 0 ? null : keywords;
        Intrinsics.checkNotNullParameter(favType, "favoriteType");
        // The refresh runs on highExecutor, off the calling thread.
        ThreadPools.highExecutor.execute(new FavoriteRefreshRunnable(viewModel, favType, isMusic, keyWords));
    }

    /**
     * 加载更多数据
     */
    public void loadMoreFavorites(final FavoriteType favoriteType, final boolean isMusic) {
        Intrinsics.checkNotNullParameter(favoriteType, "favoriteType");

        FavoriteResult<List<FavoriteMsgEntity>> value = favoriteList.getValue();
        List<FavoriteMsgEntity> list = value != null ? (List) value.data : null;
        FavoriteMsgEntity entity = list != null ? CollectionsKt.firstOrNull(list) : null;
        // The anchor is 0 when there is no value, the list is empty, or the first entity has no
        // message.
        long lastFirstMessageId = entity != null && entity.message != null ? entity.message.messageId : 0;
        ThreadPools.highExecutor.execute(new FavoriteMsgLoader(this, favoriteType, isMusic, lastFirstMessageId));
    }

    /**
     * Runs FileUriProvider with the file and isFile flag on defaultExecutor, then delivers its
     * single result on the main thread to callback, wrapped in CallbackRouter. The callbacks
     * passed in this package cast that result to Boolean. DownloadCallback passes isFile false,
     * and the save paths pass true.
     */
    public static void downloadFile(FavoriteMsgViewModel viewModel, File file, boolean isFile, Function1 callback) {
        FileUriProvider runnable = new FileUriProvider(viewModel, isFile, file);
        Scheduler ioScheduler = Schedulers.io();
        Single op = Single.fromObservable(Observable.create(runnable).subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))).observeOn(AndroidSchedulers.mainThread());
        CallbackRouter rb = new CallbackRouter(callback, 8);
        // Stream errors never reach callback: ON_ERROR_MISSING hands them to RxJava's global error
        // handler, so no FavoriteCallback method runs on failure.
        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
        op.subscribe(new ConsumerSingleObserver<>(rb, errorConsumer));
    }

    @SuppressLint("CheckResult")
    public final void deleteFavorite(FavoriteMsgEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");

        // ActionCallback with code 3 does the removal on highExecutor; the Number it emits is read
        // as the update count.
        ActionCallback runnable = new ActionCallback(3, this, item);
        Scheduler ioScheduler = Schedulers.io();
        Single op = Single.fromObservable(new CreateObservable<>(runnable).subscribeOn(Schedulers.from(ThreadPools.highExecutor))).observeOn(AndroidSchedulers.mainThread());
        Consumer c1 = new Consumer() {
            @Override
            public final void accept(Object updateCount) {
                int count = ((Number) updateCount).intValue();
                FavoriteCallback f1 = FavoriteMsgViewModel.this.callback;
                if (f1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCallback");
                    throw null;
                }
                // item.message must be non-null, because its messageId is passed along with the
                // count.
                f1.onItemUpdated(count, item.message.messageId);
            }
        };
        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
        op.subscribe(new ConsumerSingleObserver<>(c1, errorConsumer));
    }

    /**
     * 转发消息
     */
    public static void forwardMessage(Activity activity, ChatMessage3 msg) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(msg, "message");
        // An expired file of type "u" stops with its own toast before the permission check, so the
        // expiry notice wins when both apply.
        if ("u".equals(msg.messageType) && msg.isFileExpired(activity)) {
            ToastUtils.showToast(activity, R.string.msg_transfer_file_outofdate_toast);
            return;
        }
        if (!msg.canForward(activity)) {
            ToastUtils.showToast(activity, R.string.operation_no_permission);
            return;
        }

        Intent intent = new Intent(activity, ForwardMessageActivity.class);
        ForwardMessage fm = new ForwardMessage();
        fm.isTransfer = true;
        // The source message id is sent as favoriteId, and isTransfer is set alongside it.
        fm.favoriteId = msg.messageId;
        // "ref" messages are forwarded with type "0"; every other type is copied unchanged.
        if ("ref".equals(msg.messageType))
            fm.msgType = "0";
        else
            fm.msgType = msg.messageType;
        fm.ogp = msg.ogpData;
        fm.content = msg.getText();
        // Expiration is cleared on the forwarded copy, after the source message's own expiry was
        // checked above.
        fm.clearFileExpiration();
        fm.thumbPath = msg.thumbPath;
        fm.mediaPath = msg.mediaPath;
        intent.putExtra("forward_message", fm);
        activity.startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadTargetInfo(ChatMessage3 message, Function1<? super IContact, Unit> u) {
        Intrinsics.checkNotNullParameter(message, "message");
        HashMap<String, Set<Function1<IContact, Unit>>> calbacks = pendingCallbacks;
        // A lookup for this contact is already running, so the function is only queued; that
        // task's onPostExecute will call it.
        if (calbacks.containsKey(message.contactId)) {
            Set set = calbacks.get(message.contactId);
            Intrinsics.checkNotNull(set);
            set.add(u);
            return;
        }

        // LinkedHashSet calls functions in the order they registered and keeps one copy of a
        // function instance, so registering the same instance twice gives one call.
        Set set = new LinkedHashSet();
        set.add(u);
        String targetId = message.contactId;
        Intrinsics.checkNotNullExpressionValue(targetId, "targetId");
        calbacks.put(targetId, set);

        // Only the first caller for an id starts a TargetInfoTask. The entry is removed when the
        // task finishes, so a later call starts a fresh lookup.
        new TargetInfoTask(message, this).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    /**
     * 跳转到地图
     */
    public static void openLocationMessage(Activity activity, String messageContent, Callback changeListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(messageContent, "messageContent");
        Intrinsics.checkNotNullParameter(changeListener, "changeToOtherAppsListener");
        String address;
        double dLatitude;
        double dLongitude;
        // Empty content, or content for which JsonUtils.parse returns null, gives a null address
        // and coordinates 0.0, 0.0.
        if (!TextUtils.isEmpty(messageContent)) {
            JsonObject json = JsonUtils.parse(messageContent);
            address = json != null ? JsonUtils.getString(json, "address", null) : null;
            dLongitude = json != null ? JsonUtils.getDouble(json, "longitude") : 0.0D;
            dLatitude = json != null ? JsonUtils.getDouble(json, "latitude") : 0.0D;
        } else {
            address = null;
            dLongitude = 0.0D;
            dLatitude = 0.0D;
        }

        // An empty or null address is shown as "......".
        String displayAddress = TextUtils.isEmpty(address) ? "......" : address;
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        String[] permissions = PermissionHelper.locationPermissions;
        OpenLocationCallback action = new OpenLocationCallback(dLatitude, dLongitude, displayAddress, activity, changeListener);
        // OpenLocationCallback, holding the parsed coordinates and address, is passed to the
        // request for the location permissions.
        permissionHelper.requestPermissions(permissions, action, true);
    }

    @SuppressLint("CheckResult")
    public final void saveFavoriteFile(ChatMessage3 message, ResultSupplier<Unit> u, BiFunction<? super Integer, ? super ChatMessage3, Unit> u1) {
        Intrinsics.checkNotNullParameter(message, "message");
        // 如果是file类型, 且过期, 则提示用户过期了
        if ("u".equals(message.messageType) && message.isFileExpired(AppContext.getContext())) {
            // In this case only u is called and no background work starts; u1 never runs.
            u.getResult();
            return;
        }
        // ActionRunner with code 6 runs on highExecutor. The Pair2 it emits is unpacked by
        // FileResultConsumer into u1(Integer, ChatMessage3) on the main thread.
        ActionRunner runnable = new ActionRunner(6, this, message);
        Scheduler ioScheduler = Schedulers.io();
        Single op = Single.fromObservable(new CreateObservable<>(runnable).subscribeOn(Schedulers.from(ThreadPools.highExecutor))).observeOn(AndroidSchedulers.mainThread());
        FileResultConsumer fileResultConsumer = new FileResultConsumer<>(u1);
        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
        op.subscribe(new ConsumerSingleObserver<>(fileResultConsumer, errorConsumer));
    }

    /**
     * 打开链接
     */
    public static void openLink(Activity activity, OGPData data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (data == null) {
            Logger2.warn("FavMsgViewModel", "ogp data is null, after ogp layout showed!");
            return;
        }

        Uri uri = Uri.parse(data.wrappedUrl);
        String uriStr = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriStr, "toString(...)");
        // The prefix check is case-sensitive. Both "http" and "https" URLs go to
        // DeviceUtils.openWebPage, while an upper-case "HTTP" URL or any other scheme takes the
        // intent path.
        if (StringsKt.startsWith(uriStr, "http", false)) {
            DeviceUtils.openWebPage(activity, uri);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("com.android.browser.application_id", activity.getPackageName());
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 65536);
            Intrinsics.checkNotNullExpressionValue(list, "queryIntentActivities(...)");
            // startActivity throws ActivityNotFoundException when nothing resolves the intent, so
            // the query comes first and the empty case only logs.
            if (list.isEmpty()) {
                Logger2.warn("FavMsgViewModel", "There is no app can resolve the intent! uri " + uri);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void loadMessage(long msgId, Function1<? super Triple<Boolean, Integer, ? extends ChatMessage3>, Unit> u) {
        // ConversationLoader runs with msgId on highExecutor. Its Triple reaches u on the main
        // thread through ResultConsumer, and errors go to ON_ERROR_MISSING instead of u.
        ConversationLoader loader = new ConversationLoader(this, msgId);
        Observable observable = Observable.create(loader);
        ThreadPools.NamedThreadPoolExecutor executor = ThreadPools.highExecutor;
        Scheduler scheduler2 = Schedulers.io();
        Single op = Single.fromObservable(observable.subscribeOn(Schedulers.from(executor))).observeOn(AndroidSchedulers.mainThread());
        ResultConsumer resultConsumer = new ResultConsumer<>(u);
        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
        op.subscribe(new ConsumerSingleObserver<>(resultConsumer, errorConsumer));
    }

    public final SpannableString colorTitle(ChatMessage3 messageItem) {
        Intrinsics.checkNotNullParameter(messageItem, "message");
        Context context = (WeldaBexApplication) getApplication();
        // This call also writes the resolved name into message.displayName.
        Pair2<String, String> title = this.resolveDisplayName(messageItem);
        String prefix = title.first;
        String colorText = "" + prefix + title.second;
        int color = context.getResources().getColor(R.color.red);
        // colorSubstring gets the full prefix-plus-name text, the prefix and R.color.red. With an
        // empty prefix the text is just the name.
        return SearchHighlighter.colorSubstring(color, colorText, prefix);
    }

    /**
     * Returns a (prefix, name) pair for the message's chat and writes the name back to
     * message.displayName. For group rooms it may also set groupNameChangedType to 2 on the room
     * object.
     */
    public final Pair2<String, String> resolveDisplayName(ChatMessage3 message) {
        Context context = (WeldaBexApplication) this.getApplication();
        String prefixText = "";
        String name;
        if (message.isGroupChat) {
            GroupChatRoom groupRoom = message.groupChatRoom;
            int prefixResIdx = 0;
            if (groupRoom != null) {
                if (groupRoom.groupName != null)
                    name = groupRoom.groupName;
                else
                    name = "";

                // The default title replaces the name for a temporary group whose name change type
                // is still 0. It also does so for a non-temporary group with parentGroupId "-1"
                // and an empty name. This test runs before the type is set to 2 below, so on a
                // later call the same temporary room keeps its own name.
                if ((groupRoom.isTempGroup && groupRoom.groupNameChangedType == 0) ||
                        (!groupRoom.isTempGroup && "-1".equals(groupRoom.parentGroupId) && TextUtils.isEmpty(groupRoom.groupName)))
                    name = context.getString(R.string.group_chat_title_default);
                if (groupRoom.isDisbanded) {
                    // Disbanded temporary rooms get the disbanded prefix; other disbanded rooms
                    // get the deleted prefix.
                    prefixResIdx = groupRoom.isTempGroup ? R.string.messagecomposer_title_prefix_disbanden : R.string.messagecomposer_title_prefix_deleted;
                    prefixText = context.getString(prefixResIdx);
                    groupRoom.groupNameChangedType = 2;
                } else if (groupRoom.isTempGroup) {
                    //群组被踢人了,或自己退出了
                    if (groupRoom.isExited()) {
                        groupRoom.groupNameChangedType = 2;
                        prefixText = context.getString(R.string.messagecomposer_title_prefix_quit);
                    }
                } else if (!groupRoom.isMember() || groupRoom.isPendingExit()) {
                    groupRoom.groupNameChangedType = 2;
                    prefixResIdx = R.string.messagecomposer_title_prefix_quit;
                    prefixText = context.getString(prefixResIdx);
                }

                // The all-members name overrides every earlier name choice but leaves the prefix
                // as it is.
                if (groupRoom.isAllMembersGroup()) {
                    name = context.getString(R.string.root_dept_name_all_members);
                }
            } else {
                name = context.getString(R.string.group_chat_title_default);
            }

            // Fallback when both parts are empty: the default title is used, plus the disbanded
            // prefix only when a room object exists. For example, a member of a non-temporary room
            // with parentGroupId "5" and a null groupName gets that prefix and the default title.
            if (TextUtils.isEmpty(prefixText) && TextUtils.isEmpty(name)) {
                if (groupRoom != null)
                    prefixText = context.getString(R.string.messagecomposer_title_prefix_disbanden);
                name = context.getString(R.string.group_chat_title_default);
            }
        } else {
            BuddyDetail buddyDetail = message.buddyDetail;

            if (buddyDetail != null) {
                name = buddyDetail.getDisplayName();
            } else {
                name = null;
            }
            if (name == null)
                name = "";

            // Deleted buddies keep their display name and only gain the deleted prefix.
            if (buddyDetail != null && buddyDetail.hasDeleted)
                prefixText = context.getString(R.string.messagecomposer_title_prefix_deleted);
            else if (buddyDetail != null && buddyDetail.isOfficialAccount()) {
                AppPreferences.getInstance(context);
                String companyId = AppPreferences.getCompanyId();
                // With no company id, every official account shows the manager notice name, or
                // msg_notice_display_name when that name is empty.
                if (TextUtils.isEmpty(companyId)) {
                    AppPreferences.getInstance(context);
                    name = AppPreferences.getManagerNoticeName();
                    Intrinsics.checkNotNullExpressionValue(name, "getManagerNoticeName(...)");
                    if (TextUtils.isEmpty(name))
                        name = context.getString(R.string.msg_notice_display_name);
                } else {
                    // With a company id, only the account whose userId matches (ignoring case)
                    // ColorUtil.concat of companyId, "_" and companyId gets the notice name. Other
                    // official accounts keep their display name.
                    String id = ColorUtil.concat(companyId, "_", companyId);
                    boolean isManagerAccount = StringsKt.equals(id, buddyDetail.userId, true);
                    if (isManagerAccount) {
                        AppPreferences.getInstance(context);
                        name = AppPreferences.getManagerNoticeName();
                        Intrinsics.checkNotNullExpressionValue(name, "getManagerNoticeName(...)");
                        if (TextUtils.isEmpty(name))
                            name = context.getString(R.string.msg_notice_display_name);
                    } else {
                        name = buddyDetail.getDisplayName();
                        if (name == null)
                            name = "";
                    }
                }
            } else if (buddyDetail == null || (!buddyDetail.hasDeleted && TextUtils.isEmpty(name)))
                name = context.getString(R.string.single_chat_title_default);
        }

        // Only the name is stored on the message; the prefix is returned but not kept.
        message.displayName = name;
        return new Pair2<String, String>(prefixText, name);
    }
}
