/*
 * Click handler that opens the plugin list screen from the cooperation fragment, then dismisses
 * the bottom button board that holds the button.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginListActivity;

public final class PluginButtonClickListener implements View.OnClickListener {
    public final BottomButtonBoard buttonBoard;
    public final CooperationFragment fragment;

    public PluginButtonClickListener(CooperationFragment cooperationFragment, BottomButtonBoard bottomButtonBoard) {
        this.fragment = cooperationFragment;
        this.buttonBoard = bottomButtonBoard;
    }

    @Override
    public void onClick(View view) {
        CooperationFragment cooperationFragment = this.fragment;
        // The fragment's current activity serves as the intent's context.
        cooperationFragment.startActivity(new Intent(cooperationFragment.getActivity(), PluginListActivity.class));
        // The board closes right after the start is requested, not when the list activity returns.
        this.buttonBoard.dismiss();
    }
}
