/*
 * Click handler that puts a fixed text on the system clipboard and then shows the given bottom
 * button board as feedback.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;

public final class CopyTextClickListener implements View.OnClickListener {

    public final Context context;
    public final String text;
    public final BottomButtonBoard buttonBoard;

    public CopyTextClickListener(Context context, String text, BottomButtonBoard buttonBoard) {
        this.context = context;
        this.text = text;
        this.buttonBoard = buttonBoard;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and the board stays hidden.
        if (clipboard != null) {
            clipboard.setText(text);
            buttonBoard.show();
        }
    }
}
