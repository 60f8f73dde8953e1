/*
 * Routes a permission result to one of three screens, picked by kind: kind 0 starts a location
 * lookup for a timeline post, kind 1 continues login, and kind 2 starts or tears down a call. The
 * receiver is cast to that screen's class inside each branch, so the kind given to the constructor
 * must match the receiver's type or onResult throws ClassCastException. A kind other than 0, 1 or
 * 2 matches no case and does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;

import com.google.android.gms.location.LocationRequest;

import java.util.Timer;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

// Hands a permission result to one of several screens, chosen by kind.
public final class ActivityBoolCallback implements PermissionHelper.PermissionCallback {
    /**
     * Selects the branch in onResult; only 0, 1 and 2 have any effect.
     */
    public final int kind;
    /**
     * The screen the result is applied to; the class it must have depends on kind.
     */
    public final Object receiver;

    public ActivityBoolCallback(Object obj, int i) {
        this.kind = i;
        this.receiver = obj;
    }

    /**
     * z is true when the permission was granted. Kinds 0 and 1 act only on a grant, and kind 2
     * handles both outcomes.
     */
    @Override
    public final void onResult(boolean z) {
        Object obj = this.receiver;
        switch (this.kind) {
            case 0: {
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) obj;
                if (z) {
                    // While the lookup runs, the switch shows as on and a progress spinner appears
                    // with a gray "getting location" text.
                    createTimelineActivity.locationSwitchButton.setSelected(true);
                    createTimelineActivity.locationIcon.setSelected(false);
                    createTimelineActivity.locationProgress.setVisibility(View.VISIBLE);
                    createTimelineActivity.locationText.setText(R.string.getting_location_info);
                    createTimelineActivity.locationText.setTextColor(createTimelineActivity.getResources().getColor(R.color._2ed_gray));
                    LocationAddressResolver locationAddressResolver = createTimelineActivity.locationHelper;
                    LocationAddressResolver.Callback callback = createTimelineActivity.locationCallback;
                    locationAddressResolver.getClass();
                    // The request takes its settings from the resolver: status is used as the
                    // priority and lastUpdateTime as the maximum wait, in milliseconds.
                    LocationRequest request = LocationRequest.create().setPriority(locationAddressResolver.status);
                    long waitTime = locationAddressResolver.lastUpdateTime;
                    request.setMaxWaitTime(waitTime);
                    // The resolver is marked busy and keeps the update callback in listener before
                    // it is registered, so the resolver holds the same object that receives
                    // updates.
                    locationAddressResolver.isRequesting = true;
                    LocationUpdateCallback locationUpdateCallback = new LocationUpdateCallback(locationAddressResolver, callback);
                    locationAddressResolver.listener = locationUpdateCallback;
                    locationAddressResolver.locationClient.requestLocationUpdates(request, locationUpdateCallback, null);
                    // A new Timer runs LocationTimerTask after the same waitTime used as the
                    // request's maximum wait, so the task fires once that window has passed even
                    // if no update has arrived.
                    new Timer().schedule(new LocationTimerTask(locationAddressResolver, callback), waitTime);
                    // The screen is flagged as locating only after the request and the timer are
                    // in place.
                    createTimelineActivity.isLocating = true;
                    return;
                }
                // On denial the branch returns without changing the screen.
                int logIndex = CreateTimelineActivity.LOG_INDEX;
                createTimelineActivity.getClass();
                return;
            }
            case 1: {
                AppPreferences appPreferences = LoginActivity.accountManager;
                LoginActivity loginActivity = (LoginActivity) obj;
                // Throws if the receiver is null, before the grant is checked.
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                if (z) {
                    // On a grant the login path depends on isAdLogin; on denial nothing happens.
                    if (loginActivity.isAdLogin()) {
                        loginActivity.doAdLogin();
                        return;
                    } else {
                        loginActivity.doDefaultLogin();
                        return;
                    }
                }
                return;
            }
            case 2: {
                PersonalCallActivity personalCallActivity = (PersonalCallActivity) obj;
                Intrinsics.checkNotNullParameter(personalCallActivity, "this$0");
                ServiceConnection serviceConnection = personalCallActivity.agoraConnection;
                // On a grant the call service is started at most once, then bound, and the
                // notification with ID 1239 is cancelled.
                if (z) {
                    // isMuted works here as a started-once flag: it is set right after
                    // startService, so a later grant only binds.
                    if (!personalCallActivity.isMuted) {
                        Intent intent = personalCallActivity.serviceIntent;
                        if (intent == null) {
                            // serviceIntent must be set before any result arrives; a null intent
                            // throws UninitializedPropertyAccessException naming
                            // mCallServiceIntent.
                            Intrinsics.throwUninitializedPropertyAccessException("mCallServiceIntent");
                            throw null;
                        }
                        personalCallActivity.startService(intent);
                        personalCallActivity.isMuted = true;
                    }
                    Intent bindIntent = personalCallActivity.serviceIntent;
                    if (bindIntent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCallServiceIntent");
                        throw null;
                    }
                    // BIND_AUTO_CREATE: binding creates the service if it is
                    // not running.
                    personalCallActivity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    personalCallActivity.isServiceBound = true;
                    NotificationHelper.cancel(personalCallActivity, 1239);
                    return;
                } else if (personalCallActivity.isInForeground) {
                    AgoraCallService.CallBinder callBinder = personalCallActivity.agoraCallBinder;
                    if (callBinder != null) {
                        callBinder.hangup();
                    }
                    personalCallActivity.finish();
                    return;
                } else {
                    // Denied while not in the foreground: the service is started and bound as on a
                    // grant, but the call is marked ended and the notification is left in place.
                    if (!personalCallActivity.isMuted) {
                        Intent intent = personalCallActivity.serviceIntent;
                        if (intent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCallServiceIntent");
                            throw null;
                        }
                        personalCallActivity.startService(intent);
                        personalCallActivity.isMuted = true;
                    }
                    Intent bindIntent = personalCallActivity.serviceIntent;
                    if (bindIntent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCallServiceIntent");
                        throw null;
                    }
                    personalCallActivity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    personalCallActivity.isServiceBound = true;
                    personalCallActivity.isCallEnded = true;
                    return;
                }
            }
        }
    }
}
