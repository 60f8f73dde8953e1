/*
 * Runs one of several deferred jobs chosen by taskType, casting the three untyped fields owner,
 * payload and extra to what that job needs. The jobs hand a media path to a chat screen's preview
 * check, answer a pending client-certificate request, rebuild stored buddy sort keys after a
 * language change, open a chat from a plugin bridge, or load a group for the push-to-talk service.
 * Type 2 and anything outside 0 to 5 match no case and do nothing. The constructor chosen decides
 * which argument lands in which field, so callers must pair constructor and type with the casts in
 * run.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.MediaSendCallback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ClientCertRequest;

import java.io.Serializable;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;
import org.garrorio.wowtalkbiz.receiver.LocaleChangedReceiver;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

public final class BackgroundTask4 implements Runnable {

    public final int taskType;
    /**
     * The object the job acts on or through: an activity, context, bridge or service depending on
     * taskType; a mismatch fails at the cast with a ClassCastException.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;


    /**
     * Stores arguments in declared order: obj becomes owner, obj2 payload and obj3 extra.
     */
    public BackgroundTask4(Object obj, Object obj2, Object obj3, int type) {
        this.taskType = type;
        this.owner = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ChattingActivity.Launcher chatLauncher = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) owner;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                MediaPath mediaPath = (MediaPath) payload;
                // A null MediaPath sends a null path to the preview check, while the callback
                // still receives the null MediaPath and the text.
                String path = mediaPath != null ? mediaPath.path : null;
                String text = (String) extra;
                chattingActivity.checkWpsPreview(path, new MediaSendCallback(chattingActivity, mediaPath, text));
                return;
            case 1:
                int i = DAccountLoginWebActivity.CANCEL_CODE;
                DAccountLoginWebActivity loginActivity = (DAccountLoginWebActivity) owner;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Only a request the login activity still holds can be answered; with none
                // pending, the key and certificate chain are dropped.
                ClientCertRequest liveData = loginActivity.clientCertRequest;
                if (liveData != null) {
                    // payload supplies the private key and extra the certificate chain, in the
                    // order ClientCertRequest.proceed takes them.
                    liveData.proceed((PrivateKey) payload, (X509Certificate[]) extra);
                    return;
                }
                return;
            case 3:
                // extra holds the language that is saved and tested first; payload holds the
                // second code checked.
                Context context = (Context) owner;
                String str = (String) extra;
                String language = (String) payload;
                int i2 = LocaleChangedReceiver.DEFAULT_INT;
                ChatDatabase db = ChatDatabase.getInstance(context);
                ArrayList<Buddy> buddies = ChannelRegistry.newEmptyList(db);
                Cursor cursor = null;
                try {
                    // The load is skipped when the database refuses queries, leaving only the
                    // current user's entry, if any, to re-key; an exception ends the read early
                    // and keeps rows already collected.
                    if (!db.isDbUnavailableForQuery()) {
                        // Binds account_type to 1; the LEFT JOIN keeps buddies with no favorite
                        // row and fills column 10 only for favorites of type 0.
                        cursor = db.database.rawQuery("SELECT buddy.uid, nickname,email,pronunciation, photo_upload_timestamp, sort_key,account_type,  status,online_status,pc_online, favorite_buddy_dept.target_id FROM buddy LEFT JOIN favorite_buddy_dept ON (buddy.uid= favorite_buddy_dept.target_id     and favorite_buddy_dept.type=0) where account_type=? ORDER BY sort_key",
                                new String[]{String.valueOf(1)});
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                Buddy buddy = new Buddy();
                                buddy.userId = cursor.getString(0);
                                buddy.nickname = cursor.getString(1);
                                buddy.email = cursor.getString(2);
                                buddy.pronunciation = cursor.getString(3);
                                buddy.version = cursor.getLong(4);
                                buddy.sortKey = cursor.getString(5);
                                buddy.setAccountType(cursor.getInt(6));
                                buddy.status = cursor.getString(7);
                                buddy.onlineStatus = cursor.getInt(8);
                                buddy.pcOnline = cursor.getInt(9);
                                // Column 10 is null when no favorite row joined, so only joined
                                // buddies are marked favorite.
                                buddy.isFavorite = !TextUtils.isEmpty(cursor.getString(10));
                                buddies.add(buddy);
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception exception) {
                } finally {
                    // Runs on every path, so the cursor is closed and the database pointer
                    // released even when the query throws.
                    ChatDatabase.closeCursor(cursor);
                    db.releasePtr();
                }
                String currentUid = MultiTypeDispatcher.readStoredValue(context);
                if (!TextUtils.isEmpty(currentUid)) {
                    // The stored id is looked up as a BuddyDetail and appended so that entry is
                    // re-keyed with the rest; an empty id or missing row adds nothing.
                    BuddyDetail buddy = db.getBuddyDetail2(currentUid);
                    if (buddy != null) {
                        buddies.add(buddy);
                    }
                }

                // Japanese keys apply when str is "ja". Otherwise a "ja" payload language
                // uses the general sort keys. Any other pair writes back the stored keys unchanged.
                // Pronunciation is preferred and nickname is the fallback.
                if ("ja".equals(str)) {
                    for (Buddy buddy : buddies) {
                        if (TextUtils.isEmpty(buddy.pronunciation)) {
                            buddy.sortKey = PinyinHelper.getJapaneseSortKey(buddy.nickname);
                        } else {
                            buddy.sortKey = PinyinHelper.getJapaneseSortKey(buddy.pronunciation);
                        }
                    }
                } else if ("ja".equals(language)) {
                    for (Buddy buddy : buddies) {
                        if (TextUtils.isEmpty(buddy.pronunciation)) {
                            buddy.sortKey = PinyinHelper.getSortKey(context, buddy.nickname);
                        } else {
                            buddy.sortKey = PinyinHelper.getSortKey(context, buddy.pronunciation);
                        }
                    }
                }
                int ret = 0;
                // Locking on db keeps this batch from interleaving with other code that
                // synchronizes on the same instance.
                synchronized (db) {
                    // An empty list or unavailable database leaves ret at 0; an exception resets
                    // it to 0 before setTransactionSuccessful, so the transaction rolls back and
                    // no change notice goes out.
                    if (!buddies.isEmpty() && !db.isDbUnavailable()) {
                        try {
                            db.database.beginTransactionNonExclusive();
                            for (Buddy buddy : buddies) {
                                ret += db.updateBuddySortKey(buddy.userId, buddy.sortKey);
                            }
                            db.database.setTransactionSuccessful();
                        } catch (Exception e) {
                            ret = 0;
                        } finally {
                            db.endTransactionSafely();
                        }
                    }
                }
                // Listeners hear only when at least one sort key row was written, e.g. three
                // updated buddies give ret 3.
                if (ret > 0) {
                    ChatDatabase.notifyChange2("dummy_sort_key_updated", null);
                }
                AppPreferences.getInstance(context).getClass();
                // The language in extra is saved even when no sort key changed, so it becomes
                // locale_language after every run of this case.
                DispatchAdapter.putString(AppPreferences.prefs, "locale_language", str);
                return;
            case 4:
                PluginActivity.JsBridge method = (PluginActivity.JsBridge) owner;
                Intrinsics.checkNotNullParameter(method, "this$0");
                URL obj2 = (URL) payload;
                Intrinsics.checkNotNullParameter(obj2, "$url");
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                Context context2 = method.context;
                Intrinsics.checkNotNullParameter(context2, "context");
                ChatDatabase db2 = ChatDatabase.getInstance(context2);
                String str2 = (String) extra;
                // extra carries the buddy uid; it must resolve in the local database and then
                // becomes the chat target.
                Buddy buddy2 = db2.getBuddy(str2);
                // The buddy must already exist locally. If it doesn't, no chat opens.
                if (buddy2 == null) {
                    return;
                }
                Intrinsics.checkNotNull(buddy2);
                // Official accounts open with target type 4, every other buddy with type 1.
                int i3 = 4;
                if (!buddy2.isOfficialAccount()) {
                    i3 = 1;
                }
                Intent intent2 = new Intent(context2, ChattingActivity.class);
                intent2.putExtra("target_uid", str2);
                intent2.putExtra("extra_photo_url", obj2.toString());
                intent2.putExtra("target_type", i3);
                context2.startActivity(intent2);
                return;
            case 5:
                int i4 = PushToTalkService.DEFAULT_INT;
                PushToTalkService service = (PushToTalkService) owner;
                Intrinsics.checkNotNullParameter(service, "this$0");
                kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback = (kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>) payload;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                WebServerIF webServerIF = WebServerIF.getInstance2(WeldaBexApplication.instance);
                // Requests the group whose id is in extra from the server; first holds the result
                // code and second the room.
                Pair groupData = webServerIF.getGroupInfo((String) extra);
                Integer code = (Integer) groupData.first;
                // Only result code 0 stores the group and fires the callback; a null or nonzero
                // code returns without invoking it.
                if (code != null && code.intValue() == 0) {
                    service.setCurrentGroup((GroupChatRoom) groupData.second);
                    GroupChatRoom groupChatRoom = service.getCurrentGroup();
                    // Reports whether getCurrentGroup returns a room after the store.
                    callback.invoke(groupChatRoom != null);
                    return;
                }
                return;
        }
    }

    /**
     * Here str goes to extra and the serializable to payload, the reverse of their argument order.
     */
    public BackgroundTask4(Object obj, String str, Serializable serializable, int type) {
        this.taskType = type;
        this.owner = obj;
        this.extra = str;
        this.payload = serializable;
    }

    /**
     * Builds a type 5 job: the group id goes to extra, the service to owner and the result
     * callback to payload.
     */
    public BackgroundTask4(String str, PushToTalkService pushToTalkService, kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback) {
        this.taskType = 5;
        this.extra = str;
        this.owner = pushToTalkService;
        this.payload = callback;
    }
}
