/*
 * Suspend lambda that searches stored chat messages for a keyword and turns the matching sessions
 * into MESSAGE search results. With no ChatFilter the search covers all chats; with one it is
 * narrowed to the filter's buddy user ids, contact ids and start and end times. The result list
 * stops at limit, where 0 means no cap. Sessions tied to a consult chatroom are dropped unless
 * notifyNo and the consult flag are both set. result.totalCount receives the number of sessions
 * found before this filtering. invoke goes through create, so each run uses a fresh instance with
 * the same captured arguments.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.model.IContact;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchMessage$2", f = "SearchModel.kt", l = {}, m = "invokeSuspend")
public final class SearchMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Null means no filter: every chat is searched.
    public final ChatFilter target;
    public final String message;
    // Maximum number of results returned; 0 means no limit.
    public final int limit;
    public final boolean notifyNo;
    // Output holder: invokeSuspend writes totalCount here as well as returning the list.
    public final ContactResults result;

    public SearchMessageCoroutine(ChatFilter chatFilter, String str, int i, boolean z, ContactResults contactResults, Continuation<? super SearchMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.target = chatFilter;
        this.message = str;
        this.limit = i;
        this.notifyNo = z;
        this.result = contactResults;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SearchMessageCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchMessageCoroutine(this.target, this.message, this.limit, this.notifyNo, this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase db = ChatDatabase.getInstance(AppContext.getContext());
        ArrayList arrayList = new ArrayList();
        boolean showDeptChat = AppPreferences.getInstance().isShowDeptChat();
        ChatFilter chatFilter = this.target;
        List<ChatSession> sessions;
        if (chatFilter == null) {
            sessions = db.searchChatMessages(this.message, null, null, 0L, 0L, showDeptChat);
        } else {
            ArrayList buddyIDList = new ArrayList();
            for (Buddy buddy : chatFilter.buddies) {
                String str = buddy.userId;
                // Throws if a buddy has a null userId.
                Intrinsics.checkNotNullExpressionValue(str, "userId");
                buddyIDList.add(str);
            }
            ArrayList deptIDList = new ArrayList();
            for (IContact contact : chatFilter.contacts) {
                String id = contact.getId();
                // Throws if a contact returns a null id.
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                deptIDList.add(id);
            }
            sessions = db.searchChatMessages(this.message, buddyIDList, deptIDList, chatFilter.startTime, chatFilter.endTime, showDeptChat);
        }
        for (ChatSession session : sessions) {
            int i = this.limit;
            // The check runs before each session is handled, so with limit 3 the loop stops once
            // three results are kept. Sessions dropped by the consult check do not count toward
            // the limit.
            if (i != 0 && arrayList.size() >= i) {
                break;
            }
            SearchResult search = new SearchResult();
            search.keyword = this.message;
            search.type = SearchResultType.MESSAGE;
            search.data = session;
            // A session is kept when it has no consult chatroom, or when notifyNo is true and the
            // consult flag is on.
            if ((this.notifyNo && org.weldabex.api.AppPreferences.getInstance().isConsultFlag()) || !db.hasConsultChatroom(session.chatTarget)) {
                arrayList.add(search);
            }
        }
        // totalCount counts every session the database returned, including ones past the limit or
        // dropped above, so it can exceed the size of the returned list.
        int size = sessions.size();
        this.result.totalCount = size;
        return arrayList;
    }
}
