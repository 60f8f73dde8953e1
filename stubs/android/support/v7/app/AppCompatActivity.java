/* Stand-in for the Android support library's AppCompatActivity (served only from Google's Maven repository, not here): the member the video player cn.jzvd 6.4.1 calls, the activity's action bar, here the framework's. The app's screens are AndroidX activities, so the player's checks for this class find none and it works on the plain Activity. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
