package unnamed;

import android.net.Uri;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;

/**
 * ヘルプへリンク
 * リンククリックうリスナー
 */
public final class HelpLinkClickListener implements View.OnClickListener
{
    public final MeFragment host;
    public final BottomButtonBoard board;

    public HelpLinkClickListener(MeFragment host, BottomButtonBoard buttonBoard) {
        super();
        this.host = host;
        this.board = buttonBoard;
    }

    // Event handlers
    @Override // android.view.View$OnClickListener
    public void onClick(View v) {
        // The board is closed first, and the page opens in whatever activity the host has at click
        // time.
        board.dismiss();

        // ヘルプリンク件
        String helpUrl = "https://support.messenger.example/";
        Uri uri = Uri.parse(helpUrl);
        DeviceUtils.openWebPage(host.getActivity(), uri);
    }
}
