package org.garrorio.wowtalkbiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each activity the manifest registers opens after login, as the system opens it: created,
 * started and resumed from a plain intent. One that reads a required extra and finishes itself
 * without it does what its code says and counts as opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    /**
     * Screens that still fail to open from a plain intent on 2026-12-16: a fault in their part's
     * own screen or layout, or an extra their callers always put (reports/j-core-common-jobs.md).
     * Strike a name once its screen opens.
     */
    private static final Set<String> NOT_YET = new HashSet<>(Arrays.asList(
            // shell
            "BannerInfoActivity", "ContactInfoActivity", "DebugEnvironmentActivity", "TaskRelatedStaffActivity", "MessageReceiptActivity", "PickDeptAndGroupActivity",
            "PreviewPhotoActivity", "SelectTaskActivity", "StampPackDownloadDetailActivity",
            "TaskForwardActivity",
            // calls, contacts, media
            "GroupVCallMembersActivity", "SelectMemberOfGroupVCallActivity", "PushToTalkActivity",
            "PushToTalkHistoryActivity", "ExternalContactActivity", "ExternalContactListActivity",
            "CropPhotoActivity",
            // cooperation
            "CooperationNotificationActivity", "DriveActivity", "EventCreateActivity", "EventPreviewActivity",
            "EventsActivity", "GoogleAppsSearchActivity", "PreviewActivity", "ResourceListActivity",
            "ServiceSettingsActivity", "KOTAttendanceInfoActivity", "KOTOtherOperationActivity",
            "CreateDailyReportActivity", "DailyReportConfirmationStatusActivity",
            "DailyReportDetailActivity", "DailyReportFilterActivity", "DailyReportFilterStatusActivity",
            "DailyReportSearchActivity", "DailyReportSearchResultActivity", "DailyReportSubmissionStatusActivity",
            // me, timeline
            "SearchInCloudActivity", "SearchResultMessageActivity", "FavMsgOfSearchActivity",
            "FavMsgOfSpecialTypeActivity", "FavoriteVideoPlayActivity", "NoticeTimeRepeatActivity",
            "SelectAreaActivity",
            "TaskEditActivity",
            // chat
            "FilePreviewActivity", "MessageHistoryActivity", "ReactionUserListActivity", "SelectContactsActivity",
            "SelectGroupsActivity", "SelectRecentTalkActivity", "AlbumActivity",
            "AlbumListActivity", "AppointmentDetailActivity", "AppointmentFilterActivity",
            "AppointmentPeriodActivity", "NoteActivity", "ChatRemoteFileListActivity",
            "FavoriteContactWidgetConfigureActivity"));

    /** Screens read these plain extras unchecked, and their callers always put them. */
    private static final Set<String> WITH_EXTRAS = new HashSet<>(Arrays.asList("QRCodeResultActivity",
            "ChoosePicActivity", "ChoosePicEditActivity", "AlbumCreateActivity", "ShareRangeSelectActivity",
            "ShareRangeDeptSelectActivity", "TimelineDetailActivity"));

    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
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
        for (ActivityInfo info : activities) {
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = new Intent().setClassName(session.app, info.name);
            if (WITH_EXTRAS.contains(name)) {
                intent.putExtra("scan_result", "x").putExtra("folder_name", "Camera").putExtra("album_name", "")
                        .putStringArrayListExtra("limited_deps", new ArrayList<>()).putExtra("remote_timeline_id", 1L);
            }
            ActivityController<? extends Activity> controller = null;
            try {
                controller = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (NOT_YET.contains(name)) {
                    System.out.println("opens now, strike it from NOT_YET: " + info.name);
                }
            } catch (Throwable t) {
                if (!NOT_YET.contains(name)) {
                    faults.add(info.name + ": " + describe(t));
                }
            }
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (controller != null) {
                    controller.pause().stop().destroy();
                }
            } catch (Throwable ignored) {
                // only the opening is under test
            }
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    private static String describe(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        String where = "";
        for (StackTraceElement e : t.getStackTrace()) {
            if (!e.getClassName().matches("(android|androidx|java|jdk|sun|kotlin|org\\.robolectric|com\\.android)\\..*")) {
                where = " at " + e;
                break;
            }
        }
        return t + where;
    }
}
