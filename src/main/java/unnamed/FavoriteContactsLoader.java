/*
 * Coroutine body that fetches the user's favorite items from the server and rewrites the local
 * favorites. It deletes the favorite_buddy_dept table, then sorts item ids into member and
 * department lists and updates favorite flags on buddies and group chat rooms. The result is a
 * boxed error number. It is -1 when no auth params exist, the server's error number when that is
 * non-zero, -405 when a success response lacks the expected body object, and otherwise 0. The body
 * contains no suspension point, so the whole request and database work runs inside one
 * invokeSuspend call.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

@DebugMetadata(
        c = "org.garrorio.wowtalkbiz.ui.StartModel$getFavoriteContactsAndGroups$2",
        f = "StartModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FavoriteContactsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object scopeValue, Object completion) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        // Each call builds a new instance through create and runs it at once with Unit as the
        // resume value; the lambda holds no state of its own.
        return ((FavoriteContactsLoader)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is ignored; only the completion is carried into the new instance,
        // with arity 2.
        return new FavoriteContactsLoader(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the resume value is a failed Result.
        ResultKt.throwOnFailure(result);
        // Stays -1 when buildAuthParams returns null, in which case no request is sent.
        int errNo = -1;
        WebServerIF server = WebServerIF.getInstance3();
        LinkedHashMap authParams = server.buildAuthParams();
        if (authParams != null) {
            JsonObject bodyObj = RetrofitUtil.execute("get_user_favorite_item_list", RetrofitUtil.createBizApi(false).getUserFavoriteItemList(authParams));
            errNo = JsonHelper.parseErrNo(bodyObj);
            // A non-zero errNo from the response is returned unchanged, and the database is not
            // touched.
            if (errNo == 0) {
                JsonObject jObj = JsonHelper.getBodyObject(bodyObj, "get_user_favorite_item_list");
                if (jObj != null) {
                    JsonArray items = JsonUtils.getArray(jObj, "item");
                    // A missing or empty item array leaves the table and favorite flags as they
                    // were, yet the result is still 0.
                    if (items != null && items.size() > 0) {
                        ChatDatabase accountManager = server.database;
                        // The delete runs while holding the ChatDatabase monitor and is skipped
                        // when the database is unavailable. An exception from the delete is
                        // ignored, so the favorite update below still proceeds.
                        synchronized(accountManager) {
                            if (!accountManager.isDbUnavailable()) {
                                try {
                                    accountManager.database.delete("favorite_buddy_dept", null, null);
                                } catch (Exception e) {
                                }
                            }
                        }

                        long start = System.currentTimeMillis();
                        ArrayList memberList = new ArrayList();
                        ArrayList deptList = new ArrayList();
                        int count = items.size();

                        for(int index = 0; index < count; ++index) {
                            JsonObject item = JsonUtils.getObjectAt(index, items);
                            String itemId = JsonUtils.getString(item, "item_id", (String)null);
                            if (itemId == null) {
                                itemId = "";
                            }

                            String type = JsonUtils.getString(item, "type", (String)null);
                            if (type == null) {
                                type = "";
                            }

                            String[] node = new String[]{itemId, type};
                            // Type "0" adds the id to memberList and type "1" to deptList; any
                            // other type, including a missing one read as "", is dropped. For
                            // example, {item_id:"a12", type:"0"} goes to memberList, while
                            // {item_id:"b7", type:"2"} is skipped.
                            if ("0".equals(node[1])) {
                                memberList.add(node[0]);
                            } else if ("1".equals(node[1])) {
                                deptList.add(node[0]);
                            }
                        }

                        Logger2.info("CompanyStructure", "_structure, parse favorite member/dept, cost " + (System.currentTimeMillis() - start));
                        long saveStart = System.currentTimeMillis();
                        server.database.updateBuddiesFavorite(memberList);
                        // The change notification fires after members are saved but before
                        // departments are written to group chat rooms.
                        ChatDatabase.notifyChange2("dummy_favorite_contact", null);
                        server.database.updateGroupChatRoomsFavorite(deptList);
                        Logger2.info("CompanyStructure", "_structure, db save favorite member/dept, cost " + (System.currentTimeMillis() - saveStart));
                    }
                } else {
                    Logger2.warning("WeldaBexWebServerIF", "#getFavoriteContactsAndGroups, the server data is error: " + bodyObj.toString());
                    errNo = -405;
                }
            }
        }

        return new Integer(errNo);
    }

    public FavoriteContactsLoader(int arity, Continuation completion) {
        super(arity, completion);
    }
}
