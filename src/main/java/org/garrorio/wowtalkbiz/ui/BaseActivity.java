/*
 * Supplies behaviour shared by the app's activities: locale wrapping of the base context, an
 * orientation rule, resume tracking, Glide lifecycle forwarding and a common path for permission
 * results. onCreate fixes portrait on phones and full-sensor rotation on tablets, then calls the
 * initViews hook. Permission results for PermissionHelper's request code are reduced to one
 * granted flag and handed to the activity or to PermissionHelper, after which the first queued
 * request is started. setAppForeground passes a monitoring flag to the application object, and
 * MessageHandler delivers messages to onHandleMessage without keeping the activity alive.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

import unnamed.Callback;
import unnamed.DeviceUtils;
import unnamed.LocaleHelper2;
import unnamed.PermissionHelper;

public class BaseActivity extends AppCompatActivity implements Callback
{
    /**
     * True between onResume and onPause.
     */
    public boolean isResumed = false;

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a finished activity from being collected. Messages that arrive after collection are
     * dropped.
     */
    public static final class MessageHandler extends Handler {
        public final WeakReference<BaseActivity> activityRef;

        public MessageHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }
    }

    /**
     * Empty hook; subclasses override it to receive messages from a MessageHandler.
     */
    public void onHandleMessage(Message msg) {}

    @Override
    public void onComplete2()
    {
        // When the Callback completes, the app is marked as not in the foreground.
        setAppForeground(false);
    }

    /**
     * Runs inside super.onCreate. In subclasses that call setContentView after super.onCreate,
     * their layout is not yet set when this runs.
     */
    public void initViews() {}

    /**
     * The flag lives on the application object, so all activities share it.
     */
    public final synchronized void setAppForeground(boolean isAppForeground)
    {
        ((WeldaBexApplication) getApplication()).setIsMonitoring(isAppForeground);
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // Every activity gets its base context through LocaleHelper2.wrapWithAppLocale before any
        // of its resources are read.
        super.attachBaseContext(LocaleHelper2.wrapWithAppLocale(baseContext));
    }

    /**
     * 在创建所有Activity之前需要做的一些相同的操作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果不是平板，则固定竖屏显示
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Final, so subclasses cannot bypass the shared handling below. super is not called, which
        // the SuppressLint marks.
        onRequestPermissionsResultUseDefaultImpl(requestCode, permissions, grantResults);
    }

    private void onRequestPermissionsResultUseDefaultImpl(int requestCode,
                                                          String[] permissions,
                                                          int[] grantResults) {
        // Only results for PermissionHelper.REQUEST_CODE are handled; other request codes are
        // ignored.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // An empty grantResults array means the request was cancelled, so isAllGranted is false.
            boolean isAllGranted = grantResults.length > 0;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // One denial is enough. For example, results {GRANTED, DENIED} give false, and the
                // loop stops at the first denial.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }
            }
            // An activity that implements PermissionCallback gets the result directly; any other
            // activity lets PermissionHelper.finishRequest deliver it.
            if (this instanceof PermissionHelper.PermissionCallback) {
                PermissionHelper.pendingRequestInProgress = false;
                ((PermissionHelper.PermissionCallback) this).onResult(isAllGranted);
            } else {
                PermissionHelper.finishRequest(isAllGranted);
            }
            // After delivery, the oldest queued request is started. If its activity is finishing,
            // it is dropped without being asked. The entry is removed either way, so the queue
            // moves on by one per result.
            if (PermissionHelper.pendingRequests.size() > 0) {
                PermissionHelper.PendingRequest pendingRequest = PermissionHelper.pendingRequests.get(0);
                if (!pendingRequest.activity.isFinishing())
                    new PermissionHelper(pendingRequest.activity).requestPermissions(pendingRequest.permissions, pendingRequest.callback, true);
                PermissionHelper.pendingRequests.remove(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards start and stop to Glide's request manager for this activity, so image requests
        // resume and pause with its visibility.
        Glide.with(this).onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Glide.with(this).onStop();
    }

}
