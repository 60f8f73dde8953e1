/*
 * Tests ClickDispatcher as a click listener that forwards to another AlertDialogBuilder's
 * listeners by index: 1 runs the prepared builder's positive listener and 0 its negative one. Used
 * as the confirm dialog's positive listener, it makes OK in the confirm step run the prepared
 * action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickDispatcherTest {

    @Test
    public void continueInTheConfirmStepRunsThePreparedActionAndCancelItsNegative() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger sent = new AtomicInteger();
        AtomicInteger cancelled = new AtomicInteger();
        AlertDialogBuilder prepared = new AlertDialogBuilder(activity);
        prepared.positiveListener = v -> sent.incrementAndGet();
        prepared.negativeListener = v -> cancelled.incrementAndGet();

        AlertDialogBuilder confirm = new AlertDialogBuilder(activity);
        // Index 1 selects the prepared builder's positive listener.
        confirm.positiveListener = new ClickDispatcher(prepared, 1);
        confirm.show(false);
        confirm.dialog.findViewById(R.id.alert_positive).performClick();
        assertEquals(1, sent.get());
        assertEquals(0, cancelled.get());
        // The confirm dialog closes after its own OK tap, even though the action that ran belongs
        // to the other builder.
        assertFalse(confirm.dialog.isShowing());

        // The prepared dialog is shown first so the check below can prove the negative path
        // dismisses it.
        prepared.show();
        // A null view is accepted. Index 0 runs only the negative listener, so sent stays at 1.
        new ClickDispatcher(prepared, 0).onClick(null);
        assertEquals(1, cancelled.get());
        assertEquals(1, sent.get());
        assertFalse(prepared.dialog.isShowing());
    }
}
