/*
 * Checks that showNetworkExceptionIfNeeded returns true and sends nothing while Robolectric
 * reports a connected network. It then clears the active network and checks that the call returns
 * false and sends exactly one explicit broadcast carrying force_show.
 * shadowOf(app).getBroadcastIntents records every intent the application has sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilsTest {

    @Test
    public void offlineTellsTheNetworkExceptionReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's ConnectivityManager starts with a connected active network, so this first
        // call sees the device as online.
        assertTrue(NetworkUtils.showNetworkExceptionIfNeeded(app, true));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, isNetworkAvailable turns false, and the next call takes the
        // offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(app));
        assertFalse(NetworkUtils.showNetworkExceptionIfNeeded(app, true));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("org.weldabex.api.network_exception", sent.get(0).getAction());
        // A component class is set, so the broadcast is explicit. The test passes true as the
        // second argument and expects force_show to be true.
        assertEquals("org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver", sent.get(0).getComponent().getClassName());
        assertTrue(sent.get(0).getBooleanExtra("force_show", false));
    }
}
