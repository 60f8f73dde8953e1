/*
 * Lets the user pick the repeat days for one notification window. It shows weekday checkboxes
 * (Monday to Friday) or weekend checkboxes (Saturday and Sunday), depending on the NoticeTime
 * passed in. Saving returns the checked day numbers under "repeat_day" with RESULT_OK. Going back
 * returns RESULT_CANCELED.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.NoticeTime;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.NoticeRepeatCheckListener;

public class NoticeTimeRepeatActivity extends BaseActivity implements View.OnClickListener {

    public NoticeTime noticeTime;
    // indexed by day number: 1..5 Monday to Friday, 6 Saturday, 7 Sunday
    public final CheckBox[] dayCheckBoxes = new CheckBox[8];

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        noticeTime = getIntent().getParcelableExtra("notice_time");
        // The layout has to be set before the findViewById calls below. Those calls look up only
        // the ids of the chosen layout.
        if (noticeTime.weekday) {
            setContentView(R.layout.activity_notice_time_repeat_weekday);
        } else {
            setContentView(R.layout.activity_notice_time_repeat_weekend);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.sys_notice_time_repeat);

        if (noticeTime.weekday) {
            dayCheckBoxes[1] = findViewById(R.id.weekday_mon_checkbox);
            dayCheckBoxes[2] = findViewById(R.id.weekday_tue_checkbox);
            dayCheckBoxes[3] = findViewById(R.id.weekday_wed_checkbox);
            dayCheckBoxes[4] = findViewById(R.id.weekday_thu_checkbox);
            dayCheckBoxes[5] = findViewById(R.id.weekday_fri_checkbox);
        } else {
            dayCheckBoxes[6] = findViewById(R.id.weekend_sat_checkbox);
            dayCheckBoxes[7] = findViewById(R.id.weekend_sun_checkbox);
        }

        // Every saved day number must belong to the layout's half, because the other half's slots
        // are null.
        for (Integer day : noticeTime.repeats) {
            dayCheckBoxes[day].setChecked(true);
        }

        // The listener is attached only after the saved days are checked, so setting the first
        // state does not fire it.
        CompoundButton.OnCheckedChangeListener listener = new NoticeRepeatCheckListener(this);
        for (CheckBox checkBox : dayCheckBoxes) {
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener(listener);
            }
        }

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.title_right_1_btn:
                ArrayList<Integer> resultDatas = new ArrayList<>();
                // Walking the array in index order returns days in ascending order. For example,
                // Monday and Wednesday checked gives [1, 3], and nothing checked gives an empty
                // list.
                for (int i = 0, length = dayCheckBoxes.length; i < length; ++i) {
                    if (dayCheckBoxes[i] != null && dayCheckBoxes[i].isChecked()) {
                        resultDatas.add(i);
                    }
                }
                intent = new Intent();
                intent.putIntegerArrayListExtra("repeat_day", resultDatas);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
