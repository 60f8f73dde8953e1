/*
 * Coroutine body that stores plugin app entries from a JSON object in the chat database. It reads
 * the "apps" array and inserts one row into the apps table for each object element, holding that
 * element's id, title and items strings. It then sends an apps change notification. The result is
 * true when at least one element was an object and an insert was issued; the insert's return value
 * is not checked. create copies the JSON into a fresh instance for each launch, and invoke runs it
 * with Unit as the initial result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import android.content.ContentValues;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(
        c = "org.garrorio.wowtalkbiz.cooperation.plugin.PluginRepository$savePluginJson$2",
        f = "PluginRepository.kt",
        l = {},
        m = "invokeSuspend")
public final class SavePluginJsonContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JsonObject json;

    @Override
    public final Object invoke(Object t1, Object t2) {
        CoroutineScope scope = (CoroutineScope)t1;
        return ((SavePluginJsonContinuation)this.create(scope, (Continuation)t2)).invokeSuspend(Unit.INSTANCE);
    }

    public SavePluginJsonContinuation(final JsonObject json, final Continuation<? super SavePluginJsonContinuation> completion) {
        super(2, (Continuation) completion);
        this.json = json;
    }

    @Override
    public final Continuation create(final Object o, final Continuation completion) {
        return new SavePluginJsonContinuation(this.json, (Continuation<? super SavePluginJsonContinuation>)completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; the body has no suspension points.
        ResultKt.throwOnFailure(result);
        final ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
        final JsonObject json = this.json;
        final JsonArray apps = JsonUtils.getJsonArray(json, "apps");
        int saved = 0;
        if (apps != null) {
            int inserted = 0;
            for (int i = 0; i < apps.size(); ++i) {
                // Elements that are not objects come back as null and are skipped.
                final JsonObject jsonObject = JsonUtils.getJsonObject(i, apps);
                if (jsonObject != null) {
                    // A missing key gives null, which ContentValues stores as SQL NULL in that
                    // column.
                    final String appId = JsonUtils.getString(jsonObject, "id", null);
                    final String title = JsonUtils.getString(jsonObject, "title", null);
                    final String items = JsonUtils.getString(jsonObject, "items", null);
                    final ContentValues values = new ContentValues();
                    values.put("app_id", appId);
                    values.put("title", title);
                    values.put("items", items);
                    chatDatabase.database.insert("apps", null, values);
                    inserted = 1;
                }
            }
            saved = inserted;
        }
        // The notification is sent even when "apps" is missing or nothing was inserted.
        ChatDatabase.notifyChange2("apps_notification", null);
        // Returned boxed: three elements of which one is an object give true, and an empty array
        // gives false.
        return saved != 0;
    }
}
