/*
 * Exercises AlertDialogBuilder by setting its public fields, showing it on a Robolectric activity
 * and clicking the dialog's buttons by id. The tests check which listener each button runs and
 * that a tap dismisses the dialog. They also check that showAlert hides the negative button and
 * that show returns false when there is no live activity to attach to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogBuilderTest {

    @Test
    public void okRunsTheFirstListenerSetAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger taps = new AtomicInteger();
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.title = "Delete";
        // A resource id is accepted as the message; the message view shows the string resolved
        // from it.
        builder.setMessage(R.string.ok);
        // confirmListener is the only listener set here, and the positive button must run it
        // exactly once.
        builder.confirmListener = v -> taps.incrementAndGet();
        // show(false) returns true once the dialog is displayed, and in this form the negative
        // button stays visible.
        assertTrue(builder.show(false));
        TextView message = builder.dialog.findViewById(R.id.alert_message);
        assertEquals("OK", message.getText().toString());
        assertEquals(View.VISIBLE, builder.dialog.findViewById(R.id.alert_negative).getVisibility());

        builder.dialog.findViewById(R.id.alert_positive).performClick();
        assertEquals(1, taps.get());
        // The dialog is dismissed after the positive listener has run.
        assertFalse(builder.dialog.isShowing());
    }

    @Test
    public void alertHasOnlyOkAndCancelRunsTheNegativeListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogBuilder alert = new AlertDialogBuilder(activity);
        alert.message = "Done";
        // showAlert leaves only the positive button; the negative one is GONE, not just invisible.
        alert.showAlert();
        assertEquals(View.GONE, alert.dialog.findViewById(R.id.alert_negative).getVisibility());

        AtomicInteger cancels = new AtomicInteger();
        AlertDialogBuilder confirm = new AlertDialogBuilder(activity);
        confirm.negativeListener = v -> cancels.incrementAndGet();
        // Throws so the test fails if the negative tap reaches the positive listener.
        confirm.positiveListener = v -> {
            throw new AssertionError("OK was not tapped");
        };
        confirm.show();
        confirm.dialog.findViewById(R.id.alert_negative).performClick();
        assertEquals(1, cancels.get());
        assertFalse(confirm.dialog.isShowing());
    }

    @Test
    public void aFinishingScreenGetsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        // A finishing activity gets no dialog. The no-argument constructor has no activity, and
        // show also returns false for it.
        assertFalse(new AlertDialogBuilder(activity).show());
        assertFalse(new AlertDialogBuilder().show());
    }
}
