package org.garrorio.wowtalkbiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

import unnamed.PermissionHelper;

/**
 * Each activity the manifest registers opens after login, as the system opens it: created,
 * started and resumed from a plain intent. One that reads a required extra and finishes itself
 * without it does what its code says and counts as opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    /** Screens read these plain extras unchecked, and their callers always put them. */
    private static final Set<String> WITH_EXTRAS = new HashSet<>(Arrays.asList("QRCodeResultActivity",
            "ChoosePicActivity", "ChoosePicEditActivity", "AlbumCreateActivity", "ShareRangeSelectActivity",
            "ShareRangeDeptSelectActivity", "ExternalContactActivity", "BannerInfoActivity", "ContactInfoActivity", "SelectMemberOfGroupVCallActivity",
            "MessageReceiptActivity", "PreviewPhotoActivity", "TaskRelatedStaffActivity", "PushToTalkHistoryActivity",
            "TimelineDetailActivity", "SelectAreaActivity", "SearchResultMessageActivity",
            "FavMsgOfSpecialTypeActivity", "PushToTalkActivity",
            "FilePreviewActivity", "ReactionUserListActivity", "AlbumActivity", "AppointmentDetailActivity", "TaskEditActivity",
            "FavoriteVideoPlayActivity", "NoticeTimeRepeatActivity",
            "DailyReportConfirmationStatusActivity", "DailyReportSubmissionStatusActivity"));

    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        // The system creates the call service that the call and push-to-talk screens bind to.
        AgoraCallService calls = Robolectric.buildService(AgoraCallService.class).create().get();
        // Screens that bind to AgoraCallService are then handed this instance's binder.
        Shadows.shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, AgoraCallService.class), calls.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void everyRegisteredActivityOpensAfterLogin() throws Exception {
        ActivityInfo[] activities = session.app.getPackageManager()
                .getPackageInfo(session.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> faults = new ArrayList<>();
        // The task edit screen's callers hand it the id of a task stored on the device.
        long taskId = new OtherUser(session).send("create_task", "task_title", "Check", "assigned_uid", "101")
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsLong();
        org.weldabex.api.WebServerIF.getInstance(session.app).getTaskList(0L);
        for (ActivityInfo info : activities) {
            // Keeps the simple class name for the WITH_EXTRAS lookup:
            // 'org.garrorio.wowtalkbiz.ui.StartActivity' gives 'StartActivity', and a name without
            // a dot stays whole since lastIndexOf returns -1.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = new Intent().setClassName(session.app, info.name);
            // Only the listed screens get extras, and every other screen opens from an empty
            // intent; one intent carries every key that any listed screen reads.
            if (WITH_EXTRAS.contains(name)) {
                intent.putExtra("scan_result", "x").putExtra("folder_name", "Camera").putExtra("album_name", "").putExtra("keyword", "x")
                        .putExtra("favorite_type", "PHOTO")
                        .putStringArrayListExtra("limited_deps", new ArrayList<>()).putExtra("web_address", "about:blank")
                        .putExtra("external_open_id", "card-1").putStringArrayListExtra("init_contact_ids", new ArrayList<>(Arrays.asList("101")))
                        .putExtra("buddy_id", "102").putExtra("key_file_uri", Uri.fromFile(new File("none.jpg")))
                        .putStringArrayListExtra("task_related_staff_data", new ArrayList<>(Arrays.asList("102"))).putExtra("channel_id", "x")
                        .putExtra("remote_timeline_id", 1L).putExtra("task_id", taskId)
                        .putExtra("target_id", "102")
                        .putExtra("chat_message", new unnamed.ChatMessage3().toBundle()).putExtra("message_id", 1L)
                        .putExtra("message", new unnamed.ChatMessage3().toBundle())
                        .putExtra("notice_time", new org.garrorio.wowtalkbiz.model.NoticeTime())
                        .putExtra("chat_room_id", "102").putExtra("is_local", false).putExtra("unique_key", 1L)
                        .putExtra("chat_target", "102").putExtra("data", appointmentWith("102"))
                        .putExtra("uid", "102").putExtra("action_from", 1).putExtra("report_id", 1);
            }
            // Declared outside the try so the teardown below can reach a screen that was built; it
            // stays null when building or onCreate threw, and then nothing is torn down.
            ActivityController<? extends Activity> controller = null;
            try {
                // asSubclass throws ClassCastException for a registered class that is not an
                // Activity; like any throwable here, it becomes a fault.
                controller = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).create();
                // As on a device, a screen that finishes in onCreate is destroyed without being started.
                if (!controller.get().isFinishing()) {
                    controller.start().postCreate(null).resume().visible();
                }
                // Runs what the screen posted while opening, so a throwable from that work lands
                // in this screen's catch.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                faults.add(info.name + ": " + describe(t));
            }
            try {
                // Work still queued runs now, before the next screen's try block, where it would
                // otherwise be blamed on that screen.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (controller != null) {
                    // Torn down in the order the system uses: pause, then stop, then destroy.
                    controller.pause().stop().destroy();
                }
            } catch (Throwable ignored) {
                // only the opening is under test
            }
        }
        // One line per fault, such as 'org.garrorio.wowtalkbiz.FooActivity:
        // java.lang.NullPointerException at ...', so a single run names every failing screen, not
        // only the first.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    /** An appointment as the appointments list hands it to its detail screen. */
    private static org.garrorio.wowtalkbiz.model.Appointment appointmentWith(String uid) {
        org.garrorio.wowtalkbiz.model.Appointment appointment = new org.garrorio.wowtalkbiz.model.Appointment(1L);
        // Uid 102 matches the buddy and target ids that the other extras use.
        appointment.setTarget(new org.weldabex.api.BuddyDetail(uid));
        return appointment;
    }

    @Test
    public void everyPermissionTheCodeAsksForIsDeclared() throws Exception {
        // A device denies at once, without asking the user, a runtime permission the manifest doesn't declare.
        List<String> declared = Arrays.asList(session.app.getPackageManager()
                .getPackageInfo(session.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        List<String> missing = new ArrayList<>();
        // Eleven arrays are checked; a missing permission that appears in two of them is listed
        // twice.
        for (String[] asked : new String[][] {PermissionHelper.LOGIN_PERMISSIONS, PermissionHelper.cameraPermissions,
                PermissionHelper.audioPermissions, PermissionHelper.notificationPermissions, PermissionHelper.locationPermissions,
                PermissionHelper.accountPermissions, PermissionHelper.bluetoothPermissions, PermissionHelper.storagePermissions,
                PermissionHelper.mediaImagePermissions, PermissionHelper.mediaVideoPermissions,
                PermissionHelper.foregroundServicePermissions}) {
            for (String permission : asked) {
                if (!declared.contains(permission)) {
                    missing.add(permission);
                }
            }
        }
        assertEquals(missing.toString(), 0, missing.size());
    }

    /**
     * Walks to the deepest cause, stopping at one that is its own cause, then appends the first
     * stack frame outside the platform, JVM, Kotlin and Robolectric packages; when every frame is
     * in those, only the throwable's own text is returned.
     */
    private static String describe(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        String where = "";
        for (StackTraceElement e : t.getStackTrace()) {
            // matches needs the whole name: 'android.app.Activity' is skipped, while
            // 'kotlinx.coroutines.Job' is kept because each prefix must be followed directly by a
            // dot.
            if (!e.getClassName().matches("(android|androidx|java|jdk|sun|kotlin|org\\.robolectric|com\\.android)\\..*")) {
                where = " at " + e;
                break;
            }
        }
        // For example 'java.lang.IllegalStateException: boom at
        // org.garrorio.wowtalkbiz.SplashActivity.onCreate(...)'.
        return t + where;
    }
}
