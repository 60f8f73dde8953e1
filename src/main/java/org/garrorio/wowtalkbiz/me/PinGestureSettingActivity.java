/*
 * Runs a two-step gesture setup: the user draws a pattern, then draws it again to confirm. The
 * pattern view's listener rejects patterns under four cells. It stores the first valid one as an
 * encoded string, shows it in the thumbnail, and compares the second draw against it. On a match,
 * setting_from value 1 returns the string to the caller, value 2 passes it to PinSettingActivity,
 * and any other value does nothing. The reset button clears the stored first pattern so setup
 * starts over.
 */
package org.garrorio.wowtalkbiz.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.IntPair3;

public class PinGestureSettingActivity extends BaseActivity implements View.OnClickListener {
    public PinGesturePatternView patternView;
    public TextView resetButton;
    public PinGestureThumbView thumbView;
    public TextView noteText;
    public int settingFrom;
    public String firstPattern;

    public final PinGesturePatternView.PatternListener patternListener = new PinGesturePatternView.PatternListener() {
        @Override
        public final void onPatternDetected(ArrayList<IntPair3> cells) {
            // The count includes filled-in cells, so dragging (0,0) to (0,2) to (2,2) counts 5 and
            // passes; a rejection leaves firstPattern unchanged.
            if (cells.size() < 4) {
                PinGestureSettingActivity.this.noteText.setTextColor(PinGestureSettingActivity.this.getResources().getColor(R.color.red));
                PinGestureSettingActivity.this.noteText.setText(PinGestureSettingActivity.this.getResources().getString(R.string.pincode_gesture_min_note));
                PinGestureSettingActivity.this.patternView.clearPattern();
                PinGestureSettingActivity.this.thumbView.clearSelection();
                return;
            }
            // Encoded before any clearPattern call, because cells is the pattern view's own list
            // and clearing empties it.
            String patternString = PinGesturePatternView.toPatternString(cells);
            if (PinGestureSettingActivity.this.firstPattern == null) {
                PinGestureSettingActivity.this.firstPattern = patternString;
                PinGestureSettingActivity.this.noteText.setText(PinGestureSettingActivity.this.getResources().getString(R.string.pincode_gesture_note_2));
                // The thumbnail reads cells before the pattern view is cleared, for the same
                // reason.
                PinGestureSettingActivity.this.thumbView.setPattern(cells);
                PinGestureSettingActivity.this.patternView.clearPattern();
                return;
            }
            if (PinGestureSettingActivity.this.firstPattern.equals(patternString)) {
                if (PinGestureSettingActivity.this.settingFrom == 1) {
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with the encoded pattern under pincode_password,
                    // and this screen closes.
                    intent.putExtra("pincode_password", PinGestureSettingActivity.this.firstPattern);
                    PinGestureSettingActivity.this.setResult(Activity.RESULT_OK, intent);
                    PinGestureSettingActivity.this.finish();
                    return;
                }
                if (PinGestureSettingActivity.this.settingFrom == 2) {
                    Intent intent2 = new Intent();
                    intent2.setClass(PinGestureSettingActivity.this, PinSettingActivity.class);
                    intent2.putExtra("pincode_password", PinGestureSettingActivity.this.firstPattern);
                    // The pattern goes on with pincode_select set to 2, and this screen stays
                    // open.
                    intent2.putExtra("pincode_select", 2);
                    PinGestureSettingActivity.this.startActivity(intent2);
                    return;
                }
                return;
            }
            // On a mismatch firstPattern is kept, so the next draw is compared with it again; the
            // reset button now appears to allow starting over.
            PinGestureSettingActivity.this.noteText.setText(PinGestureSettingActivity.this.getResources().getString(R.string.pincode_gesture_note_3));
            PinGestureSettingActivity.this.noteText.setTextColor(PinGestureSettingActivity.this.getResources().getColor(R.color.red));
            PinGestureSettingActivity.this.resetButton.setVisibility(View.VISIBLE);
            PinGestureSettingActivity.this.patternView.clearPattern();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                return;
            case R.id.title_right_1_btn:
                this.resetButton.setVisibility(View.INVISIBLE);
                this.firstPattern = null;
                this.noteText.setText(getResources().getString(R.string.pincode_gesture_note_1));
                this.noteText.setTextColor(getResources().getColor(R.color.pincode_note_dark));
                this.thumbView.clearSelection();
                this.patternView.clearPattern();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_gesture_set);
        AppPreferences.getInstance(this);
        // Defaults to -1 when the extra is absent, so a confirmed match then does nothing.
        this.settingFrom = getIntent().getIntExtra("setting_from", -1);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.pincode_gesture_set);
        this.resetButton = (TextView) findViewById(R.id.title_right_1_btn);
        this.resetButton.setText(R.string.pincode_gesture_reset);
        this.resetButton.setTextColor(getResources().getColor(R.color.blue));
        // Stays hidden until a confirmation fails.
        this.resetButton.setVisibility(View.INVISIBLE);
        this.thumbView = (PinGestureThumbView) findViewById(R.id.pin_thumb);
        this.patternView = (PinGesturePatternView) findViewById(R.id.pin_pattern);
        this.noteText = (TextView) findViewById(R.id.pin_note);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.patternView.setOnPatternListener(this.patternListener);
    }
}
