/*
 * Runs a coroutine body that searches the user's favorites for a query and returns a list of
 * SearchResult entries tagged FAVORITE. Buddies from getBuddies(true) are checked first, by
 * nickname and then by pronunciation. Favorite groups follow only when
 * AppPreferences.isShowDeptChat() is true, so buddies always come before groups in the list. Every
 * comparison lowercases both sides with Locale.ROOT and tests for a substring, so matching ignores
 * case and the device locale. Each result stores the query as given, not its lowercased form, as
 * its keyword.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchFavoriteContact$2", f = "SearchModel.kt", l = {}, m = "invokeSuspend")
public final class FavoriteContactSearch extends SuspendLambda implements Function2<Object, Object, Object> {
    // Search text captured at construction; create passes it on so every fresh instance searches
    // for the same query.
    public final String query;

    public FavoriteContactSearch(String str, Continuation<? super FavoriteContactSearch> continuation) {
        super(2, (Continuation) continuation);
        this.query = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Builds a new instance bound to the given continuation and runs it at once, so each
        // invocation starts with an empty result list.
        return ((FavoriteContactSearch) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FavoriteContactSearch(this.query, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure; the body has no suspension point, so
        // the value is otherwise unused.
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
        Iterator<Buddy> it = chatDatabase.getBuddies(true).iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            String str = this.query;
            if (hasNext) {
                Buddy next = it.next();
                String str2 = next.nickname;
                // A null nickname throws here rather than being skipped, which ends the whole
                // search.
                Intrinsics.checkNotNull(str2);
                Locale locale = Locale.ROOT;
                String lowerCase = str2.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                // Example: query "Tan" against nickname "Stanley" compares "tan" with "stanley"
                // and matches; pronunciation is tried only when the nickname misses, and a miss
                // there skips the buddy.
                if (!StringsKt.contains(lowerCase, lowerCase2, false)) {
                    String str3 = next.pronunciation;
                    Intrinsics.checkNotNullExpressionValue(str3, "pronunciation");
                    String lowerCase3 = str3.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                    String lowerCase4 = str.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                    if (!StringsKt.contains(lowerCase3, lowerCase4, false)) {
                        continue;
                    }
                }
                SearchResult searchResult = new SearchResult();
                searchResult.keyword = str;
                searchResult.type = SearchResultType.FAVORITE;
                searchResult.data = next;
                arrayList.add(searchResult);
            } else {
                AppPreferences.getInstance().getClass();
                if (AppPreferences.isShowDeptChat()) {
                    ArrayList<GroupChatRoom> favoriteGroups = chatDatabase.getFavoriteGroups();
                    String string = AppContext.getContext().getString(R.string.root_dept_name_all_members);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    Iterator<GroupChatRoom> it2 = favoriteGroups.iterator();
                    while (it2.hasNext()) {
                        GroupChatRoom next2 = it2.next();
                        // The root department's name is overwritten on the group object itself
                        // with the localized all-members label before matching, so searching for
                        // that label finds it.
                        if (next2.isRootDept()) {
                            next2.groupName = string;
                        }
                        String str4 = next2.groupName;
                        Intrinsics.checkNotNull(str4);
                        Locale locale2 = Locale.ROOT;
                        String lowerCase5 = str4.toLowerCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                        String lowerCase6 = str.toLowerCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(lowerCase6, "toLowerCase(...)");
                        if (StringsKt.contains(lowerCase5, lowerCase6, false)) {
                            SearchResult searchResult2 = new SearchResult();
                            searchResult2.keyword = str;
                            searchResult2.type = SearchResultType.FAVORITE;
                            searchResult2.data = next2;
                            arrayList.add(searchResult2);
                        }
                    }
                }
                // Returned when buddy iteration ends; an empty list means nothing matched.
                return arrayList;
            }
        }
    }
}
