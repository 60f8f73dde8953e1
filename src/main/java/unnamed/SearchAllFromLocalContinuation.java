/*
 * Stores the suspended state of SearchModel.searchAllFromLocal so that the search can pause and
 * continue. The query, the lists, the results, the source and the iterator are kept in fields
 * between suspensions. Each resume records the result and calls searchAllFromLocal again with this
 * object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel", f = "SearchModel.kt", l = {176, 183, 186, 189, 192, 195}, m = "searchAllFromLocal")
public final class SearchAllFromLocalContinuation extends ContinuationImpl {

    public Object result2;
    public final SearchModel owner;
    // Records the point where the search resumes; invokeSuspend sets its sign bit.
    public int label;
    public SearchModel repository;
    public String query;
    public List resultList;
    public List filteredList;
    public List localResults;
    public ContactResults result;
    public SearchState localSource;
    public Iterator iterator;

    public SearchAllFromLocalContinuation(SearchModel searchModel, Continuation<? super SearchAllFromLocalContinuation> continuation2) {
        super((Continuation) continuation2);
        this.owner = searchModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // Setting the sign bit marks the call as a resume, and the null arguments are passed
        // because the state travels in this object's fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.searchAllFromLocal(null, null, null, null, this);
    }
}
