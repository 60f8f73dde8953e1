package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;

/**
 * Coroutine body that marks the given reviews as read on the server and returns the server's int
 * result as an Integer.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.timeline.TimelineModel$setReviewRead$2", f = "TimelineModel.kt", l = {}, m = "invokeSuspend")
public final class SetReviewReadLambda extends SuspendLambda implements BiFunction {
    public final List<Review> reviews;

    public SetReviewReadLambda(ArrayList arrayList, Continuation2 continuation) {
        super(2, continuation);
        this.reviews = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, bound to the given continuation; the
        // scope argument is not used.
        return ((SetReviewReadLambda) create((Continuation2) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation, Object obj) {
        return new SetReviewReadLambda((ArrayList) this.reviews, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumed failure is rethrown before any server call is made.
        ResultKt.throwOnFailure(obj);
        int reviewRead = WebServerIF.getInstance3().setReviewRead((ArrayList) this.reviews);
        return new Integer(reviewRead);
    }
}
