/*
 * Collects a new 4-digit PIN twice on the number keyboard and acts only when both entries match.
 * keyListener receives the whole current entry after each key, and the thumb view mirrors its
 * length. The first complete entry is kept in firstPin, and a prompt asks for it again. A matching
 * second entry is either returned to the caller or sent on to PinSettingActivity, depending on the
 * "setting_from" extra read in onCreate. A mismatch clears firstPin, so the next four digits start
 * over as a first entry.
 */
package org.garrorio.wowtalkbiz.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public class PinCodeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "setting_from" extra with -1 as default; for any value other than 1 or 2, a
     * confirmed match does nothing and the screen stays open.
     */
    public int settingFrom; // 1 - return the pin as result, 2 - open PinSettingActivity
    /**
     * Null while waiting for the first entry; holds that entry during confirmation and goes back
     * to null after a mismatch.
     */
    public String firstPin;

    public PinKeyboardNumberView keyboardView; // 数字键盘view
    public PinCodeThumbView thumbView; // 密码展示view
    public TextView noteView;

    public final PinKeyboardNumberView.KeyboardClickListener keyListener = new PinKeyboardNumberView.KeyboardClickListener() {
        @Override
        public void onInput(String str) {
            // password
            thumbView.setLength(str.length());
            // Only an entry of exactly four characters is checked; shorter entries just update the
            // thumb dots.
            if (str.length() == 4) {
                if (null == firstPin) {
                    firstPin = str;
                    // The reset is posted 250 ms later, so the fourth filled dot is shown briefly
                    // before setCurText("") empties the entry for the confirmation round.
                    noteView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardView.setCurText("");
                            noteView.setText(getResources().getString(R.string.pincode_password_note_2));
                            noteView.setTextColor(getResources().getColor(R.color.black));
                        }
                    }, 250);
                } else {
                    // A first entry of "1234" followed by "1234" takes this branch; "1234" then
                    // "1243" goes to the red error path below.
                    if (firstPin.equals(str)) {
                        if (settingFrom == 1) {
                            Intent intent = new Intent();
                            // The caller reads the PIN from the "pincode_password" extra of the
                            // result intent.
                            intent.putExtra("pincode_password", firstPin);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (settingFrom == 2) {
                            Intent intent = new Intent();
                            intent.setClass(PinCodeSettingActivity.this, PinSettingActivity.class);
                            intent.putExtra("pincode_password", firstPin);
                            intent.putExtra("pincode_select", 1);
                            // This activity is not finished here: PinSettingActivity is single in
                            // its task, so the start clears it and hands the PIN to onNewIntent.
                            startActivity(intent);
                        }

                    } else {
                        // After 250 ms the note turns red and the entry is cleared; firstPin is
                        // reset inside the same runnable, so a fast fourth digit typed within the
                        // delay is still compared with the old first entry.
                        noteView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                noteView.setText(getResources().getString(R.string.pincode_password_note_3));
                                noteView.setTextColor(getResources().getColor(R.color.red));
                                keyboardView.setCurText("");
                                firstPin = null;
                            }
                        }, 250);
                    }
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_number_setting);

        Intent intent = getIntent();
        settingFrom = intent.getIntExtra("setting_from", -1);

        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.pincode_password_setting_title);

        keyboardView = findViewById(R.id.keyboard_number);
        keyboardView.setOnKeyboardClick(keyListener);

        thumbView = findViewById(R.id.pin_thumb);
        noteView = findViewById(R.id.pin_note);

        // Back finishes without calling setResult, so a caller using the result path receives
        // RESULT_CANCELED.
        findViewById(R.id.title_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_btn) {
            finish();
        }
    }
}
