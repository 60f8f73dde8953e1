package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.weldabex.api.WebServerIF;

public final class ActionRunner implements Callable3<Object> {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ActionRunner(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void subscribe(CreateObservable.Emitter<Object> emitter) {
        FavoriteMsgViewModel viewModel = (FavoriteMsgViewModel) this.target;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        ChatMessage3 message = (ChatMessage3) this.extra;
        Intrinsics.checkNotNullParameter(message, "$message");
        emitter.onNext(WebServerIF.getInstance3().getFavDetail(message.favId));
        emitter.onComplete();
    }
}
