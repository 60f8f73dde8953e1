/*
 * Receives the moments found by TimelineLocateTask and gives them to the timeline view as an
 * initial load, with the last moment as the one to locate.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelinePresenter;

public final class TimelineLocateCallback implements Consumer<List<Moment>> {
    public final TimelinePresenter presenter;
    public final int localTagIndex;

    public TimelineLocateCallback(TimelinePresenter presenter, int localTagIndex) {
        this.presenter = presenter;
        this.localTagIndex = localTagIndex;
    }

    @Override
    public void accept(List<Moment> moments) {
        // A result whose localTagIndex differs from the view's getTotalCount is dropped unshown.
        if (localTagIndex != presenter.view.getTotalCount()) {
            return;
        }
        // An empty list gives -1 as the target and false as the third argument.
        long targetTimelineId = moments.isEmpty() ? -1L : moments.get(moments.size() - 1).localId;
        presenter.view.appendMoments(LoadType.INIT, moments, !moments.isEmpty(), targetTimelineId);
    }
}
