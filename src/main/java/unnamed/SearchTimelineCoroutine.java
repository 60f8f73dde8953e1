/*
 * Coroutine body that searches timeline moments on the server for a keyword and wraps each hit as
 * a SearchResult. It builds the list of type ids from the scope filter and calls searchMoments
 * with one more than the limit. It strips markup from each kept moment's text in place and records
 * the server's hit count on the shared ContactResults. create and invoke are the lambda plumbing:
 * invoke copies the captured arguments into a fresh instance and runs it once with Unit.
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

import android.text.SpannableString;

import java.util.ArrayList;

import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchTimeline$2", f="SearchModel.kt", l = {}, m = "invokeSuspend")
public final class SearchTimelineCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactResults contactResults;
    public final ScopeFilter filter;
    public final String keyword;
    public final int limit;

    public SearchTimelineCoroutine(ScopeFilter filter, String keyword, int limit, ContactResults contactResults, Continuation<? super SearchTimelineCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.filter = filter;
        this.keyword = keyword;
        this.limit = limit;
        this.contactResults = contactResults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchTimelineCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchTimelineCoroutine(this.filter, this.keyword, this.limit, this.contactResults, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure; the body never returns COROUTINE_SUSPENDED,
        // so it finishes in this one call.
        ResultKt.throwOnFailure(obj);
        ArrayList searchResults = new ArrayList<>();
        ArrayList types = new ArrayList<>();
        ScopeFilter filter = this.filter;
        // A missing filter or an empty scope list falls back to MomentTagUtil.getTimelineTags(0).
        if (filter == null || filter.scopeIds.isEmpty()) {
            types.addAll(MomentTagUtil.getTimelineTags(0));
        } else {
            for (Integer intValue : filter.scopeIds) {
                // A null scope id also takes this branch, and checkNotNull then throws
                // NullPointerException.
                if (intValue == null || 4 != intValue.intValue()) {
                    Intrinsics.checkNotNull(intValue);
                    types.add(intValue);
                } else {
                    // type 4 is searched as both 3 and 4
                    types.add(new Integer(3));
                    types.add(new Integer(4));
                }
            }
        }
        WebServerIF webServer = WebServerIF.getInstance2(AppContext.getContext());
        // Asks for limit + 1 moments, starting at the filter's offset, or 0 without a filter; for
        // example, limit 20 requests 21.
        ArrayList searchMoments = webServer.searchMoments(this.keyword, types, this.limit + 1, filter != null ? filter.offset : 0L);
        for (Object next : searchMoments) {
            // A limit of 0 keeps every returned moment; otherwise collection stops at the limit,
            // so the extra fetched moment is dropped.
            if (this.limit == 0 || searchResults.size() < this.limit) {
                Moment moment = (Moment) next;
                String text = moment.text;
                new SpannableString(text);
                // Six stripTags passes run, innermost first, and each rewrites moment.text on the
                // returned Moment object itself.
                moment.text = SpanHelper.stripTags("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])", SpanHelper.stripTags("(.u]((.|\\\\s|\\n)+?)..u])", SpanHelper.stripTags("(.b]((.|\\\\s|\\n)+?)..b])", SpanHelper.stripTags("(.fm((.|\\\\s|\\n)+?)..fm])", SpanHelper.stripTags("(.fs((.|\\\\s|\\n)+?)..fs])", SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", text))))));
                SearchResult result = new SearchResult();
                result.keyword = this.keyword;
                result.type = SearchResultType.TIMELINE;
                result.data = moment;
                searchResults.add(result);
            } else {
                break;
            }
        }
        // totalCount is the raw server count, not the number kept; with limit 20 and 21 hits it is
        // 21 while 20 results are returned.
        this.contactResults.totalCount = searchMoments.size();
        return searchResults;
    }
}
