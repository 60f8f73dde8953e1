package unnamed;

import io.reactivex.functions.Consumer;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

import org.slf4j.ILoggerFactory;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.WFile;
import org.weldabex.api.model.json.ApprovalNotice;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

/**
 * The type of host depends on kind, and each method casts host to the type it expects. Calling a
 * method meant for another kind therefore fails with a ClassCastException. accept, onData,
 * onProgress and onChunk pick their branch by kind.
 */
public final class CallbackRouter implements LazySocketAdapter.SocketClassMatcher, DataSink, Consumer, ListenerBridge, Callable2, ReaderFactory, Invokable, FileTransferListener, ILoggerFactory, ReviewListener, LogSink, IndexListener {
    public Object host;
    public final int kind;

    public CallbackRouter(Object obj, int kind) {
        this.kind = kind;
        this.host = obj;
    }

    public static Class ghostViewClass;
    public static boolean ghostViewLoaded;
    public static Method ghostViewAddMethod;
    public static boolean ghostViewMethodsLoaded;
    public static Method ghostViewRemoveMethod;
    public static boolean ghostViewRemoveLoaded;

    public static void loadGhostViewClass() {
        // The lookup runs at most once. The flag is set even on failure, so ghostViewClass then
        // stays null and is not looked up again.
        if (!ghostViewLoaded) {
            try {
                ghostViewClass = Class.forName("android.view.GhostView");
            } catch (ClassNotFoundException e) {
                Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e);
            }
            ghostViewLoaded = true;
        }
    }

    /**
     * 0, 1 and 2 map to assigned, own and related; any other value gives null.
     */
    public static String getTaskFilterLabel(int i) {
        Context applicationContext = AppContext.get();
        if (i != 0) {
            if (i != 1) {

                if (i != 2) {

                    return null;
                } else {
                    return applicationContext.getString(TaskStrings.task_filter_related);

                }
            } else {
                return applicationContext.getString(TaskStrings.task_filter_own);

            }
        } else {
            return applicationContext.getString(TaskStrings.task_filter_assigned);

        }

    }

    @Override
    public boolean isSocketClassInPackage(SSLSocket socket) {
        return StringUtil2.startsWith(socket.getClass().getName(), Intrinsics.stringPlus(".", (String) this.host), false);
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            default: {
                // Every kind other than 3 and 8 lands here, so value must be an ApprovalNotice or
                // null.
                ApprovalNotice approvalNotice = (ApprovalNotice) value;
                HashMap notificationMap = TaskNotifier.notificationMap;
                if (approvalNotice != null) {
                    Context context = (Context) this.host;
                    if (context != null) {
                        AppPreferences appPreferences = AppPreferences.getInstance(context);
                        appPreferences.getClass();
                        // The checks run in order: approval feature, then the per-type switch
                        // (which defaults to on), then quiet hours. Each refusal only logs.
                        if (!AppPreferences.isEasFlag()) {
                            Logger2.info("UtilsNotification", "#showNotification(approval), discard, approval func is off!");
                            return;
                        }
                        if (!AppPreferences.defaultPrefs.getBoolean("notification_approval_flag", true)) {
                            Logger2.info("UtilsNotification", "#showNotification(approval), discard, notification switch is off!");
                            return;
                        }
                        if (!QuietHours.isAllowed(context)) {
                            Logger2.info("UtilsNotification", "#showNotification(approval), discard, it's out of the allowed time period!");
                            return;
                        }
                        Context applicationContext = context.getApplicationContext();
                        Buddy fromBuddy = approvalNotice.getFromBuddy();
                        String senderName;
                        // A visible nickname is shortened with a limit of 10. A hidden one falls
                        // back to the placeholder. The owner name is used only when there is no
                        // nickname.
                        if (fromBuddy != null && !TextUtils.isEmpty(fromBuddy.nickname)) {
                            if (fromBuddy.isVisibleTo(context, false)) {
                                int limit = 10;
                                senderName = TaskNotifier.shortenName(limit, fromBuddy.nickname);
                            } else {
                                senderName = context.getString(R.string.message_sender_invisible);
                            }
                        } else if (approvalNotice.getOwnerName() != null) {
                            senderName = approvalNotice.getOwnerName();
                        } else {
                            senderName = context.getString(R.string.message_sender_invisible);
                        }
                        String message;
                        if (approvalNotice.isCc()) {
                            message = context.getResources().getString(R.string.cooperation_notice_approval_cc, senderName, approvalNotice.getApprovalTitle());
                        } else {
                            message = context.getResources().getString(R.string.cooperation_notice_approval_to_approve, senderName, approvalNotice.getApprovalTitle());
                        }
                        Intent intent = new Intent(applicationContext, StartActivity.class);
                        intent.setFlags(536870912);
                        intent.putExtra("notification_type", 1246);
                        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 201326592);
                        WeldaBexApplication weldabexApp = (WeldaBexApplication) applicationContext;
                        // In the foreground only the in-app alert is shown, and no system
                        // notification is posted.
                        if (WeldaBexApplication.hasCurrentActivity() || TaskNotifier.isAppVisible()) {
                            TaskNotifier.alertInApp(applicationContext, null);
                            return;
                        }
                        if (pendingIntent != null) {
                            // 1246 is both the notification id and the notification_type extra, so
                            // a newer approval notice replaces the older one.
                            TaskNotifier.showNotification(applicationContext, null, "ChatApp", null, message, message, pendingIntent, 1246, null, null, null, null);

                            return;
                        }
                        return;
                    }
                }
                Logger2.warn("UtilsNotification", "#showNotification(approval), notice/context is null!");
                return;
            }
            case 3: {
                Set selected = (Set) value;
                Intrinsics.checkNotNullParameter(selected, "it");
                AppointmentDetailPresenter appointmentDetailPresenter = (AppointmentDetailPresenter) this.host;
                appointmentDetailPresenter.view.showSelection(selected);
                return;
            }
            case 8: {
                Boolean result = (Boolean) value;
                result.getClass();
                ((BooleanCallback) this.host).onResult(result);
                return;
            }
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) this.host;
        // While adapter.U() is true, adapter positions are one past the source positions. The
        // other range callbacks apply the same shift.
        int actualPositionStart = adapter.U() ? positionStart + 1 : positionStart;
        adapter.l(actualPositionStart, itemCount);
    }

    @Override
    public void onIndexChanged(int index) {
        int day = index;
        WheelPickerViews wheelPickerViews = (WheelPickerViews) this.host;
        int year = wheelPickerViews.startYear + wheelPickerViews.yearWheel.getCurrentItem();
        int currentDay = wheelPickerViews.dayWheel.getCurrentItem();
        // Here index is the month wheel position. From leapMonth(year) onward the wheel has one
        // extra entry, so the index itself is the month. Before it, index + 1 is the month.
        if (LunarCalendarUtil.leapMonth(year) != 0 && day > LunarCalendarUtil.leapMonth(year) - 1) {
            // The leap month's own length is used only when the month wheel sits on
            // leapMonth(year) + 1.
            if ((wheelPickerViews.monthWheel.getCurrentItem() == LunarCalendarUtil.leapMonth(year) + 1)) {
                wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.leapDays(year))));

                day = LunarCalendarUtil.leapDays(year);

            } else {
                wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.monthDays(year, day))));

                day = LunarCalendarUtil.monthDays(year, day);

            }
        } else {
            wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.monthDays(year, day + 1))));

            day = LunarCalendarUtil.monthDays(year, day + 1);

        }
        // From here day holds the month length. A selected day past the end is clamped to the last
        // day; for example, with 29 days item 29 moves to 28.
        if (currentDay > day - 1) {
            wheelPickerViews.dayWheel.setCurrentItem(day - 1);
        }
    }

    @Override
    public Slf4jLogger getLogger(String key) {
        ConcurrentHashMap<String, TaggedLogger> map = (ConcurrentHashMap<String, TaggedLogger>) this.host;
        TaggedLogger value = map.get(key);
        if (value == null) {
            TaggedLogger created = new TaggedLogger(key);
            // Two threads can race past the null check. putIfAbsent keeps the first logger stored,
            // so every caller gets the same instance for a key.
            TaggedLogger existing = map.putIfAbsent(key, created);
            value = existing;

            if (existing == null) {
                value = created;
            }
        }
        return value;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) this.host;
        int actualPositionStart = adapter.U() ? positionStart + 1 : positionStart;
        BaseLoadMoreModule adapterHelper = adapter.y;
        // With load-more enabled and adapter.e() at 0, one extra item is removed after the range.
        if (adapterHelper != null && adapterHelper.isLoadMoreEnabled() && adapter.e() == 0) {
            adapter.m(actualPositionStart, itemCount + 1);
        } else {
            adapter.m(actualPositionStart, itemCount);
        }
    }

    @Override
    public void reserveEndViewTransition(ViewGroup viewGroup, View view) {
        // Nothing to reserve for this view.
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) this.host;
        int actualPositionStart = adapter.U() ? positionStart + 1 : positionStart;
        adapter.b_4.d(actualPositionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) this.host;
        int from = adapter.U() ? fromPosition + 1 : fromPosition;
        int to = adapter.U() ? toPosition + 1 : toPosition;
        adapter.b_4.c(from, to);
    }

    @Override
    public Object createEmptyEnumSet() {
        Type _javaType = (Type) this.host;
        // Only a parameterized type with a class argument works, such as EnumSet<Color>. A raw
        // EnumSet or a type variable argument throws.
        if (_javaType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) _javaType;
            Type elemType = pt.getActualTypeArguments()[0];
            if (elemType instanceof Class<?>) {
                return EnumSet.noneOf((Class) elemType);
            }
        }
        throw new ProcessingException("Invalid EnumSet type: " + _javaType.toString());
    }

    @Override
    public void onData(int code, byte[] data) {
        switch (this.kind) {
            case 12: {
                StringBuilder sb = new StringBuilder("downLoadThumb fail:");
                WpsFileUploadTask wpsFileUploadTask = (WpsFileUploadTask) this.host;
                // The path is logged before it is cleared, so the log still shows it.
                ChannelBindingHelpers.logBuilt(sb, wpsFileUploadTask.remoteFile2.localThumbnailPath, "MsgTaskManager");
                WFile wFile = wpsFileUploadTask.remoteFile2;
                // Only the path for the file actually requested is cleared: the thumbnail path on
                // the secondary-server path, otherwise the main path.
                if (wpsFileUploadTask.useSecondaryServer) {
                    wFile.localThumbnailPath = null;
                } else {
                    wFile.localPath = null;
                }
                wpsFileUploadTask.finish(null);
                return;
            }
            default: {
                DocDownloadTask docDownloadTask = (DocDownloadTask) this.host;
                docDownloadTask.downloaded = false;
                docDownloadTask.finish(null);
                return;
            }
        }
    }

    @Override
    public void onReviewReceived(Review review) {
        Intrinsics.checkNotNullParameter(review, "review");
        int noId = TimelineDetailActivity.NO_ID;
        TimelineDetailActivity activity = (TimelineDetailActivity) this.host;
        activity.hideKeyboard();
        BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(activity);
        bottomButtonBoard.addButton(0, activity.getString(R.string.moments_comment), 0, new ClickHandler(activity, review, bottomButtonBoard, 6));
        bottomButtonBoard.addButton(0, activity.getString(R.string.chat_menu_copy), 0, new ActionClickListener8(activity, review, bottomButtonBoard, 8));
        AppPreferences appPreferences = AppPreferences.getInstance(activity);
        appPreferences.getClass();
        String uid = AppPreferences.getUid();
        ChatDatabase chatDatabase = ChatDatabase.getInstance(activity);
        Moment current = activity.moment;
        // activity.moment must be set, otherwise this throws before any menu is shown.
        Intrinsics.checkNotNull(current);
        Moment moment = chatDatabase.getMomentById(current.localId);
        // Delete is offered only to the review's author or the moment's author. Comment and copy
        // are always offered.
        if (Intrinsics.areEqual(uid, review.authorId) || (moment != null && Intrinsics.areEqual(moment.author.userId, uid))) {
            bottomButtonBoard.addButton(0, activity.getString(R.string.contacts_local_delete), 1, new MultiActionClickListener(bottomButtonBoard, activity, review, 7));
        }
        View commentInput = activity.commentInputEt;
        // If commentInputEt is still null, the board is never shown and the method ends by
        // throwing.
        if (commentInput != null) {
            commentInput.clearFocus();
            bottomButtonBoard.show();

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCommentInputET");

            throw null;
        }
    }

    @Override
    public void onProgress(int code, int progress, double amount) {
        switch (this.kind) {
            case 12: {
                Integer[] values = new Integer[1];
                int value = progress;
                values[0] = value;
                ((WpsFileUploadTask) this.host).publishProgress(values);
                return;
            }
            default: {
                StringBuilder builder = FragmentTransactions.builderOf(progress, "#getDocFileFromServer, progress ", ", file ");
                DocDownloadTask task = (DocDownloadTask) this.host;
                Logger2.info("eZ0", builder.append(task.fileName).toString());
                Integer[] values = new Integer[1];
                int value = progress;
                values[0] = value;
                // The latest value is stored even when no callback is set, so a callback attached
                // later can read it.
                task.progress = value;
                TimelineDocAdapter.DownloadCallback callback = task.callback;
                if (callback != null) {
                    callback.onProgress(value);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat barcodeFormat) {
        if (barcodeFormat != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + barcodeFormat);
        }
        // A UPC-A code is an EAN-13 code with a leading zero. For example, "036000291452" is
        // encoded as "0036000291452".
        String padded = "0".concat(contents);
        BarcodeFormat ean13 = BarcodeFormat.EAN_13;
        return ((Ean13Writer) this.host).encode(padded, ean13);
    }

    @Override
    public SocketAdapter findOpenSslSocketImpl(SSLSocket sslSocket) {
        Class clazz = sslSocket.getClass();
        Class clazz2 = clazz;
        // The superclass chain is walked by simple name. The adapter is built from the matching
        // class, not the socket's runtime class.
        while (!clazz2.getSimpleName().equals("OpenSSLSocketImpl")) {
            clazz2 = clazz2.getSuperclass();
            if (clazz2 == null) {
                throw new AssertionError(Intrinsics.stringPlus(clazz, "No OpenSSLSocketImpl superclass of socket of type "));
            }
        }
        return new AndroidSocketAdapter(clazz2);
    }

    @Override
    public ClassData createReader(ClassId classId) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        FqName fqName = classId.g();
        Intrinsics.checkNotNullExpressionValue(fqName, "classId.packageFqName");
        // Returns the first non-null reader among deserialized fragments of the class's package,
        // or null when none has one.
        for (PackageFragmentDescriptor fragment : (ArrayList<PackageFragmentDescriptor>) CollectionUtils.packageFragments((PackageFragmentProvider) this.host, fqName)) {
            if (fragment instanceof DeserializedPackageFragment) {
                ClassData classData = ((DeserializedPackageFragment) fragment).i1().createReader(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat newInsets) {
        // The top inset is kept so newInsets is rebuilt only if the top value changes.
        int systemBarInsetTopCurrent = newInsets.d();
        androidx.appcompat.app.d delegate = (androidx.appcompat.app.d) this.host;
        delegate.getClass();
        int systemBarTop = newInsets.d();
        View subDecor = delegate.C;
        boolean drawStatusGuard;

        // Without delegate.C or margin layout params, no guard is drawn and the insets pass
        // through unchanged.
        if (subDecor == null || !(subDecor.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            drawStatusGuard = false;

        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) delegate.C.getLayoutParams();
            boolean marginsChanged = false;
            if (delegate.C.isShown()) {
                // Both Rects are created once and reused on later calls.
                if (delegate.k0 == null) {
                    delegate.k0 = new Rect();
                    delegate.l0 = new Rect();
                }
                Rect nonDecorInsets = delegate.k0;
                Rect compareRect = delegate.l0;
                nonDecorInsets.set(newInsets.b(), newInsets.d(), newInsets.c(),
                        newInsets.a());
                ViewGroup viewGroup = delegate.I;

                // ViewUtils.a may be null. A failed reflective call is only logged, and
                // nonDecorInsets keeps the values set from the insets.
                Method computeFitSystemWindows = ViewUtils.a;
                if (computeFitSystemWindows != null) {
                    try {
                        computeFitSystemWindows.invoke(viewGroup, nonDecorInsets, compareRect);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }
                int newTopMargin = nonDecorInsets.top;
                int newLeftMargin = nonDecorInsets.left;
                int newRightMargin = nonDecorInsets.right;
                ViewGroup viewGroup2 = delegate.I;
                WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.a_4;
                WindowInsetsCompat rootInsets = ((ViewCompat.e) null).a(viewGroup2);
                int leftInset = rootInsets == null ? 0 : rootInsets.b();
                int rightInset = rootInsets == null ? 0 : rootInsets.c();
                if (mlp.topMargin != newTopMargin || mlp.leftMargin != newLeftMargin || mlp.rightMargin != newRightMargin) {
                    marginsChanged = true;
                    mlp.topMargin = newTopMargin;
                    mlp.leftMargin = newLeftMargin;
                    mlp.rightMargin = newRightMargin;
                }
                Context context2 = delegate.r;
                // A guard view is created only when the top margin is positive and none exists
                // yet. An existing one only has its height and side margins updated.
                if (newTopMargin <= 0 || delegate.K != null) {
                    if (delegate.K != null) {
                        ViewGroup.MarginLayoutParams guardParams =
                                (ViewGroup.MarginLayoutParams) delegate.K.getLayoutParams();
                        if (guardParams.height != mlp.topMargin || guardParams.leftMargin != leftInset
                                || guardParams.rightMargin != rightInset) {
                            guardParams.height = mlp.topMargin;
                            guardParams.leftMargin = leftInset;
                            guardParams.rightMargin = rightInset;
                            delegate.K.setLayoutParams(guardParams);
                        }
                    }
                } else {
                    delegate.K = new View(context2);
                    // It starts GONE (8) and gets its final visibility once all branches are done.
                    delegate.K.setVisibility(8);
                    FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1,
                            mlp.topMargin, 51);
                    guardParams.leftMargin = leftInset;
                    guardParams.rightMargin = rightInset;
                    delegate.I.addView(delegate.K, -1, guardParams);
                }
                if (delegate.K == null) {
                    drawStatusGuard = false;
                } else {
                    drawStatusGuard = true;
                }
                // The colour is set only while the guard is not VISIBLE (0). Flag 8192 selects the
                // light variant.
                if (drawStatusGuard && delegate.K.getVisibility() != 0) {
                    View statusGuard = delegate.K;
                    int color;
                    if ((statusGuard.getWindowSystemUiVisibility() & 8192) != 0) {
                        color = ColorResolver.Impl.getColor(context2, DecorColors.abc_decor_view_status_guard_light);
                    } else {
                        color = ColorResolver.Impl.getColor(context2, DecorColors.abc_decor_view_status_guard);
                    }
                    statusGuard.setBackgroundColor(color);
                }
                // While delegate.P is false, a drawn guard takes over the top inset, so the top is
                // passed on as 0.
                if (!delegate.P && drawStatusGuard) {
                    systemBarTop = 0;
                }

            } else {
                // When delegate.C is not shown, its top margin drops back to 0 and no guard is
                // drawn.
                drawStatusGuard = false;
                if (mlp.topMargin != 0) {
                    marginsChanged = true;
                    mlp.topMargin = 0;
                }

            }

            // Layout params are reassigned only on change, so an unchanged pass does not trigger a
            // new layout.
            if (marginsChanged) {
                delegate.C.setLayoutParams(mlp);
            }
        }
        View statusGuard = delegate.K;
        if (statusGuard != null) {
            int dsgVisibility;
            if (drawStatusGuard) {
                dsgVisibility = 0;
            } else {
                dsgVisibility = 8;
            }
            statusGuard.setVisibility(dsgVisibility);
        }
        if (systemBarInsetTopCurrent != systemBarTop) {
            newInsets = newInsets.f(newInsets.b(), systemBarTop, newInsets.c(),
                    newInsets.a());
        }
        return ViewCompat.j(view, newInsets);
    }

    @Override
    public void onChunk(int code, byte[] data, double amount) {
        switch (this.kind) {
            case 12: {
                WpsFileUploadTask wpsFileUploadTask = (WpsFileUploadTask) this.host;
                boolean useSecondaryServer = wpsFileUploadTask.useSecondaryServer;
                WFile wFile = wpsFileUploadTask.remoteFile2;
                if (useSecondaryServer) {
                    ChannelBindingHelpers.logBuilt(new StringBuilder("downLoadPhoto(thumb) success:"), wFile.localThumbnailPath, "MsgTaskManager");
                } else {
                    ChannelBindingHelpers.logBuilt(new StringBuilder("downLoadPhoto success:"), wFile.localPath, "MsgTaskManager");

                }
                wpsFileUploadTask.finish(null);
                return;
            }
            default: {
                DocDownloadTask docDownloadTask = (DocDownloadTask) this.host;
                docDownloadTask.downloaded = true;
                docDownloadTask.finish(null);
                return;
            }
        }
    }

    /**
     * Tries a straight read first. If that fails, it resets parser, transposes the matrix and
     * tries once more.
     */
    public DecoderResult decode(BitMatrix image, Map hints) throws FormatException, ChecksumException {
        BitMatrixParser parser = new BitMatrixParser(image);
        /**
         * Decodes a QR Code represented as a {@link BitMatrix}. A 1 or "true" is taken to mean a black module.
         */
        FormatException fe = null;
        ChecksumException ce = null;
        try {
            return this.decodeInternal(parser, hints);
        } catch (FormatException e) {
            fe = e;
        } catch (ChecksumException e) {
            ce = e;
        }

        // Anything thrown during the retry is replaced by the first failure, with a
        // FormatException preferred over a ChecksumException.
        try {

            parser.e();

            // Revert everything we did so decodeInternal can work again from scratch...
            parser.c = null;
            parser.d = null;
            parser.a = true;
            parser.d();
            parser.c();

            BitMatrix matrix = (BitMatrix) parser.b;
            // Swaps each module (x, y) with (y, x) above the diagonal. Pairs that already match
            // are left alone.
            for (int x = 0; x < matrix.b; x++) {
                for (int y = x + 1; y < matrix.f; y++) {
                    if (matrix.d(x, y) != matrix.d(y, x)) {
                        matrix.c(y, x);
                        matrix.c(x, y);

                    }
                }
            }

            DecoderResult decoded = this.decodeInternal(parser, hints);
            // The flag on the result is set only on this retry path.
            decoded.g = new BooleanFlag();
            return decoded;

        } catch (FormatException | ChecksumException e) {
            if (fe != null) {
                throw fe;
            }
            throw ce;
        }
    }

    /**
     * Reads the codeword bytes out of the unmasked matrix, splits them into blocks, runs error
     * correction on each block, and parses the data bits into text. The result records the number
     * of corrected errors.
     */
    public DecoderResult decodeInternal(BitMatrixParser parser, Map hints) throws FormatException, ChecksumException {
        Version version = parser.d();
        ErrorCorrectionLevel ecLevel = parser.c().a;
        FormatInformation formatInfo = parser.c();
        Version parsedVersion = parser.d();
        DataMask dataMask = DataMask.values()[formatInfo.b];
        BitMatrix bitMatrix = (BitMatrix) parser.b;
        int dimension = bitMatrix.f;
        // Unmasking changes bitMatrix in place, so the bits read below are already unmasked.
        dataMask.unmaskBitMatrix(bitMatrix, dimension);

        // The mask marks every module that holds no data. With parsedVersion.a = 1 the side is 4 *
        // 1 + 17 = 21.
        BitMatrix functionPattern = new BitMatrix(
                4 * parsedVersion.a + 17,
                4 * parsedVersion.a + 17);

        //TOP LEFT FINDER PATTERN + one format info bit (always dark)
        functionPattern.m(0, 0, 9, 9);
        //TOP RIGHT FINDER PATTERN + one format info bit (always dark)
        functionPattern.m(functionPattern.b - 8, 0, 8, 9);
        //BOTTOM LEFT FINDER PATTERN + one format info bit (always dark)
        functionPattern.m(0, functionPattern.f - 8, 9, 8);

        // Each alignment pattern is the 5x5 square centred on a pair of positions. The three pairs
        // that land on finder patterns are skipped.
        int[] positions = parsedVersion.b;
        int length = positions.length;

        for (int i = 0; i < length; i++) {
            //Row alignment pattern
            int row = positions[i] - 2;
            for (int j = 0; j < length; j++) {
                //Omit four corners with finder patterns
                if ((i == 0 && (j == 0 || j == length - 1)) ||
                        (i == length - 1 && j == 0)) {
                    continue;
                }
                //Col alignment pattern
                int column = positions[j] - 2;
                functionPattern.m(column, row, 5, 5);
            }
        }

        //Horizontal clock track
        functionPattern.m(6, 9, 1, 4 * parsedVersion.a);
        //Vertical clock track
        functionPattern.m(9, 6, 4 * parsedVersion.a, 1);

        // Only when parsedVersion.a is above 6 are the two 3x6 blocks masked out as well.
        if (parsedVersion.a > 6) {
            //Version information
            functionPattern.m(functionPattern.b - 11, 0, 3, 6);
            functionPattern.m(0, functionPattern.f - 11, 6, 3);
        }

        byte[] result = new byte[parsedVersion.d];
        //Current byte to store the result
        byte currentByte = 0;
        //Number of bits read into the current byte
        int bitsRead = 0;
        //Read columns in pairs, from right to left
        int readingUp = 1;
        int resultOffset = 0;
        // Columns are read in pairs from the right edge. Column 6 is skipped, so the pair after x
        // = 7 is 5 and 4. The direction flips after each pair, and the first pair is read
        // bottom-up.
        for (int x = dimension - 1; x > 0; x -= 2) {
            //Skip whole column with vertical timing pattern;
            //saves time and makes the other code proceed more cleanly
            if (x == 6) {
                x--;
            }
            for (int count = 0; count < dimension; count++) {
                int y = readingUp != 0 ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    int xx = x - col;
                    //Ignore bits covered by the function pattern
                    if (!functionPattern.d(xx, y)) {
                        //Read a bit and store it in the result
                        bitsRead++;
                        // Bits fill each byte from the most significant end. A byte is stored only
                        // once all 8 bits are read; leftover bits are dropped.
                        currentByte <<= 1;
                        if (bitMatrix.d(xx, y)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            bitsRead = 0;
                            result[resultOffset++] = currentByte;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= 1; // switch directions
        }

        // Every byte of result must be filled. A count that differs from parsedVersion.d means the
        // matrix is damaged, which is a FormatException.
        if (resultOffset != parsedVersion.d) {
            throw FormatException.a();
        }

        if (result.length != version.d) {
            throw new IllegalArgumentException();
        }
        int ecOrdinal = ecLevel.ordinal();

        Version.b ecBlocks = version.c[ecOrdinal];
        Version.a[] ecBlockArray = ecBlocks.b;

        // Each chunk holds its data codewords followed by ecCodewords error-correction codewords.
        int totalNumBlocks = 0;
        for (Version.a ecBlock : ecBlockArray) {
            totalNumBlocks += ecBlock.a;
        }
        //Build up the result arrays which contain the separate blocks
        BinaryChunk[] dataChunks = new BinaryChunk[totalNumBlocks];
        int loopIndex = 0;
        for (Version.a dataBlock : ecBlockArray) {
            for (int j = 0; j < dataBlock.a; j++) {
                int ecCodewords = ecBlocks.a;
                int chunkSize = ecCodewords + dataBlock.b;

                byte[] chunkBytes = new byte[chunkSize];
                dataChunks[loopIndex++] = new BinaryChunk(dataBlock.b, chunkBytes);
            }
        }
        //Total codewords of the shorter blocks, which come first
        int longerBlocksTotalCod = dataChunks[0].codewords.length;
        int loatow = ecBlocks.a;
        //Find where the longer blocks start
        int longerBlocksNum = totalNumBlocks - 1;
        // This scans back from the end to the last chunk as short as chunk 0. If all chunks are
        // the same length, diff ends up as totalNumBlocks and no extra codeword is placed.
        while (longerBlocksNum >= 0 && dataChunks[longerBlocksNum].codewords.length != longerBlocksTotalCod) {
            longerBlocksNum--;
        }
        int diff = longerBlocksNum + 1;
        //The number of data codewords in the shorter blocks
        int cbd = longerBlocksTotalCod - loatow;
        int rawCodewordsOffset = 0;
        // Codewords are interleaved. Byte k of every block comes before byte k + 1 of any block,
        // so the reads go round-robin across loopIndex chunks.
        for (int f = 0; f < cbd; f++) {
            for (int g = 0; g < loopIndex; g++) {
                dataChunks[g].codewords[f] = result[rawCodewordsOffset++];
            }
        }
        //Fill in the last data codeword for the dataChunks with extra data codeword
        for (int gg = diff; gg < loopIndex; gg++) {
            // Only the longer blocks get this extra data codeword, at index cbd.
            dataChunks[gg].codewords[cbd] = result[rawCodewordsOffset++];
        }
        int maxEcCodewords = dataChunks[0].codewords.length;
        //Add the remaining codewords for error correction
        for (int h = cbd; h < maxEcCodewords; h++) {
            for (int j = 0; j < loopIndex; j++) {
                // In the longer blocks the extra data codeword pushes the error-correction bytes
                // one slot later. In the example above this reads 60 + 2 + 72 = 134 bytes in
                // total.
                int offset = j < diff ? h : h + 1;
                dataChunks[j].codewords[offset] = result[rawCodewordsOffset++];
            }
        }

        int totalDataCodewords = 0;

        for (int dataBlockNum = 0; dataBlockNum < totalNumBlocks; dataBlockNum++) {
            totalDataCodewords += dataChunks[dataBlockNum].numDataCodewords;
        }
        byte[] resultBytes = new byte[totalDataCodewords];
        int errorsCorrected = 0;
        int resultBytesOffset = 0;

        for (int dataBlockNum = 0; dataBlockNum < totalNumBlocks; dataBlockNum++) {
            BinaryChunk dataBlock = dataChunks[dataBlockNum];
            byte[] dataCodewords = dataBlock.codewords;
            int numDataCodewords = dataBlock.numDataCodewords;
            int numCodewords = dataCodewords.length;
            int[] dataToRd = new int[numCodewords];
            for (int i = 0; i < numCodewords; i++) {
                // Masked to 0..255 so the decoder sees unsigned codewords, not negative bytes.
                dataToRd[i] = dataCodewords[i] & 0xFF;
            }
            int corrected;
            try {
                // Corrects dataToRd in place. A block with too many errors turns into a
                // ChecksumException, which lets decode retry.
                corrected = ((ReedSolomonDecoder) this.host).m(dataCodewords.length - numDataCodewords, dataToRd);
            } catch (DecodeException ex) {
                throw ChecksumException.a();
            }
            // Only data codewords are copied back and appended; the error-correction bytes are
            // dropped.
            for (int i = 0; i < numDataCodewords; i++) {
                dataCodewords[i] = (byte) dataToRd[i];
            }
            errorsCorrected += corrected;
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultBytesOffset++] = dataCodewords[i];
            }


        }
        char[] alphanumericChars = DecodedBitStreamParser.a;

        BitSource bts = new BitSource(resultBytes);
        StringBuilder result_1 = new StringBuilder(50);
        ArrayList<byte[]> byteSegments = new ArrayList<>(1);
        int sequenceNumber = -1;
        int parity = -1;
        boolean fc1InEffect = false;
        boolean fc1OneByteFnc = false;
        boolean fc1TwoByteFnc = false;
        CharacterSetECI currentCharacterSetEci = null;
        try {
            Mode mode;
            do {
                // While still another segment to read...
                if (bts.a() < 4) {
                    // OK, assume we're done. Really, a TERMINATOR mode should have been recorded here
                    mode = Mode.TERMINATOR;
                } else {
                    // Fewer than 4 bits left are treated as the end of the stream, not as an
                    // error.
                    mode = Mode.forBits(bts.b(4));// mode is encoded by 4 bits

                }

                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                        fc1InEffect = true;
                        fc1OneByteFnc = true;
                        break;
                    case FNC1_SECOND_POSITION:
                        fc1InEffect = true;
                        fc1TwoByteFnc = true;
                        break;
                    case STRUCTURED_APPEND:
                        if (bts.a() < 16) {
                            // not enough bits to decode
                            throw FormatException.a();
                        }
                        // Read next 8 bits (symbol sequence #) and 8 bits (parity data), then continue
                        sequenceNumber = bts.b(8);
                        parity = bts.b(8);
                        break;
                    case ECI:
                        // Count doesn't apply to ECI
                        int firstByte = bts.b(8);
                        int value;
                        // The ECI value takes one to three bytes, with the length set by the high
                        // bits of the first byte. For example, 0x81 followed by 0x02 gives (0x01
                        // << 8) | 0x02 = 258. An unknown value is a FormatException.
                        if ((firstByte & 0x80) == 0) {
                            // just one byte
                            value = firstByte & 0x7F;
                        } else if ((firstByte & 0xC0) == 0x80) {
                            // two bytes
                            value = bts.b(8) | (firstByte & 0x3F) << 8;
                        } else if ((firstByte & 0xE0) == 0xC0) {
                            // three bytes
                            value = (firstByte & 0x1F) << 16 | bts.b(16);
                        } else {
                            throw FormatException.a();
                        }
                        currentCharacterSetEci = CharacterSetECI.getCharacterSetECIByValue(value);
                        if (currentCharacterSetEci == null) {
                            throw FormatException.a();
                        }
                        break;
                    case HANZI:
                        // First handle Hanzi mode which does not start with character count
                        // Chinese mode contains a sub set indicator right after mode indicator
                        int subset = bts.b(4);
                        // Only subset 1 produces characters. The count is still read for any other
                        // subset.
                        int countHanzi = bts.b(mode.getCharacterCountBits(version));

                        if (subset == 1) {
                            DecodedBitStreamParser.c(bts, result_1, countHanzi);
                        }
                        break;
                    default:
                        // "Normal" QR code modes:
                        // How many characters will follow, encoded in this mode?
                        int count = bts.b(mode.getCharacterCountBits(version));
                        switch (mode) {
                            case NUMERIC:
                                DecodedBitStreamParser.d(bts, result_1, count);
                                break;
                            case ALPHANUMERIC:
                                DecodedBitStreamParser.a(bts, result_1, count, fc1InEffect);
                                break;
                            case BYTE:
                                DecodedBitStreamParser.b(bts, result_1, count, currentCharacterSetEci, byteSegments, hints);
                                break;
                            case KANJI:
                                // This checks that all characters fit before any are read, at 13
                                // bits each.
                                if (count * 13 > bts.a()) {
                                    throw FormatException.a();
                                }
                                byte[] buffer = new byte[2 * count];
                                int offset = 0;
                                while (count > 0) {
                                    // Each 13 bits encodes a 2-byte character
                                    int twoBytes = bts.b(13);
                                    // Example: 193 gives (1 << 8) | 1 = 0x0101, which is below
                                    // 0x1F00, so 0x8140 is added to give the bytes 0x82 and 0x41.
                                    int assembledTwoBytes = ((twoBytes / 0x0C0) << 8) | (twoBytes % 0x0C0);
                                    if (assembledTwoBytes < 0x01F00) {
                                        // In the 0x8140 to 0x9FFC range
                                        assembledTwoBytes += 0x08140;
                                    } else {
                                        // In the 0xE040 to 0xEBBF range
                                        assembledTwoBytes += 0x0C140;
                                    }
                                    buffer[offset] = (byte) (assembledTwoBytes >> 8);
                                    buffer[offset + 1] = (byte) assembledTwoBytes;
                                    offset += 2;
                                    count--;
                                }
                                result_1.append(new String(buffer, TextCharsets.SHIFT_JIS));
                                break;
                            default:
                                throw FormatException.a();
                        }
                        break;
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException iae) {
            // from readBits() calls
            throw FormatException.a();
        }
        // The modifier runs from 1 to 6. It is 1, 3 or 5 without an ECI and 2, 4 or 6 with one,
        // for no FNC1, FNC1 first position and FNC1 second position in that order.
        int symbologyModifier;
        if (currentCharacterSetEci != null) {
            if (fc1OneByteFnc) {
                symbologyModifier = 4;
            } else if (fc1TwoByteFnc) {
                symbologyModifier = 6;
            } else {
                symbologyModifier = 2;
            }
        } else if (fc1OneByteFnc) {
            symbologyModifier = 3;
        } else if (fc1TwoByteFnc) {
            symbologyModifier = 5;
        } else {
            symbologyModifier = 1;
        }

        String text = result_1.toString();
        ArrayList<byte[]> segments;
        // An empty segment list is passed on as null.
        if (byteSegments.isEmpty()) {
            segments = null;
        } else {
            segments = byteSegments;
        }

        String ecLevelName = ecLevel.toString();

        DecoderResult decoderResult = new DecoderResult(resultBytes,
                text,
                segments,
                ecLevelName,
                sequenceNumber,
                parity,
                symbologyModifier);
        decoderResult.e = errorsCorrected;
        return decoderResult;
    }

    @Override
    public void setVisibility(int visibility) {
        ((View) this.host).setVisibility(visibility);
    }

    /**
     * Assumes the matrix holds only scale and translation. For example, scale 2 with translation
     * 10 inverts to scale 0.5 with translation -5. Skew entries are ignored and the last row is
     * reset to 0, 0, 1.
     */
    public CallbackRouter invert() {
        float[] copy = new float[9];
        System.arraycopy((float[]) this.host, 0, copy, 0, 9);

        CallbackRouter matrix = new CallbackRouter(copy);

        float[] inverse = new float[9];
        System.arraycopy((float[]) matrix.host, 0, inverse, 0, 9);
        float scaleX = inverse[0];
        float scaleY = inverse[4];

        // A zero scale gives an infinite entry, since float division does not throw.
        inverse[0] = 1.0F / scaleX;
        inverse[1] = 0.0F;
        float[] values = (float[]) this.host;
        inverse[2] = values[2] / scaleX * -1.0F;
        inverse[3] = 0.0F;
        inverse[4] = 1.0F / scaleY;
        inverse[5] = values[5] / scaleY * -1.0F;
        inverse[6] = 0.0F;
        inverse[7] = 0.0F;
        inverse[8] = 1.0F;

        return new CallbackRouter(inverse);
    }

    public ClassDescriptor resolveSymbol(ConversationInfo info) {
        ClassResolver resolver = (ClassResolver) this.host;
        // A missing resolver throws instead of returning null.
        if (resolver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolver");
            throw null;
        }
        return resolver.resolveClass(info);
    }

    public CallbackRouter(BaseQuickAdapter baseQuickAdapter) {
        this.kind = 4;
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "mAdapter");
        this.host = baseQuickAdapter;
    }

    public CallbackRouter(float[] values) {
        this.kind = 11;
        // Always 9 entries. Shorter input leaves the rest at 0, and longer input throws
        // ArrayIndexOutOfBoundsException.
        this.host = new float[9];
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ((float[]) this.host)[i] = values[i];
        }
    }

    public CallbackRouter(BinaryMessenger binaryMessenger) {
        this.kind = 16;
        this.host = new PigeonMessageChannel<>(binaryMessenger, "flutter/system", JsonCodec.INSTANCE, null);
    }

    public CallbackRouter(int type) {
        this.kind = type;
        switch (type) {
            case 1: {
                this.host = "com.google.android.gms.org.conscrypt";
                return;
            }
            case 13: {
                this.host = new ArrayList<>();
                return;
            }
            case 14: {
                // Kind 14 leaves host null.
                return;
            }
            case 15: {
                this.host = new ConcurrentHashMap<>();
                return;
            }
            case 19: {
                this.host = new Ean13Writer();
                return;
            }
        }
        // Every kind not listed above, including 0, gets a Reed-Solomon decoder. decodeInternal
        // relies on this.
        this.host = new ReedSolomonDecoder(GaloisField.QR_CODE_FIELD_256, 0);
    }
}
