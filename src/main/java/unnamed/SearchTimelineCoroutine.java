package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.text.SpannableString;

import java.util.ArrayList;

import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

/**
 * Searches timeline moments for the keyword and wraps each one as a TIMELINE result. A limit of 0
 * keeps every moment returned.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchTimeline$2", f="SearchModel.kt", l = {}, m = "invokeSuspend")
public final class SearchTimelineCoroutine extends SuspendLambda implements Function2 {
    public final ContactResults contactResults;
    public final SearchFilter2 filter;
    public final String keyword;
    public final int limit;

    public SearchTimelineCoroutine(SearchFilter2 filter, String keyword, int limit, ContactResults contactResults, Continuation2<? super SearchTimelineCoroutine> continuation) {
        super(2, (Continuation2) continuation);
        this.filter = filter;
        this.keyword = keyword;
        this.limit = limit;
        this.contactResults = contactResults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchTimelineCoroutine) s((Continuation2) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 s(Continuation2 continuation, Object obj) {
        return new SearchTimelineCoroutine(this.filter, this.keyword, this.limit, this.contactResults, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList searchResults = new ArrayList<>();
        ArrayList types = new ArrayList<>();
        SearchFilter2 filter = this.filter;
        // No filter, or a filter with no types, falls back to the default types for 0.
        if (filter == null || filter.types.isEmpty()) {
            types.addAll(AppContext.getDefaultTypes(0));
        } else {
            for (Integer intValue : (ArrayList<Integer>) filter.types) {
                if (intValue == null || 4 != intValue.intValue()) {
                    Intrinsics.checkNotNull(intValue);
                    types.add(new Integer(AppContext.mapType(intValue)));
                } else {
                    // type 4 is searched as both 3 and 4
                    types.add(new Integer(3));
                    types.add(new Integer(4));
                }
            }
        }
        WebServerIF webServer = WebServerIF.getInstance2(AppContext.getContext());
        // One more than limit is requested, so limit 10 asks for up to 11 moments. Without a
        // filter the filter id sent is 0.
        ArrayList searchMoments = webServer.searchMoments(this.keyword, types, this.limit + 1, filter != null ? filter.filterId : 0L);
        for (Object next : searchMoments) {
            if (this.limit == 0 || searchResults.size() < this.limit) {
                Moment moment = (Moment) next;
                String text = moment.text;
                new SpannableString(text);
                // Six stripTags passes run, innermost first. The cleaned text is written back into
                // the Moment that the result holds.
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
        // Count is the size of the server list, not of the trimmed results, so it can exceed limit
        // by one.
        this.contactResults.totalCount = searchMoments.size();
        return searchResults;
    }
}
