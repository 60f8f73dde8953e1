/*
 * On a click, hands a DispatchTask3 of kind 6 over the activity's view model to
 * ThreadPools.defaultExecutor to run, and returns without waiting for it; the listener's own kind
 * takes no part in the click.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;

public final class DeleteHistoryClickListener implements View.OnClickListener {
    public final FavMsgOfSearchActivity activity;
    public final int kind;

    public DeleteHistoryClickListener(FavMsgOfSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ThreadPools.defaultExecutor.execute(new DispatchTask3(activity.viewModel, 6));
    }
}
