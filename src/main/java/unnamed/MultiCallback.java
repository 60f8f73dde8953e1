package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineTagAdapter;

/**
 * One callback type serving four interfaces. What owner, payload and state hold depends on which
 * method runs, and each method casts them differently. An instance only works for the method whose
 * types it was built with.
 */
public final class MultiCallback implements Consumer, SuccessContinuation, EventStore.ActionListener, CustomPartShadowPopupView.ViewInitializedListener {
    public final Object owner;
    public final Object payload;
    public final Object state;

    public MultiCallback(Object owner, Object payload, Object state) {
        this.owner = owner;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public void onViewInitialized() {
        // In this method, owner is the timeline fragment, state is the popup whose views are wired
        // here, and payload is the tag list.
        TimelineFragment fragment = (TimelineFragment) this.owner;
        fragment.getClass();
        ImageView imageView = (ImageView) ((CustomPartShadowPopupView) this.state).findViewById(R.id.my_avatar_iv);
        fragment.account.getClass();
        Buddy buddy = new Buddy(AppPreferences.getMyUid());
        fragment.account.getClass();
        buddy.version = AppPreferences.getMyPhotoUploadedTimestamp();
        fragment.getActivity();
        FragmentActivity activity = fragment.getActivity();
        GlideImageLoader.loadBuddyAvatarWithDefault(
                com.bumptech.glide.Glide.with(activity),
                imageView,
                true,
                buddy,
                R.drawable.icon_48_default
        );
        ((CustomPartShadowPopupView) this.state).findViewById(R.id.my_timeline_layout).setOnClickListener(new ActionClickListener3(fragment, 29));
        ((CustomPartShadowPopupView) this.state).findViewById(R.id.reader_later_tv).setOnClickListener(new TimelineClickListener(fragment, 0));
        fragment.recyclerView = (RecyclerView) ((CustomPartShadowPopupView) this.state).findViewById(R.id.timeline_tag_rv);
        fragment.getActivity();
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        fragment.tagAdapter = new TimelineTagAdapter((List) this.payload, new AppointmentItemClickListener(fragment,  27));
        // Copies the fragment's current tag selection into the new adapter.
        fragment.tagAdapter.selectedIndex = fragment.selectedTagIdx;
        // With more than three tags, the list height is capped at 3.5 rows. For example, a 96px
        // row gives 336px, so half a row stays visible. Width -1 is MATCH_PARENT.
        if (fragment.tagAdapter.l_2.size() > 3) {
            ViewGroup.LayoutParams layoutParams = fragment.recyclerView.getLayoutParams();
            layoutParams.height = (int) (fragment.getActivity().getResources().getDimension(R.dimen.item_height_48) * 3.5f);
            layoutParams.width = -1;
            fragment.recyclerView.setLayoutParams(layoutParams);
        }
        fragment.recyclerView.setAdapter(fragment.tagAdapter);
    }

    @Override
    public void accept(Object obj) {
        // Here owner is the message, payload the view holder and state the adapter. The pair holds
        // a string and the parsed OGPData.
        Pair pair = (Pair) obj;
        ChatMessage3 chatMessage3 = (ChatMessage3) this.owner;
        Intrinsics.checkNotNullParameter(chatMessage3, "$message");
        BaseViewHolder v = (BaseViewHolder) this.payload;
        Intrinsics.checkNotNullParameter(v, "$holder");
        FavoriteMsgAdapter favoriteMsgAdapter = (FavoriteMsgAdapter) this.state;
        Intrinsics.checkNotNullParameter(favoriteMsgAdapter, "this$0");
        Intrinsics.checkNotNullParameter(pair, "it");
        Logger2.log("FavoriteMsgAdapter", "parse ogp data success");
        chatMessage3.ogpData = (OGPData)pair.second;
        // A negative uniqueKey only stores ogpData on the message; nothing is cached or bound.
        if (chatMessage3.uniqueKey >= 0) {
            ViewGroup viewGroup = (ViewGroup)v.getView(R.id.ogpLayout);
            Object tag = viewGroup.getTag(R.id.view_tag);
            // The holder may be showing another message by now. Binding happens only while the
            // layout tag still equals this message's key. Otherwise it returns, and the message
            // keeps its ogpData uncached.
            if (!(tag instanceof Long) || chatMessage3.uniqueKey != ((Long) tag).longValue()) {
                return;
            }
            long j = chatMessage3.uniqueKey;
            OGPData ogpData = chatMessage3.ogpData;
            if (j >= 0 && ogpData != null) {
                // Caches the data and copies it into the first list entity with the same key, so
                // later rebinds find it.
                favoriteMsgAdapter.ogpCache.put(j, ogpData);
                Iterator it = favoriteMsgAdapter.l_2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else {
                        FavoriteMsgEntity entity = (FavoriteMsgEntity)it.next();
                        ChatMessage3 chatMessage = entity.message;
                        Intrinsics.checkNotNullExpressionValue(chatMessage, "message");
                        if (j == chatMessage.uniqueKey) {
                            ChatMessage3 chatMessage2 = entity.message;
                            chatMessage2.ogpData = ogpData;
                            break;
                        }
                    }
                }
            }
            // Both parts of the pair must be non-null for binding.
            String firstStr = (String) pair.first;
            Intrinsics.checkNotNull(firstStr);
            OGPData secondStr = (OGPData) pair.second;
            Intrinsics.checkNotNull(secondStr);
            favoriteMsgAdapter.bindOgpLayout(firstStr, secondStr, v);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Here owner is the event store, payload the map that collects rows per name, and state
        // the builder receiving the result.
        Cursor cursor = (Cursor) obj;
        EventStore eventStore = (EventStore) this.owner;
        eventStore.getClass();
        Map<String, List<ErrorType>> map = (Map) this.payload;
        while (cursor.moveToNext()) {
            String cursorStr = cursor.getString(0);
            int i = cursor.getInt(1);
            // Maps the stored reason number to its enum. Any number with no match is logged and
            // counted as REASON_UNKNOWN.
            ErrorType.InvalidPayload actualDropReason = ErrorType.InvalidPayload.REASON_UNKNOWN;
            int logEventDroppedErrorNumber = i;
            if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                actualDropReason = ErrorType.InvalidPayload.MESSAGE_TOO_OLD;
                if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                    actualDropReason = ErrorType.InvalidPayload.CACHE_FULL;
                    if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                        actualDropReason = ErrorType.InvalidPayload.PAYLOAD_TOO_BIG;
                        if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                            actualDropReason = ErrorType.InvalidPayload.MAX_RETRIES_REACHED;
                            if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                                actualDropReason = ErrorType.InvalidPayload.INVALID_PAYLOD;
                                if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                                    actualDropReason = ErrorType.InvalidPayload.SERVER_ERROR;
                                    if (logEventDroppedErrorNumber != actualDropReason.getNumber()) {
                                        StoreLogger.log("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", logEventDroppedErrorNumber);
                                        actualDropReason = ErrorType.InvalidPayload.REASON_UNKNOWN;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            long timestamp = cursor.getLong(2);
            // Rows are grouped by column 0. Each list keeps cursor order.
            if (!map.containsKey(cursorStr)) {
                map.put(cursorStr, new ArrayList<>());
            }
            ((List) map.get(cursorStr)).add(new ErrorType(timestamp, actualDropReason));
        }
        // Adds one SourceDropStats per key, in map iteration order.
        for (Map.Entry<String, List<ErrorType>> entry : map.entrySet()) {
            int i2 = SourceDropStats.classInit;
            ArrayList arrayList = new ArrayList();
            String str = (String) entry.getKey();
            List value = entry.getValue();
            SourceDropStats stats = new SourceDropStats(str, Collections.unmodifiableList(value));
            ((ParamHolder.Builder) this.state).items.add(stats);
        }
        long nowMs = eventStore.clock.now();
        SQLiteDatabase db = eventStore.getDatabase();
        // Reads the last metrics upload time inside a transaction. UploadWindowMapper gets nowMs
        // as the current time.
        db.beginTransaction();
        UploadWindow header;
        try {
            header = (UploadWindow) EventStore.withCursor(db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new UploadWindowMapper(nowMs));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        ((ParamHolder.Builder) this.state).header = header;
        // Size is page_count times page_size. For example, 250 pages at 4096 bytes give 1,024,000
        // bytes, reported with the default maximum.
        long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long pageSize = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        long max = EventLimits.DEFAULT.maxStorageSize;
        long sizeMax = pageCount * pageSize;
        DatabaseSizeInfo databaseSizeInfo = new DatabaseSizeInfo(sizeMax, max);
        ProviderHolder metaData = new ProviderHolder(databaseSizeInfo);
        ((ParamHolder.Builder) this.state).meta = metaData;
        ((ParamHolder.Builder) this.state).title = eventStore.packageNameProvider.get();
        // The items list is handed out wrapped as unmodifiable.
        return new ParamHolder(((ParamHolder.Builder) this.state).header, Collections.unmodifiableList(((ParamHolder.Builder) this.state).items), ((ParamHolder.Builder) this.state).meta, ((ParamHolder.Builder) this.state).title);
    }

    @Override
    public Task then(Object o) {
        // Here owner is the messaging instance, payload is part of the preference key, and state
        // is the previously stored token, which may be null.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.owner;
        String str = (String)this.payload;
        com.google.firebase.messaging.a.a_2 storedToken = (com.google.firebase.messaging.a.a_2)this.state;
        String token = (String)o;
        com.google.firebase.messaging.a store = FirebaseMessaging.c(firebaseMessaging.d);
        String prefix = firebaseMessaging.d();
        String firebaseSenderId = firebaseMessaging.k.a();
        // The write is synchronized on the store. The stored value holds the current time, the
        // token and the sender id. If serializing gives null, nothing is written. commit() writes
        // synchronously.
        synchronized (store) {
            String serialized = com.google.firebase.messaging.a.a_2.a(System.currentTimeMillis(), token, firebaseSenderId);
            if (serialized != null) {
                SharedPreferences.Editor sharedPreferencesEdit = store.a_4.edit();
                sharedPreferencesEdit.putString(com.google.firebase.messaging.a.a(prefix, str), serialized);
                sharedPreferencesEdit.commit();
            }
        }
        // The new-token broadcast goes out only when no token was stored or the token changed, and
        // only for the "[DEFAULT]" app.
        if (storedToken == null || !token.equals(storedToken.a)) {
            AppInstance app = firebaseMessaging.a_4;
            app.ensureActive();
            if ("[DEFAULT]".equals(app.appName)) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app.ensureActive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + app.appName);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new TokenBroadcaster(firebaseMessaging.d).send(intent);
            }
        }
        // Returns the token whether or not a broadcast was sent.
        return Tasks.forResult(token);
    }
}
