/*
 * On tap, dismisses the bottom button board and then opens a fixed user guide page through
 * DeviceUtils.openWebPage. It passes the fragment's current activity, which getActivity() returns
 * as null when the fragment is not attached.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;

public final class BoardGuideClickListener implements View.OnClickListener {
    public final MeFragment fragment;
    public final BottomButtonBoard board;

    public BoardGuideClickListener(MeFragment meFragment, BottomButtonBoard bottomButtonBoard) {
        this.fragment = meFragment;
        this.board = bottomButtonBoard;
    }

    @Override
    public void onClick(View view) {
        board.dismiss();
        Uri uri = Uri.parse("https://support.chatapp.example/user_guide");
        DeviceUtils.openWebPage(fragment.getActivity(), uri);
    }
}
