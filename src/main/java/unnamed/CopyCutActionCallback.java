/*
 * Handles the cut and copy items of a text-selection action mode in the timeline editor. The
 * selected substring goes to the clipboard as plain text and is removed from the editor for cut. A
 * success toast is then shown and the mode is closed. Any other item returns false, so it is not
 * consumed here.
 */
package unnamed;

import android.content.ClipData;
import android.text.Editable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class CopyCutActionCallback implements ActionMode.Callback {
    public final CreateTimelineActivity activity;

    public CopyCutActionCallback(CreateTimelineActivity createTimelineActivity) {
        this.activity = createTimelineActivity;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean isCut = menuItem.getItemId() == android.R.id.cut;
        boolean isCopy = menuItem.getItemId() == android.R.id.copy;
        if (isCut || isCopy) {
            CreateTimelineActivity createTimelineActivity = this.activity;
            Editable text = createTimelineActivity.contentEditText.getText();
            // The clip holds the selection as a plain String, so spans on the Editable are not
            // carried over. "decorationText" is only the clip's label.
            ClipData newPlainText = ClipData.newPlainText("decorationText", text.toString().substring(createTimelineActivity.contentEditText.getSelectionStart(), createTimelineActivity.contentEditText.getSelectionEnd()));
            if (isCut) {
                // Deletion happens after the text was captured and reads the same selection
                // bounds, since nothing changed them in between.
                text.delete(createTimelineActivity.contentEditText.getSelectionStart(), createTimelineActivity.contentEditText.getSelectionEnd());
            }
            createTimelineActivity.clipboardManager.setPrimaryClip(newPlainText);
            Toast.makeText(createTimelineActivity, R.string.copy_successfully, Toast.LENGTH_SHORT).show();
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the action mode start.
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
