/*
 * Lets the user choose between a numeric and a gesture lock. The current choice from
 * AppPreferences is marked when the screen is built. PinGestureValidateActivity opens this screen
 * after a correct pattern with validate_from 1. Each option, whether its icon or its whole row is
 * tapped, starts the matching setting screen with setting_from 2 and does not wait for a result.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public class PinSelectActivity extends BaseActivity implements View.OnClickListener {

    public ImageView gestureIcon;
    public ImageView pinIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_gesture_select);

        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.pincode_gesture_select_title);
        gestureIcon = (ImageView) findViewById(R.id.pin_gesture);
        pinIcon = (ImageView) findViewById(R.id.pin_code);

        findViewById(R.id.title_back_btn).setOnClickListener(this);

        gestureIcon.setOnClickListener(this);
        pinIcon.setOnClickListener(this);
        findViewById(R.id.gesture_layout).setOnClickListener(this);
        findViewById(R.id.password_layout).setOnClickListener(this);

        AppPreferences pinCodeManager = AppPreferences.getInstance(this);
        // Values 1 and 2 mark the matching icon. Value 0 shows both as chevrons. Any other value
        // leaves the layout's default images.
        int type = pinCodeManager.getPinCodeSelect();
        if (type == 1) { // 数字密码
            pinIcon.setImageResource(R.drawable.icon_24_selected);
        } else if (type == 2) { // 手势
            gestureIcon.setImageResource(R.drawable.icon_24_selected);
        } else if (type == 0) { // 未选择
            pinIcon.setImageResource(R.drawable.icon_special_chevron);
            gestureIcon.setImageResource(R.drawable.icon_special_chevron);
        }
    }

    @Override
    public void onClick(View view) {
        // One intent is shared by all branches; only the branches that call setClass use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.pin_gesture: {
                // 设置手势密码
                intent.setClass(this, PinGestureSettingActivity.class);
                // Value 2 tells the setting screen it was opened from here, while
                // PinSettingActivity passes 1. The screen is started without a request code, so no
                // result comes back to this activity.
                intent.putExtra("setting_from", 2);
                startActivity(intent);
                break;
            }
            // The row behaves exactly like tapping its icon.
            case R.id.gesture_layout: {
                intent.setClass(this, PinGestureSettingActivity.class);
                intent.putExtra("setting_from", 2);
                startActivity(intent);
                break;
            }
            case R.id.pin_code: {
                // 设置数字密码
                intent.setClass(this, PinCodeSettingActivity.class);
                intent.putExtra("setting_from", 2);
                startActivity(intent);
                break;
            }
            // Like the gesture row, the numeric row mirrors its icon's behavior.
            case R.id.password_layout: {
                intent.setClass(this, PinCodeSettingActivity.class);
                intent.putExtra("setting_from", 2);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
