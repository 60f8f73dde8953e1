/*
 * Lets the user set a presence status: either one of four presets shown as radio buttons (codes 0
 * to 3) or free text (code -1). The incoming status_int and status extras select the starting
 * state, and any code outside 0 to 3 opens the text editor. The custom-status label doubles as the
 * way into the editor: tapping it clears the radio selection, while picking a preset hides the
 * editor again. Saving validates custom text and finishes when nothing changed; otherwise it shows
 * a wait dialog and runs CommitStatusTask on ThreadPools.highExecutor.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.Analytics;
import unnamed.CommitStatusTask;
import unnamed.DrawableResourceIds;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewTextHelper;

public class InputStatusActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    public static final int DEFAULT_STATUS = 0;

    // UI components
    public ScrollView scrollView;
    public RadioGroup statusRadioGroup;
    public RadioButton emptyStatusButton;
    public RadioButton meetingStatusButton;
    public RadioButton outStatusButton;
    public RadioButton holidayStatusButton;
    public TextView defineStatusText;
    public View defineLayout;
    public EditText defineEditText;
    public ImageButton clearButton;

    // Data
    public int statusType = DEFAULT_STATUS;
    /**
     * Incoming custom text, trimmed and never null after onCreate. At save it is compared with the
     * untrimmed editor text, so "Busy" against a typed "Busy " counts as a change and is
     * committed.
     */
    public String originalStatus;
    public MessageBox progressHelper;

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_status);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        Intent i = getIntent();
        // Any value other than 0 to 3 opens the editor below, but only -1 is treated as custom
        // when checking for changes at save, so an incoming 7 never matches and always commits.
        statusType = i.getIntExtra("status_int", DEFAULT_STATUS);
        originalStatus = i.getStringExtra("status");
        if (originalStatus == null)
            originalStatus = "";
        originalStatus = originalStatus.trim();
        progressHelper = new MessageBox(this);
        
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.settings_status);
        ((TextView) findViewById(R.id.title_right_1_btn)).setText(R.string.title_save);
        
        scrollView = findViewById(R.id.scroll_view);
        
        statusRadioGroup = findViewById(R.id.status_radiogroup);
        emptyStatusButton = findViewById(R.id.status_empty);
        meetingStatusButton = findViewById(R.id.status_meeting);
        outStatusButton = findViewById(R.id.status_out);
        holidayStatusButton = findViewById(R.id.status_holiday);
        defineStatusText = findViewById(R.id.status_define_tv);
        defineLayout = findViewById(R.id.status_define_layout);
        defineEditText = findViewById(R.id.status_define_et);
        clearButton = findViewById(R.id.field_clear_btn);
        clearButton.setVisibility(View.INVISIBLE);
        // The counter limit of 100 matches the length check done when saving.
        ViewTextHelper.setupLengthCounter(defineEditText, this, 0,
                100,
                findViewById(R.id.char_nums_tv));

        defineEditText.setOnTouchListener(new ScrollOnTouchListener(this));
        // Listeners are attached before the initial selection below. As a result, setChecked fires
        // onCheckedChanged and fills the custom label, and setText on the editor makes textWatcher
        // show the clear button for non-empty text.
        statusRadioGroup.setOnCheckedChangeListener(this);
        defineEditText.addTextChangedListener(textWatcher);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);
        defineStatusText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        Analytics.getInstance().logEvent(getApplicationContext(), "09_001", null);

        // The editor starts hidden; only the custom branch shows it, with the cursor placed after
        // the loaded text.
        defineLayout.setVisibility(View.GONE);
        switch (statusType)
        {
            case 0:
                emptyStatusButton.setChecked(true);
                break;
            case 1:
                meetingStatusButton.setChecked(true);
                break;
            case 2:
                outStatusButton.setChecked(true);
                break;
            case 3:
                holidayStatusButton.setChecked(true);
                break;
            default:
                defineStatusText.setVisibility(View.GONE);
                defineLayout.setVisibility(View.VISIBLE);
                defineEditText.setText(originalStatus);
                defineEditText.setSelection(originalStatus.length());
                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (group != statusRadioGroup)
            return;
        // clearCheck from the label tap reports -1, which is ignored so the editor just opened
        // stays visible.
        if (checkedId != -1) // a preset status was chosen
        {
            ViewTextHelper.hideKeyboard(this, this.getCurrentFocus());
            defineStatusText.setVisibility(View.VISIBLE);
            // The label previews what was typed, so switching back to custom keeps the draft;
            // blank or whitespace-only text falls back to the default prompt.
            if (defineEditText.getText().toString().trim().isEmpty())
                defineStatusText.setText(R.string.status_user_define);
            else
                defineStatusText.setText(defineEditText.getText());
            defineLayout.setVisibility(View.GONE);
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.field_clear_btn:
                // Emptying the text makes textWatcher hide this button again.
                defineEditText.setText("");
                break;
            case R.id.status_define_tv:
                // Clearing the radio check is what marks the status as custom at save, since no
                // preset is then checked.
                statusRadioGroup.clearCheck();
                defineStatusText.setVisibility(View.GONE);
                defineLayout.setVisibility(View.VISIBLE);
                defineEditText.requestFocus();
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_1_btn:
                // The preset branches take the localized label as the text to commit; the custom
                // branch uses -1 and takes the editor text untrimmed.
                int status = DEFAULT_STATUS;
                String statusDefine;
                if (emptyStatusButton.isChecked())
                {
                    statusDefine = getString(R.string.status_not_shown);
                    status = 0;
                }
                else if (meetingStatusButton.isChecked())
                {
                    statusDefine = getString(R.string.status_meeting);
                    status = 1;
                }
                else if (outStatusButton.isChecked())
                {
                    statusDefine = getString(R.string.status_outgoing);
                    status = 2;
                }
                else if (holidayStatusButton.isChecked())
                {
                    statusDefine = getString(R.string.status_holiday);
                    status = 3;
                }
                else
                {
                    status = -1;
                    statusDefine = defineEditText.getText().toString();
                }
                Logger2.log("InputStatusActivity", "status " + status + ", status_define " + statusDefine);
                // Only custom text is validated. Blank or whitespace-only text, or text over 100
                // characters, shows a toast and keeps the screen open, since break leaves the
                // switch without saving.
                if (-1 == status)
                {
                    if (statusDefine.trim().isEmpty())
                    {
                        ToastUtils.show(this, R.string.status_define_empty);
                        break;
                    }
                    if (statusDefine.length() > 100) {
				        String errMessage = this.getString(R.string.max_input_length, 100);
				        ToastUtils.showWithIcon(this, DrawableResourceIds.icon_28_fail, errMessage, false);
                        break;
                    }
                }
                // Nothing changed if a preset matches the incoming code, or if the incoming code
                // was -1 and the custom text equals the incoming text. For example, incoming 1
                // with meeting saved finishes without a request, while incoming 1 with custom text
                // commits.
                if (-1 != statusType && statusType == status
                	|| -1 == statusType && originalStatus.equals(statusDefine))
                {
                    finish();
                    return;
                }
                progressHelper.showWaitDialog();
                new CommitStatusTask(this, status, statusDefine)
                        .executeOnExecutor(ThreadPools.highExecutor);
        }
    }

    /**
     * Only onTextChanged acts: the clear button is visible whenever the field holds any character,
     * whitespace included.
     */
    public final TextWatcher textWatcher = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() == 0)
            {
                clearButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
}
