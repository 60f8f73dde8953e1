/*
 * Kotlin suspend lambda that marks a list of reviews as read on the server through WebServerIF and
 * returns the server's int result boxed as an Integer. invoke builds a fresh instance through
 * create, sharing the same reviews list, and then runs its body with Unit.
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

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.timeline.TimelineModel$setReviewRead$2", f = "TimelineModel.kt", l = {}, m = "invokeSuspend")
public final class SetReviewReadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<Review> reviews;

    public SetReviewReadLambda(ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.reviews = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetReviewReadLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetReviewReadLambda((ArrayList) this.reviews, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any request is made. The body has no
        // suspension point, so the setReviewRead call blocks the coroutine's thread until it
        // returns.
        ResultKt.throwOnFailure(obj);
        int reviewRead = WebServerIF.getInstance3().setReviewRead((ArrayList) this.reviews);
        return new Integer(reviewRead);
    }
}
