/*
 * Drives MessageBox's wait and message dialogs inside a Robolectric activity. Each dialog is
 * inspected through ShadowDialog.getLatestDialog, which returns the most recently shown dialog.
 * The wait test shows a dialog with text, dismisses it, and then shows one without text to check
 * that the label is hidden.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBoxTest {

    @Test
    public void waitDialogShowsItsTextAndIsClosedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageBox box = new MessageBox(activity);

        box.showWaitDialog("Signing in", true);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The wait text is looked up by the wait_message id inside the dialog's own layout.
        TextView label = wait.findViewById(R.id.wait_message);
        assertEquals("Signing in", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        // dismissWaitDialog must close the same dialog instance that the earlier show returned.
        box.dismissWaitDialog();
        assertFalse(wait.isShowing());

        // getLatestDialog is asked again after this call, because the no-argument overload may
        // show a new dialog instance.
        box.showWaitDialog();
        TextView empty = ShadowDialog.getLatestDialog().findViewById(R.id.wait_message);
        // Without text the label is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, empty.getVisibility());
    }

    @Test
    public void messageDialogShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MessageBox(activity).showMessageDialog("Saved");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message text sits in the view with id text1 in the message dialog's layout.
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
    }
}
