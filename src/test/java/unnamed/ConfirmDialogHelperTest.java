/*
 * Checks when ConfirmDialogHelper runs an action at once and when it asks first. With the flag
 * false, confirmForward runs the action with no dialog. With the flag true, confirmSendToSelf and
 * show open a dialog whose OK runs the action and whose cancel does not. A counter tracks runs
 * across all three calls, and ShadowDialog supplies the most recent dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogHelperTest {

    @Test
    public void actsAtOnceOnOthersAndOnlyAfterOkOnTheUsersOwnChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // Counts the action's runs across all three calls below.
        ResultSupplier<Object> action = () -> runs.incrementAndGet();

        ConfirmDialogHelper.confirmForward(activity, false, action);
        assertEquals(1, runs.get());
        // No dialog was created at all on this path.
        assertNull(ShadowDialog.getLatestDialog());

        ConfirmDialogHelper.confirmSendToSelf(activity, true, action);
        assertEquals(1, runs.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog asks about chatting with oneself, using the confirm_chat_with_self string.
        assertEquals(activity.getString(R.string.confirm_chat_with_self),
                ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        // Cancel closes the dialog without running the action, so the count stays at 1.
        dialog.findViewById(R.id.alert_negative).performClick();
        assertEquals(1, runs.get());

        ConfirmDialogHelper.show(activity, true, action);
        // OK on the dialog opened by show runs the action, taking the count from 1 to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertEquals(2, runs.get());
    }
}
