/*
 * Click handler that closes the bottom button board, then opens a fixed playlist web address
 * through the fragment's activity.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;

public final class PlaylistClickListener implements View.OnClickListener {
    public final MeFragment fragment;
    public final BottomButtonBoard board;

    public PlaylistClickListener(MeFragment meFragment, BottomButtonBoard bottomButtonBoard) {
        this.fragment = meFragment;
        this.board = bottomButtonBoard;
    }

    @Override
    public void onClick(View view) {
        this.board.dismiss();
        // The address is a constant, so changing the playlist means editing this literal.
        Uri uriParse = Uri.parse("https://www.youtube.com/playlist?list=PLxwVqKchJhAzmlP4rfd1hlt37CxZjUcdt");
        DeviceUtils.openWebPage(this.fragment.getActivity(), uriParse);
    }
}
