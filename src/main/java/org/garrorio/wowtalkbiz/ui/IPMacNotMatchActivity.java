/*
 * Shows a screen explaining an IP or MAC address mismatch, chosen by the integer "env_error_code".
 * The code comes from saved state when present, otherwise from the launching intent, and any later
 * intent replaces the message. The back key is consumed, so this screen stays until it finishes
 * itself.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public class IPMacNotMatchActivity extends BaseActivity {

    public TextView errorText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_mac_not_match);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        getWindow().setBackgroundDrawable(null);

        this.errorText = (TextView) findViewById(R.id.ip_mac_not_match);

        // Saved state is used only when it contains the code, and the intent extras are used
        // otherwise.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("env_error_code")) {
            bundle = getIntent().getExtras();
        }
        showErrorFromBundle(bundle);
    }

    /**
     * With a null bundle nothing happens. A code of 0 or an absent code finishes the screen, 1200
     * shows the IP text, 1201 shows the MAC text, and any other value leaves the text unchanged.
     */
    public final void showErrorFromBundle(Bundle bundle) {
        if (bundle != null) {
            int errorId = bundle.getInt("env_error_code", 0);
            if (errorId == 0) {
                finish();
            } else if (errorId != 1200) {
                if (errorId == 1201) {
                    this.errorText.setText(R.string.ipmacnotmatch_mac_not_match);
                }
            } else {
                this.errorText.setText(R.string.ipmacnotmatch_ip_not_match);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showErrorFromBundle(intent.getExtras());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK is consumed, so back cannot dismiss this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Flags the app as in the foreground before the base class's resume runs.
        setAppForeground(true);
        super.onResume();
    }
}
