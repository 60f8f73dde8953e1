/*
 * Observable source that clears the stored search history for historyType, then emits the result
 * of getSearchKeywordHistory(2, 30) and completes. Both database calls run on the subscribing
 * thread, and the clear always comes before the read, so the emitted value reflects the state
 * after clearing.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.ChatDatabase;

public final class LoaderHandler implements ObservableOnSubscribe {
    public final AppointmentDetailPresenter presenter;
    public final int historyType;

    public LoaderHandler(AppointmentDetailPresenter appointmentDetailPresenter) {
        this.presenter = appointmentDetailPresenter;
        this.historyType = 2;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        AppointmentDetailPresenter appointmentDetailPresenter = this.presenter;
        Intrinsics.checkNotNullParameter(appointmentDetailPresenter, "this$0");
        appointmentDetailPresenter.repository.getClass();
        ChatDatabase.getInstance(AppContext.getContext()).clearSearchHistory(this.historyType);
        emitter.onNext(ChatDatabase.getInstance(AppContext.getContext()).getSearchKeywordHistory(2, 30));
        emitter.onComplete();
    }
}
