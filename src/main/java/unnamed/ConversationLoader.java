/*
 * On subscribe, fetches one favorite's detail synchronously and emits a single triple of an
 * unavailable flag, the result code and the detail, then completes. Errors thrown by the fetch are
 * not caught in this method.
 */
package unnamed;

import kotlin.Triple;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;

public final class ConversationLoader implements ObservableOnSubscribe<Triple<Boolean, Object, Object>> {
    public final FavoriteMsgViewModel viewModel;
    public final long favoriteId;

    public ConversationLoader(FavoriteMsgViewModel favoriteMsgViewModel, long favoriteId) {
        this.viewModel = favoriteMsgViewModel;
        this.favoriteId = favoriteId;
    }

    @Override
    public final void subscribe(ObservableEmitter<Triple<Boolean, Object, Object>> emitter) {
        FavoriteMsgViewModel favoriteMsgViewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
        Pair2 favDetail = WebServerIF.getInstance3().getFavDetail(this.favoriteId);
        Object code = favDetail.first;
        // The first element of the pair must be a Number; null or another type throws here before
        // anything is emitted.
        Number number = (Number) code;
        int intValue = number.intValue();
        Object detail = favDetail.second;
        boolean unavailable;
        // Codes -3 and 7004 give false. Code 0 gives the message's recalled state and needs a
        // non-null detail. Any other code, for example 5, gives true.
        if (-3 != intValue && 7004 != number.intValue()) {
            if (number.intValue() == 0) {
                Intrinsics.checkNotNull(detail);
                unavailable = ((ChatMessage3) detail).isRecalled();
            } else {
                unavailable = true;
            }
        } else {
            unavailable = false;
        }
        emitter.onNext(new Triple<>(unavailable, code, detail));
        emitter.onComplete();
    }
}
