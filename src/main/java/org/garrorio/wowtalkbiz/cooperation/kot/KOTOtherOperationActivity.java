/*
 * Screen for four attendance actions: start break, end break, go outside and return from outside.
 * The actions are coded 3, 4, 7 and 8 in every method. Tapping a row opens a confirm dialog whose
 * positive button is a MultiClickListener holding that code. Handler messages 101 to 104 mark the
 * matching action as OK, and a shared Timer resets it to default after 2000 ms. updateStatusViews
 * redraws one row from its status field on the UI thread. locationCallback starts a
 * KOTOtherCheckInTask with the received location and then stops location updates.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Timer;
import java.util.TimerTask;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.MessageBox;
import unnamed.MultiClickListener;
import unnamed.PermissionHelper;
import unnamed.ThreadPools;

public class KOTOtherOperationActivity extends BaseActivity implements View.OnClickListener {

    public WebServerIF session;
    public PermissionHelper progressDialog;
    public ImageButton titleBackButton;
    public RelativeLayout startBreakLayout, endBreakLayout, goOutsideLayout, backFromOutsideLayout;
    public TextView startBreakOk, endBreakOk, goOutsideOk, returnFromOutsideOk;
    public TextView startBreakLabel, endBreakLabel, goOutsideLabel, returnFromOutsideLabel;
    public ImageView startBreakIcon, endBreakIcon, goOutsideIcon, returnFromOutsideIcon;
    public ProgressBar breakProgress, breakEndProgress, goOutsideProgress, returnFromOutsideProgress;
    /**
     * A single Timer serves every reset. Its tasks run on the Timer's own background thread.
     */
    public Timer timer;
    /**
     * Each field drives one row: breakStatus for code 3, breakEndStatus for 4, goOutsideStatus for
     * 7 and returnStatus for 8. All four are set to STATUS_DEFAULT in onCreate.
     */
    public ActionStatus breakStatus, breakEndStatus, goOutsideStatus, returnStatus;
    public FusedLocationProviderClient locationClient;
    public MessageBox msgBox;

    public static final int REQUEST_NONE;

    static {
        REQUEST_NONE = 0;
    }

    public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 204:
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
                break;
            case 101:
                // For example, a 101 message sets the start-break row to OK, showing the OK text,
                // a gray label and the break_on icon. Two seconds later the Timer task puts it
                // back to default.
                breakStatus = ActionStatus.STATUS_OK;
                updateStatusViews(3);

                // The reset runs on the Timer thread. It changes the field there and relies on
                // updateStatusViews to post the redraw to the UI thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        breakStatus = ActionStatus.STATUS_DEFAULT;
                        updateStatusViews(3);
                    }
                }, 2000);
                break;
            case 102:
                // Same OK-then-reset pattern for the end-break row, code 4.
                breakEndStatus = ActionStatus.STATUS_OK;
                updateStatusViews(4);

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        breakEndStatus = ActionStatus.STATUS_DEFAULT;
                        updateStatusViews(4);
                    }
                }, 2000);
                break;
            case 103:
                // Same pattern for the go-outside row, code 7.
                goOutsideStatus = ActionStatus.STATUS_OK;
                updateStatusViews(7);

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        goOutsideStatus = ActionStatus.STATUS_DEFAULT;
                        updateStatusViews(7);
                    }
                }, 2000);
                break;
            case 104:
                // Same pattern for the return-from-outside row, code 8.
                returnStatus = ActionStatus.STATUS_OK;
                updateStatusViews(8);

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        returnStatus = ActionStatus.STATUS_DEFAULT;
                        updateStatusViews(8);
                    }
                }, 2000);
                break;
        }
    }

    /**
     * type selects the row using the action codes 3, 4, 7 and 8; any other value draws nothing.
     * The row's status picks one of three looks. DEFAULT hides the OK text and the progress bar,
     * uses the on-surface label colour and shows the off icon. IN_PROGRESS is the same but shows
     * the progress bar. OK shows the OK text, a gray label and the on icon, and hides the progress
     * bar.
     */
    public final void updateStatusViews(final int type) {
        // Posting to the UI thread is required because the Timer tasks call this from a background
        // thread. The status field is read when the runnable runs, not when this method is called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 3:
                        switch (breakStatus) {
                            case STATUS_DEFAULT:
                                startBreakOk.setVisibility(View.GONE);
                                startBreakLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                startBreakIcon.setImageResource(R.drawable.break_off);
                                breakProgress.setVisibility(View.GONE);
                                break;
                            case STATUS_IN_PROGRESS:
                                startBreakOk.setVisibility(View.GONE);
                                startBreakLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                startBreakIcon.setImageResource(R.drawable.break_off);
                                breakProgress.setVisibility(View.VISIBLE);
                                break;
                            case STATUS_OK:
                                startBreakOk.setVisibility(View.VISIBLE);
                                startBreakLabel.setTextColor(Color.GRAY);
                                startBreakIcon.setImageResource(R.drawable.break_on);
                                breakProgress.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 4:
                        switch (breakEndStatus) {
                            case STATUS_DEFAULT:
                                endBreakOk.setVisibility(View.GONE);
                                endBreakLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                endBreakIcon.setImageResource(R.drawable.breakout);
                                breakEndProgress.setVisibility(View.GONE);
                                break;
                            case STATUS_IN_PROGRESS:
                                endBreakOk.setVisibility(View.GONE);
                                endBreakLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                endBreakIcon.setImageResource(R.drawable.breakout);
                                breakEndProgress.setVisibility(View.VISIBLE);
                                break;
                            case STATUS_OK:
                                endBreakOk.setVisibility(View.VISIBLE);
                                endBreakLabel.setTextColor(Color.GRAY);
                                endBreakIcon.setImageResource(R.drawable.breakout_on);
                                breakEndProgress.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 7:
                        switch (goOutsideStatus) {
                            case STATUS_DEFAULT:
                                goOutsideOk.setVisibility(View.GONE);
                                goOutsideLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                goOutsideIcon.setImageResource(R.drawable.goout);
                                goOutsideProgress.setVisibility(View.GONE);
                                break;
                            case STATUS_IN_PROGRESS:
                                goOutsideOk.setVisibility(View.GONE);
                                goOutsideLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                goOutsideIcon.setImageResource(R.drawable.goout);
                                goOutsideProgress.setVisibility(View.VISIBLE);
                                break;
                            case STATUS_OK:
                                goOutsideOk.setVisibility(View.VISIBLE);
                                goOutsideLabel.setTextColor(Color.GRAY);
                                goOutsideIcon.setImageResource(R.drawable.goout_on);
                                goOutsideProgress.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 8:
                        switch (returnStatus) {
                            case STATUS_DEFAULT:
                                returnFromOutsideOk.setVisibility(View.GONE);
                                returnFromOutsideLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                returnFromOutsideIcon.setImageResource(R.drawable.gooutin);
                                returnFromOutsideProgress.setVisibility(View.GONE);
                                break;
                            case STATUS_IN_PROGRESS:
                                returnFromOutsideOk.setVisibility(View.GONE);
                                returnFromOutsideLabel.setTextColor(getResources().getColor(R.color.color_on_surface));
                                returnFromOutsideIcon.setImageResource(R.drawable.gooutin);
                                returnFromOutsideProgress.setVisibility(View.VISIBLE);
                                break;
                            case STATUS_OK:
                                returnFromOutsideOk.setVisibility(View.VISIBLE);
                                returnFromOutsideLabel.setTextColor(Color.GRAY);
                                returnFromOutsideIcon.setImageResource(R.drawable.gooutin_on);
                                returnFromOutsideProgress.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
            }
        });

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The statuses, timer and location client are set up here before any view work.
        // onHandleMessage needs timer, and onDestroy needs locationClient.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_other_operation);
        this.session = WebServerIF.getInstance(this);
        progressDialog = new PermissionHelper(this);
        breakStatus = ActionStatus.STATUS_DEFAULT;
        breakEndStatus = ActionStatus.STATUS_DEFAULT;
        goOutsideStatus = ActionStatus.STATUS_DEFAULT;
        returnStatus = ActionStatus.STATUS_DEFAULT;
        timer = new Timer();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        msgBox = new MessageBox(this);

        // The title text is set here; the rest of the lookups bind the four rows' layout, OK text,
        // label, icon and progress views by ID.
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.kot_other));
        titleBackButton = (ImageButton) findViewById(R.id.title_back_btn);
        startBreakLayout = (RelativeLayout) findViewById(R.id.kot_start_break);
        endBreakLayout = (RelativeLayout) findViewById(R.id.kot_end_break);
        goOutsideLayout = (RelativeLayout) findViewById(R.id.kot_go_outside);
        backFromOutsideLayout = (RelativeLayout) findViewById(R.id.kot_back_from_outside);
        startBreakOk = (TextView) findViewById(R.id.kot_start_break_ok);
        endBreakOk = (TextView) findViewById(R.id.kot_end_break_ok);
        goOutsideOk = (TextView) findViewById(R.id.kot_go_outside_ok);
        returnFromOutsideOk = (TextView) findViewById(R.id.kot_return_from_outside_ok);
        startBreakLabel = (TextView) findViewById(R.id.start_break_label);
        endBreakLabel = (TextView) findViewById(R.id.end_break_label);
        goOutsideLabel = (TextView) findViewById(R.id.go_outside_label);
        returnFromOutsideLabel = (TextView) findViewById(R.id.return_from_outside_label);
        startBreakIcon = (ImageView) findViewById(R.id.start_break);
        endBreakIcon = (ImageView) findViewById(R.id.end_break);
        goOutsideIcon = (ImageView) findViewById(R.id.is_outside);
        returnFromOutsideIcon = (ImageView) findViewById(R.id.back_from_outside);
        breakProgress = (ProgressBar) findViewById(R.id.break_progress);
        breakEndProgress = (ProgressBar) findViewById(R.id.break_end_progress);
        goOutsideProgress = (ProgressBar) findViewById(R.id.go_outside_progress);
        returnFromOutsideProgress = (ProgressBar) findViewById(R.id.return_from_outside_progress);

        // This activity handles clicks for the back button and all four rows, and onClick
        // dispatches on the view ID.
        titleBackButton.setOnClickListener(this);
        startBreakLayout.setOnClickListener(this);
        endBreakLayout.setOnClickListener(this);
        goOutsideLayout.setOnClickListener(this);
        backFromOutsideLayout.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * STATUS_DEFAULT is the idle look, STATUS_IN_PROGRESS adds a visible progress bar, and
     * STATUS_OK is the completed look.
     */
    public enum ActionStatus {
        STATUS_DEFAULT,
        STATUS_IN_PROGRESS,
        STATUS_OK
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.kot_start_break:
                showConfirmDialog(3);
                break;
            case R.id.kot_end_break:
                showConfirmDialog(4);
                break;
            case R.id.kot_go_outside:
                showConfirmDialog(7);
                break;
            case R.id.kot_back_from_outside:
                showConfirmDialog(8);
                break;
        }
    }

    /**
     * Chooses the prompt text from the action code; a code other than 3, 4, 7 or 8 leaves the
     * message empty. The positive button's listener is built with the same code, so confirming
     * carries the action forward.
     */
    public final void showConfirmDialog(int actionType) {
        String msg = "";
        if (actionType == 3) {
            msg = getString(R.string.kot_alert_break_in);
        } else if (actionType == 4) {
            msg = getString(R.string.kot_alert_break_out);
        } else if (actionType == 7) {
            msg = getString(R.string.kot_alert_go_outside);
        } else if (actionType == 8) {
            msg = getString(R.string.kot_alert_return_from_outside);
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.message = msg;
        builder.setNegativeButton(R.string.cancel);
        builder.setPositiveButton(R.string.ok);
        builder.positiveListener = new MultiClickListener(actionType, 0, this);
        builder.show(false);
    }

    /**
     * A location callback that carries an action code, which the check-in task is started with.
     */
    public class LocationUpdateCallback extends LocationCallback {
        public int actionType;
    }

    /**
     * Handles one location result. It closes the wait dialog, starts KOTOtherCheckInTask on the
     * default executor with the last location and the stored action code, and then removes itself
     * so that one request yields one check-in.
     */
    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            // 定位条信息
            Location location = result.getLastLocation();
            msgBox.dismissWaitDialog();
            new KOTOtherCheckInTask(KOTOtherOperationActivity.this, actionType).executeOnExecutor(ThreadPools.defaultExecutor, location);
            // 停止定位更新
            locationClient.removeLocationUpdates(locationCallback);
        }
    };
}
