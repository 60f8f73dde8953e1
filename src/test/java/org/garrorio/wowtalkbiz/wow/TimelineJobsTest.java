/*
 * Drives the app's timeline screens end to end under Robolectric. Each test logs in through
 * TestSession, opens the start screen's wow tab and acts on views as a finger would. It then
 * checks the outcome in the app's list and database, and on the server as other accounts see it.
 * Helpers compose moments (openComposer, pickPublicRange, post, postOffline), find rows (indexOf,
 * rowOf) and read the server (momentOnServer, header, s3). Started activities are only recorded,
 * so tests build each target from its intent and hand results back with receiveResult.
 */
package org.garrorio.wowtalkbiz.wow;

import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.ui.SelectCategoryActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.SpannedTextView;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.ui.UploadingTimelineFileService;
import org.garrorio.wowtalkbiz.utils.choosepic.DeviceGallery;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ReadLaterTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeDeptSelectActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineLikeDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.junit.After;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.TimelineNotice;
import org.weldabex.api.WebServerIF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WowTabFragment;

/**
 * Robolectric's runner gives each test its own application and main looper, which is why the tests
 * click views directly and idle the looper by hand before reading what a click posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {
    /**
     * The logged-in session of the running test, replaced in every setUp; every helper that talks
     * to the app or the server reaches them through this field.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // login yields the TestSession kept here, so each test starts already logged in before any
        // screen is opened.
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        // Runs after each test, failed or not; the instance is stopped first and the static calm
        // is called after it, in that order.
        session.stop();
        TestSession.calm();
    }

    /**
     * Opens the start screen through TestSession.synced and switches it to the wow tab; the
     * returned activity owns the fragment tagged "tab_wow" that the tests look up again and again.
     */
    private StartActivity openWowTab() {
        StartActivity start = TestSession.synced(TestSession.openStart());
        TestSession.openTab(start, StartActivity.TAB_WOW);
        return start;
    }

    /** The composer as the tag board of the timeline tab opens it, the share range picked public. */
    private CreateTimelineActivity openComposer(StartActivity start) {
        Intent intent = new Intent(start, CreateTimelineActivity.class);
        // The extras the tag board passes: tag id 0 and source 2; the vote test passes tag id 3
        // instead to get the survey form.
        intent.putExtra("moment_tag_id", 0);
        intent.putExtra("intent_source", 2);
        // setup() takes the composer through create, start and resume, so its views exist and its
        // window can be searched for text.
        CreateTimelineActivity create = Robolectric.buildActivity(CreateTimelineActivity.class, intent).setup().get();
        // The share range field is found by its unselected placeholder text, not by an id, and is
        // brought into the window before pickPublicRange taps it.
        return pickPublicRange(create, TestViews.withinWindow(TestViews.withText(create.getWindow().getDecorView(), create.getString(R.string.share_range_unselected))));
    }

    /** Taps the composer's share range field and picks public on the screen it opens. */
    private static CreateTimelineActivity pickPublicRange(CreateTimelineActivity create, View field) {
        field.performClick();
        // A click only records the intent on the shadow; it is read back and checked to be the
        // range picker before that screen is built by hand from it.
        Intent pick = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(ShareRangeSelectActivity.class.getName(), pick.getComponent().getClassName());
        ShareRangeSelectActivity range = Robolectric.buildActivity(ShareRangeSelectActivity.class, pick).setup().get();
        // The public choice is tapped by its word; the title bar's right button then confirms it
        // and leaves the range screen's result intent set.
        TestViews.tapWord(range.getWindow().getDecorView(), range.getString(R.string.share_range_public));
        range.findViewById(R.id.title_right_1_btn).performClick();
        // The range screen's result is delivered on the same request intent, as the system would
        // when that screen finished, so the composer's result handling sees public.
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(range).getResultIntent());
        return create;
    }

    @Test
    public void aPostedMomentShowsInTheTimelineList() throws Exception {
        StartActivity start = openWowTab();
        CreateTimelineActivity create = openComposer(start);
        // Typed into the field, as the keyboard does.
        ((EditText) create.findViewById(R.id.content_et)).getText().append("Hello from alice");
        // The title bar's right button sends the post; the composer finishes once it accepts it,
        // which the wait and the assert check.
        create.findViewById(R.id.title_right_1_btn).performClick();
        settle(create::isFinishing);
        assertTrue(create.isFinishing());

        // The tab fragment is looked up by its tag and its timelineFragment field read directly;
        // the list data it holds is what indexOf searches.
        WowTabFragment wow = (WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        TimelineFragment timeline = wow.timelineFragment;
        // indexOf counts only rows that carry a server id, so this waits until the server has
        // answered, not only until a local row appears.
        settle(() -> indexOf(timeline, "Hello from alice") >= 0);
        assertTrue(indexOf(timeline, "Hello from alice") >= 0);
    }

    /**
     * Native graphics mode gives this test real measuring and drawing, and the scroll distance and
     * the touch point below are computed from those sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnTheFootOfAMomentsRowLeavesTheTimelineStanding() throws Exception {
        StartActivity start = openWowTab();
        post(start, "Gate 4 opens at noon");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        // The list is moved up until the row's foot shows; a finger goes down just under its operation bar, through the window, and is lifted there.
        View row = (View) TestViews.withinWindow(rowOf(timeline, "Gate 4 opens at noon").findViewById(R.id.content_tv)).getParent();
        // Scrolls by the row's bottom minus the list's height: a row ending at 900 in a list 700
        // high scrolls 200, so the row's foot meets the list's foot.
        timeline.timelineRecycler.scrollBy(0, row.getBottom() - timeline.timelineRecycler.getHeight());
        View bar = TestViews.withinWindow(row.findViewById(R.id.operation_layout));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A down and an up at one point: centred across the bar and 4 pixels below its lower edge,
        // in window coordinates, dispatched to the decor view so the whole touch path handles
        // them.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            start.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() + 4, 0));
        }
        // Idling runs whatever the touch posted to the main thread before the list is read again;
        // the moment must still be listed with its server id.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(indexOf(timeline, "Gate 4 opens at noon") >= 0);
    }

    @Test
    public void theComposersPhotoMenuOpensTheGalleryPicker() throws Exception {
        // The picker is checked only by the class its intent names; it is never built here.
        CreateTimelineActivity create = openComposer(openWowTab());
        Intent next = openGalleryPicker(create);
        assertEquals(org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity.class.getName(),
                next.getComponent().getClassName());
    }

    /** The composer's photo menu, its gallery entry: the picker it starts. */
    private static Intent openGalleryPicker(CreateTimelineActivity create) {
        // The image permission is granted on the application's shadow before the photo menu opens,
        // so the gallery entry can go on to start the picker.
        Shadows.shadowOf(create.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        create.findViewById(R.id.add_img_btn).performClick();
        // The photo button opens a dialog; idling lets it show, so the latest dialog is the menu
        // searched below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<android.view.View> gallery = new java.util.ArrayList<>();
        // The gallery entry is found by its text in the dialog's view tree; get(0) takes the first
        // match and throws if there is none.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(gallery,
                create.getString(R.string.menu_photo_from_gallery), android.view.View.FIND_VIEWS_WITH_TEXT);
        gallery.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(create).getNextStartedActivity();
        // Started intents that name no component class are passed over in order; if none names
        // one, the loop ends on null and null is returned.
        while (next != null && next.getComponent() == null) {
            next = Shadows.shadowOf(create).getNextStartedActivity();  // the permission requests before it
        }
        return next;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMomentWithAPictureAndAFileIsPosted() throws Exception {
        // A device gallery with one 64 by 48 picture in a Camera album, and external storage
        // reported mounted, so the composer can read the picture it is handed.
        DeviceGallery.install();
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 3,600 bytes: over the company's limit (100) were it read as bytes, well under its 100 MB.
        String numbers = "quarterly numbers\n".repeat(200);
        File report = new File(session.app.getCacheDir(), "report.txt");
        Files.write(report.toPath(), numbers.getBytes(StandardCharsets.UTF_8));
        // Transfer state is reset before the start screen opens, ahead of this test's uploads.
        org.weldabex.api.S3Transfers.reset();
        StartActivity start = openWowTab();
        // The start fetches the company's server settings, the file store's among them.
        settle(() -> org.weldabex.api.AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        CreateTimelineActivity create = openComposer(start);
        // The content field is brought into the window first, so its width is laid out and can be
        // compared with its parent's.
        EditText content = TestViews.withinWindow(create.contentEditText);
        assertEquals(((View) content.getParent()).getWidth(), content.getWidth());  // the field spans the form
        content.getText().append("Plan and photo");
        // The gallery picker hands back the picked picture; the file menu's picker the file.
        Shadows.shadowOf(create).receiveResult(openGalleryPicker(create), Activity.RESULT_OK,
                new Intent().putExtra("result", new java.util.ArrayList<>(java.util.List.of("content://media/external/images/media/1"))));
        // Loading the picked picture is not done when receiveResult returns, so the test waits for
        // photos to hold one entry.
        settle(() -> create.timeline.photos.size() == 1);
        create.momentScrollView.scrollTo(0, create.momentScrollView.getChildAt(0).getHeight());  // swiped to its end
        // A finger on the voice button records; its stop button ends the recording, too short to keep.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO");
        View voice = TestViews.withText(create.getWindow().getDecorView(), create.getString(R.string.input_voice));
        assertNotNull(voice);
        // fingerTap delivers a touch, not a click; both the recording flag and the icon's selected
        // state must be set by it.
        TestViews.fingerTap(voice);
        assertTrue(create.isRecording && create.audioRecordIcon.isSelected());
        create.findViewById(R.id.audio_record_play_btn).performClick();
        // The file entry is found by its add text, brought into the window and clicked; idling
        // lets it start its picker.
        TestViews.withinWindow(TestViews.withText(create.getWindow().getDecorView(), create.getString(R.string.timeline_new_file_add))).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent pickFile = Shadows.shadowOf(create).getNextStartedActivity();
        // Only an ACTION_GET_CONTENT intent is the file picker; any other started intent before it
        // is skipped.
        while (pickFile != null && !Intent.ACTION_GET_CONTENT.equals(pickFile.getAction())) {
            pickFile = Shadows.shadowOf(create).getNextStartedActivity();
        }
        // The picker's answer is a file uri to the written report, delivered on the picker's own
        // request intent.
        Shadows.shadowOf(create).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // photos holds files as well as pictures, so the count reaches 2: the picture and the
        // report.
        settle(() -> create.timeline.photos.size() == 2);
        create.findViewById(R.id.title_right_1_btn).performClick();
        // The upload service, as the system starts it for the app's request.
        Intent[] upload = new Intent[1];
        // A one-element array carries the intent out of the lambda; each pass takes the next
        // started service off the app's shadow until it names the upload service.
        settle(() -> {
            upload[0] = Shadows.shadowOf(session.app).getNextStartedService();
            return upload[0] != null && UploadingTimelineFileService.class.getName().equals(upload[0].getComponent().getClassName());
        });
        // Started services are only recorded, so the test creates the upload service itself and
        // runs its start command with start id 1.
        Robolectric.buildService(UploadingTimelineFileService.class, upload[0]).create().startCommand(0, 1);

        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Plan and photo") >= 0);
        // Read after the wait; this position picks the Moment whose server id the other account
        // asks for.
        int position = indexOf(timeline, "Plan and photo");

        // The moment as bob fetches it holds the picture and the file, and the S3 store holds their uploads.
        com.google.gson.JsonObject picture = null;
        com.google.gson.JsonObject file = null;
        // The other account fetches the moment by server id; its multimedia entries are split by
        // content type, "txt" going to file and any other to picture, the last one if there are
        // several.
        for (com.google.gson.JsonElement media : new OtherUser(session, "bob").send("get_single_moment", "moment_id",
                String.valueOf(timeline.getData().get(position).serverId)).getAsJsonObject("body").getAsJsonObject("get_single_moment")
                .getAsJsonObject("moment").getAsJsonObject("multimedia_set").getAsJsonArray("multimedia")) {
            if ("txt".equals(media.getAsJsonObject().get("multimedia_content_type").getAsString())) {
                file = media.getAsJsonObject();
            } else {
                picture = media.getAsJsonObject();
            }
        }
        assertEquals("report.txt", file.get("multimedia_content_name").getAsString());
        // The file's stored bytes must match the written text exactly, read back from the S3 path
        // named in the moment.
        assertEquals(numbers, new String(s3(file.get("multimedia_content_path").getAsString()), StandardCharsets.UTF_8));
        // The picture and its thumbnail need only exist on the store with some bytes; their
        // content is not compared.
        assertTrue(s3(picture.get("multimedia_content_path").getAsString()).length > 0);
        assertTrue(s3(picture.get("multimedia_thumbnail_path").getAsString()).length > 0);

        // The moment's row shows the picture's page and the file by its name.
        android.view.View row = rowOf(timeline, "Plan and photo");
        // One page in the row's pager, the picture alone; the file is shown by its name instead.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) row.findViewById(R.id.photo_vp)).getAdapter().getCount());
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        row.findViewsWithText(shown, "report.txt", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        // and its size in bytes, as the composer sent it.
        String size = android.text.format.Formatter.formatFileSize(session.app, report.length());
        // The formatted size is the failure message: the assert fails if no view in the row reads
        // it.
        assertNotNull(size, TestViews.withText(row, size));
    }

    /**
     * Reads an upload straight from the server's S3 path under s3/demo/momentfile/ and returns its
     * whole body; the try-with-resources closes the stream on success or failure.
     */
    private byte[] s3(String key) throws Exception {
        try (java.io.InputStream in = new java.net.URL(session.server.baseUrl() + "s3/demo/momentfile/" + key).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aLikeOnAMomentReachesTheServer() throws Exception {
        StartActivity start = openWowTab();
        int position = post(start, "Lunch at noon");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        // The Moment is taken from the list now, so its server and local ids can be used after the
        // list reloads.
        Moment moment = timeline.getData().get(position);

        // The like button of the moment's row (a moment's likes are its reviews of type 0).
        View row = rowOf(timeline, "Lunch at noon");
        // A text moment's row shows no vote and no video.
        assertFalse(row.findViewById(R.id.vote_btn).isShown());
        assertFalse(row.findViewById(R.id.timeline_video_view).isShown());
        // The like is sent by a click alone; the wait below proves it reached the server.
        row.findViewById(R.id.like_btn).performClick();
        Moment[] stored = new Moment[1];
        // Each pass first asks the server for the moment and then reads the stored copy by local
        // id; the wait ends once that copy has an entry in comments.
        settle(() -> {
            WebServerIF.getInstance(session.app).getSingleMoment(moment.serverId, true, false);
            stored[0] = ChatDatabase.getInstance(session.app).getMomentById(moment.localId);
            return stored[0] != null && !stored[0].comments.isEmpty();
        });
        assertEquals(0, stored[0].comments.get(0).type);
    }

    @Test
    public void aWrittenCommentReachesTheServer() throws Exception {
        StartActivity start = openWowTab();
        int position = post(start, "Slides are up");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        Moment moment = timeline.getData().get(position);

        // The comment button of the row opens the comment popup; its text is sent with send.
        rowOf(timeline, "Slides are up").findViewById(R.id.comment_btn).performClick();
        // Idling shows the comment popup, so the latest dialog is the one whose input field is
        // filled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.comment_input_et)).getText().append("Thanks!");
        // Send is found by its word in the popup's view tree and tapped.
        TestViews.tapWord(popup.getWindow().getDecorView(), start.getString(R.string.chat_send));
        Moment[] stored = new Moment[1];
        // The same fetch-then-read pass as the like test, but waiting on likes, the list that
        // holds written comments.
        settle(() -> {
            WebServerIF.getInstance(session.app).getSingleMoment(moment.serverId, true, false);
            stored[0] = ChatDatabase.getInstance(session.app).getMomentById(moment.localId);
            return stored[0] != null && !stored[0].likes.isEmpty();
        });
        // Written comments (type 1) are the row's comment list, moment.likes; their text is read into replyToName.
        assertEquals(1, stored[0].likes.get(0).type);
        assertEquals("Thanks!", stored[0].likes.get(0).replyToName);
    }

    @Test
    public void aMomentKeptToReadLaterIsListedThere() throws Exception {
        StartActivity start = openWowTab();
        int position = post(start, "Read this later");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        Moment moment = timeline.getData().get(position);

        // The row that shows the moment (the list may hold other rows above it by then).
        android.view.View row = null;
        // At most 100 passes, 100 ms apart: each idles the looper and lays the list out at a fixed
        // 480 by 4000 pixels, so many rows are bound at once.
        for (int i = 0; row == null && i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            androidx.recyclerview.widget.RecyclerView list = timeline.timelineRecycler;
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            // Each bound child that shows the text and has a read-later button is kept; if several
            // match, the last one scanned wins.
            for (int c = 0; c < list.getChildCount(); c++) {
                java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
                list.getChildAt(c).findViewsWithText(shown, "Read this later", android.view.View.FIND_VIEWS_WITH_TEXT);
                if (!shown.isEmpty() && list.getChildAt(c).findViewById(R.id.read_later_btn) != null) {
                    row = list.getChildAt(c);
                }
            }
            // If 100 passes find no row, row is still null and the click after the loop throws.
            if (row == null) {
                Thread.sleep(100);
            }
        }
        row.findViewById(R.id.read_later_btn).performClick();
        // The wait reads isEdited on the object taken from the list before the click.
        settle(() -> moment.isEdited);
        assertTrue(moment.isEdited);

        // The read-later list, from the timeline tab's tag popup.
        timeline.getView().findViewById(R.id.filter_tag_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        timeline.tagPopup.findViewById(R.id.reader_later_tv).performClick();
        ReadLaterTimelineActivity readLater = Robolectric.buildActivity(ReadLaterTimelineActivity.class,
                session.started(ReadLaterTimelineActivity.class)).setup().get();
        settle(() -> !readLater.adapter.getData().isEmpty());
        // The first entry of the read-later list must be this moment's text.
        assertEquals("Read this later", readLater.adapter.getData().get(0).text);
    }

    @Test
    public void aCommentFromBobShowsInTheWowNotices() throws Exception {
        StartActivity start = openWowTab();
        WowTabFragment wow = (WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        int position = post(start, "New office plan");
        long momentId = wow.timelineFragment.getData().get(position).serverId;
        OtherUser bob = new OtherUser(session, "bob");
        // The comment is sent straight to the server as the other account with comment_type 1, so
        // no screen of theirs is involved.
        bob.send("review_moment", "moment_id", String.valueOf(momentId), "comment_type", "1", "comment", "Looks good");

        // The notices button of the wow tab's title bar.
        wow.getView().findViewById(R.id.title_notification_btn).performClick();
        // The notices button's intent is checked by class name and the screen built from it.
        Intent intent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(WowNoticeActivity.class.getName(), intent.getComponent().getClassName());
        WowNoticeActivity notices = Robolectric.buildActivity(WowNoticeActivity.class, intent).setup().get();
        settle(() -> !notices.adapter.getData().isEmpty());
        TimelineNotice notice = (TimelineNotice) notices.adapter.getData().get(0);
        // The notice's title holds the commenter's uid, replyContent the comment and content2 the
        // moment's text.
        assertEquals(bob.uid, notice.title);
        assertEquals("Looks good", notice.replyContent);
        assertEquals("New office plan", notice.content2);
    }

    @Test
    public void aMomentSharedWithSalesIsHiddenFromOthers() throws Exception {
        StartActivity start = openWowTab();
        // Built like openComposer but without its public pick, since this test picks a limited
        // range instead.
        Intent intent = new Intent(start, CreateTimelineActivity.class);
        intent.putExtra("moment_tag_id", 0);
        intent.putExtra("intent_source", 2);
        CreateTimelineActivity create = Robolectric.buildActivity(CreateTimelineActivity.class, intent).setup().get();
        // Share range: limited, to the Sales department picked in the department tree.
        create.findViewById(R.id.share_range_tv).performClick();
        Intent pick = Shadows.shadowOf(create).getNextStartedActivity();
        ShareRangeSelectActivity range = Robolectric.buildActivity(ShareRangeSelectActivity.class, pick).setup().get();
        // Tapping the private word starts the department picker at once; its intent is taken from
        // the range screen's shadow.
        TestViews.tapWord(range.getWindow().getDecorView(), range.getString(R.string.share_range_private));
        Intent deptPick = Shadows.shadowOf(range).getNextStartedActivity();
        // Passed through parceled, so the department screen works on copies of the extras, as
        // after a real start.
        ShareRangeDeptSelectActivity depts = Robolectric.buildActivity(ShareRangeDeptSelectActivity.class, parceled(deptPick)).setup().get();
        androidx.recyclerview.widget.RecyclerView tree = depts.findViewById(R.id.deptRV);
        android.view.View[] sales = new android.view.View[1];
        StringBuilder rows = new StringBuilder();
        java.util.Set<String> opened = new java.util.HashSet<>();
        // Each pass scans the bound rows of the department tree and keeps a row named Sales once
        // it shows up.
        settle(() -> {
            for (int i = 0; i < tree.getChildCount(); i++) {
                android.widget.TextView name = tree.getChildAt(i).findViewById(R.id.group_name);
                // Names are logged while the log is under 200 characters, so it may run slightly
                // past that; it is the failure message if Sales never shows.
                if (rows.length() < 200) {
                    rows.append(name == null ? null : name.getText()).append(';');
                }
                if (name != null && "Sales".contentEquals(name.getText())) {
                    sales[0] = tree.getChildAt(i);
                } else if (name != null && !"Favourites".contentEquals(name.getText()) && opened.add(name.getText().toString())) {
                    // The company's departments open with the arrow of its row.
                    tree.getChildAt(i).findViewById(R.id.img_arrow).performClick();
                }
            }
            return sales[0] != null;
        });
        assertNotNull(rows.toString(), sales[0]);
        // The Sales row's action icon marks it chosen, and the title button confirms the
        // department pick.
        sales[0].findViewById(R.id.action_iv).performClick();
        depts.findViewById(R.id.title_right_1_btn).performClick();
        // Both results go back as parceled copies: departments to the range screen, then range to
        // the composer, each on its own request intent.
        Shadows.shadowOf(range).receiveResult(deptPick, Activity.RESULT_OK, parceled(Shadows.shadowOf(depts).getResultIntent()));
        range.findViewById(R.id.title_right_1_btn).performClick();
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, parceled(Shadows.shadowOf(range).getResultIntent()));
        ((EditText) create.findViewById(R.id.content_et)).getText().append("Sales figures");
        create.findViewById(R.id.title_right_1_btn).performClick();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Sales figures") >= 0);
        // The moment's server id, found by text once the server holds it, is the id both accounts
        // ask for.
        String momentId = String.valueOf(timeline.getData().get(indexOf(timeline, "Sales figures")).serverId);

        // Bob is in Sales, carol is not.
        assertEquals(0, new OtherUser(session, "bob").send("get_single_moment", "moment_id", momentId)
                .getAsJsonObject("header").get("err_no").getAsInt());
        assertEquals(500, new OtherUser(session, "carol").send("get_single_moment", "moment_id", momentId)
                .getAsJsonObject("header").get("err_no").getAsInt());
    }

    /** The intent as another activity gets it on a device: through a parcel, its lists copies, not the sender's. */
    private static Intent parceled(Intent intent) {
        // Writes the intent into a parcel and reads a new Intent from it; the parcel is recycled
        // only after the copy exists.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed: reading would otherwise start where writing ended, past all
        // the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Posts a text moment from the composer; gives its row's position once the server has it. */
    private int post(StartActivity start, String text) {
        // Opens the composer with the public range, types the text and sends it.
        CreateTimelineActivity create = openComposer(start);
        ((EditText) create.findViewById(R.id.content_et)).getText().append(text);
        create.findViewById(R.id.title_right_1_btn).performClick();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        // A refresh while the post is sent may store it from the server in a second row, listed beside the local one
        // until the send's own store deletes it (ChatDatabase.storeMoment): the list then holds the post once.
        settle(() -> indexOf(timeline, text) >= 0 && timeline.getData().stream().filter(m -> text.equals(m.text)).count() == 1);
        // Looked up again after the wait, since rows added meanwhile can shift the position.
        return indexOf(timeline, text);
    }

    /** The row of the sent moment with this text, laid out and looked up again: the list may have been loaded again since the post. */
    private static View rowOf(TimelineFragment timeline, String text) {
        // Scrolls to the moment, idles so the scroll is applied, then lays the list out and
        // returns the view at that position, which is null if no child is bound there.
        timeline.timelineRecycler.scrollToPosition(indexOf(timeline, text));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return TestViews.laidOut(timeline.timelineRecycler).getLayoutManager().findViewByPosition(indexOf(timeline, text));
    }

    /** The position of the sent moment with this text in the timeline list, or -1. */
    private static int indexOf(TimelineFragment timeline, String text) {
        // Returns the first row with this text and a server id above zero; rows the server has not
        // accepted are skipped. Example: a local copy at 0 with id 0 and the sent one at 2 gives
        // 2.
        for (int i = 0; i < timeline.getData().size(); i++) {
            if (text.equals(timeline.getData().get(i).text) && timeline.getData().get(i).serverId > 0) {
                return i;
            }
        }
        return -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoteIsPostedAndVotedOn() throws Exception {
        StartActivity start = openWowTab();
        Intent intent = new Intent(start, CreateTimelineActivity.class);
        // With tag id 3 the composer shows the survey options list that the choices are typed into
        // below.
        intent.putExtra("moment_tag_id", 3);
        intent.putExtra("intent_source", 2);
        CreateTimelineActivity create = Robolectric.buildActivity(CreateTimelineActivity.class, intent).setup().get();
        create.contentEditText.getText().append("Where shall we eat?");
        // 'eat' is selected and coloured red. The decoration bar shows only while the soft keyboard is up, which
        // Robolectric never raises: the red button's click is handed to the composer's listener as a tap delivers it.
        create.contentEditText.setSelection(15, 18);
        create.onClick(create.findViewById(R.id.btn_color_red));
        // The text the server must hold: the red span written as a [c #D75140]...[/c] tag around
        // the selected word.
        String asked = "Where shall we [c #D75140]eat[/c]?";
        androidx.recyclerview.widget.RecyclerView options = create.findViewById(R.id.survey_options_rv);
        String[] choices = {"Noodles", "Curry"};
        // The two choices go into the first bound option fields; typed counts the fields filled,
        // so any further option rows stay empty.
        for (int i = 0, typed = 0; i < options.getChildCount(); i++) {
            EditText option = options.getChildAt(i).findViewById(R.id.survey_option_content);
            if (option != null && typed < choices.length) {
                option.getText().append(choices[typed++]);
            }
        }
        // The share range stands below the options: the list is dragged down to it.
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        pickPublicRange(create, TestViews.withinWindow(create.shareRangeText));
        create.findViewById(R.id.title_right_1_btn).performClick();
        WowTabFragment wow = (WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        TimelineFragment timeline = wow.timelineFragment;
        // The vote is listed, then with its choices once they are stored.
        settle(() -> indexOf(timeline, asked) >= 0 && timeline.getData().get(indexOf(timeline, asked)).surveyOptions.size() == 2);
        int position = indexOf(timeline, asked);
        assertTrue("the vote is listed with its colour tag", position >= 0);
        Moment vote = timeline.getData().get(position);
        // momentOnServer waits until the server's tag equals this moment's scope; the text the
        // other account reads must be the tagged one.
        assertEquals(asked, momentOnServer(new OtherUser(session, "bob"), vote.serverId, vote.scope).get("text").getAsString());
        assertEquals(2, vote.surveyOptions.size());

        android.view.View row = rowOf(timeline, asked);
        android.text.Spanned shown = (android.text.Spanned) ((TextView) row.findViewById(R.id.content_tv)).getText();
        // 0xFFD75140 is #D75140 with full alpha, as ForegroundColorSpan stores colours; at least
        // one span in the shown text must carry it.
        assertTrue(java.util.Arrays.stream(shown.getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class)).anyMatch(c -> c.getForegroundColor() == 0xFFD75140));
        // A finger taps the second choice, its row laid out by the window and moved into it.
        View curry = TestViews.withText(row.findViewById(R.id.vote_options_lv), "Curry");
        TestViews.withinWindow(timeline.timelineRecycler);
        // requestRectangleOnScreen with immediate true asks the parents to scroll the choice into
        // view at once, before the finger taps it.
        curry.requestRectangleOnScreen(new android.graphics.Rect(0, 0, curry.getWidth(), curry.getHeight()), true);
        TestViews.fingerTap(curry);
        View voteButton = row.findViewById(R.id.vote_btn);
        voteButton.requestRectangleOnScreen(new android.graphics.Rect(0, 0, voteButton.getWidth(), voteButton.getHeight()), true);
        TestViews.withinWindow(voteButton).performClick();
        // The moment comes back from the server with alice's choice marked and counted (the
        // option's vote count is read into sortOrder).
        Moment.SurveyOption[] chosen = new Moment.SurveyOption[1];
        // Each pass reads the database copy by local id and keeps the last option marked selected;
        // it ends once one is.
        settle(() -> {
            Moment stored = ChatDatabase.getInstance(session.app).getMomentById(vote.localId);
            for (Moment.SurveyOption o : stored.surveyOptions) {
                if (o.selected) {
                    chosen[0] = o;
                }
            }
            return chosen[0] != null;
        });
        assertNotNull(chosen[0]);
        assertEquals("Curry", chosen[0].text);
        assertEquals(1, chosen[0].sortOrder);

        // The own vote's area opens the vote details, as the row menu's entry does; they show who voted.
        rowOf(timeline, asked).findViewById(R.id.vote_layout).performClick();
        assertNotNull(session.started(TimelineVoteInfoActivity.class));
        rowOf(timeline, asked).findViewById(R.id.menu_more_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), start.getString(R.string.moment_mine_operation_menu_check));
        TimelineVoteInfoActivity details = Robolectric.buildActivity(TimelineVoteInfoActivity.class,
                session.started(TimelineVoteInfoActivity.class)).setup().get();
        // The voter list fills after the screen opens; laying out the decor view makes its rows
        // into views that can be searched.
        settle(() -> TestViews.withText(TestViews.laidOut(details.getWindow().getDecorView()), "Alice Abe") != null);
        assertNotNull(TestViews.withText(details.getWindow().getDecorView(), "Alice Abe"));
        // The pie has a size, and its legend shows the chosen one's row, both within the window.
        assertTrue(TestViews.withinWindow(details.findViewById(R.id.pie_chart)).getHeight() > 0);
        TestViews.withinWindow(TestViews.row(TestViews.withinWindow(details.findViewById(R.id.pie_rv)), "Curry"));
        // The Not voted tab lists the members who have not voted.
        settle(() -> details.voteAdapter.nonVotedCount > 0);
        TestViews.tapWord(details.getWindow().getDecorView(), ((TextView) details.findViewById(R.id.tab_title_2)).getText().toString());
        settle(() -> TestViews.withText(TestViews.laidOut(details.getWindow().getDecorView()), "Bob Baba") != null);
        assertNotNull(TestViews.withText(details.getWindow().getDecorView(), "Bob Baba"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoteSharedWithSalesListsItsMembersWhoHaveNotVoted() throws Exception {
        // The vote is sent straight to the server as another account, with two options and one
        // share range entry.
        new OtherUser(session).send("add_moment_survey", "text", "Sales dinner?", "option[]", "Sushi", "option[]", "Pizza", "sharerange[]", "d2");
        StartActivity start = openWowTab();
        // The wait needs member 102 stored in the database before the tab opens, so the details
        // can show names.
        settle(() -> ChatDatabase.getInstance(session.app).getBuddy("102") != null);
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Sales dinner?") >= 0);
        rowOf(timeline, "Sales dinner?").findViewById(R.id.vote_layout).performClick();
        TimelineVoteInfoActivity details = Robolectric.buildActivity(TimelineVoteInfoActivity.class,
                session.started(TimelineVoteInfoActivity.class)).setup().get();
        // Bob, in Sales and active, has not voted: the Not voted tab lists him.
        settle(() -> details.voteAdapter != null && details.voteAdapter.nonVotedCount > 0);
        TestViews.tapWord(details.getWindow().getDecorView(), ((TextView) details.findViewById(R.id.tab_title_2)).getText().toString());
        settle(() -> TestViews.withText(TestViews.laidOut(details.getWindow().getDecorView()), "Bob Baba") != null);
        assertNotNull(TestViews.withText(details.getWindow().getDecorView(), "Bob Baba"));
    }

    @Test
    public void aDiscardedPostLeavesNoPictureInTheCache() throws Exception {
        DeviceGallery.install();
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreateTimelineActivity create = openComposer(openWowTab());
        create.contentEditText.getText().append("Never mind");
        Shadows.shadowOf(create).receiveResult(openGalleryPicker(create), Activity.RESULT_OK,
                new Intent().putExtra("result", new java.util.ArrayList<>(java.util.List.of("content://media/external/images/media/1"))));
        settle(() -> create.timeline.photos.size() == 1);
        // The cached picture and thumbnail paths are kept as files to check that both exist now
        // and are gone after the post is given up.
        File picture = new File(create.timeline.photos.get(0).localPath);
        File thumbnail = new File(create.timeline.photos.get(0).localThumbnailPath);
        assertTrue(picture.exists() && thumbnail.exists());
        // Its thumbnail shows, the placeholder's frame gone, before the post is given up: a load still under way at the test's
        // end would lay out the composer's window, which finish() leaves up here, in the next test's set-up before its app exists.
        settle(() -> ((android.widget.ImageView) create.findViewById(R.id.img_photo)).getBackground() == null);
        // Back asks whether to give the post up; OK closes the screen.
        create.onBackPressed();
        // OK is found by its text in the latest dialog, the question back raised, and clicked.
        TestViews.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.ok)).performClick();
        assertTrue(create.isFinishing());
        // The files may go after the screen finishes, so the test waits before the asserts.
        settle(() -> !picture.exists() && !thumbnail.exists());
        assertFalse(picture.exists());
        assertFalse(thumbnail.exists());
    }

    @Test
    public void aPictureDeletedFromANewPostLeavesThePostAndTheCache() throws Exception {
        DeviceGallery.install();
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreateTimelineActivity create = openComposer(openWowTab());
        Shadows.shadowOf(create).receiveResult(openGalleryPicker(create), Activity.RESULT_OK,
                new Intent().putExtra("result", new java.util.ArrayList<>(java.util.List.of("content://media/external/images/media/1"))));
        settle(() -> create.timeline.photos.size() == 1);
        File picture = new File(create.timeline.photos.get(0).localPath);
        // The picture's delete button, found by its word.
        TestViews.tapWord(create.getWindow().getDecorView(), create.getString(R.string.menu_delete));
        // No wait here: right after the tap the list is empty and the cached picture is gone.
        assertTrue(create.timeline.photos.isEmpty());
        assertFalse(picture.exists());
    }

    @Test
    public void anEmptyMomentIsRefused() {
        StartActivity start = openWowTab();
        CreateTimelineActivity create = openComposer(start);
        // Sending with an empty content field is refused with a toast, and the composer stays
        // open.
        create.findViewById(R.id.title_right_1_btn).performClick();
        assertEquals(create.getString(R.string.settings_account_moment_text_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNewPostBoardOffersTheCompanysTags() {
        // The administrator turns sharing off and adds a tag of the company's own.
        com.google.gson.JsonObject features = session.server.company().getAsJsonObject("features");
        features.addProperty("moment_sharing", 0);
        features.add("moment_tag_plus", com.google.gson.JsonParser.parseString("[{\"tag\":5,\"title\":\"Ideas\",\"prompt\":\"Share an idea\"}]"));
        StartActivity start = openWowTab();
        // The wait ends once the app has stored the company's tags.
        settle(() -> org.weldabex.api.AppPreferences.getMomentTagPlus().contains("Ideas"));
        View wow = start.getSupportFragmentManager().findFragmentByTag("tab_wow").getView();
        // The floating menu button is tapped; the task entry must then lie within the window, and
        // the timeline entry is tapped to open the board.
        TestViews.withinWindow(wow.findViewById(R.id.menu_fab)).performClick();
        // The menu's entries, risen above its button, within the window.
        TestViews.withinWindow(wow.findViewById(R.id.task_fab_layout));
        TestViews.withinWindow(wow.findViewById(R.id.timeline_fab_layout)).performClick();
        View board = ShadowDialog.getLatestDialog().findViewById(R.id.layout);
        // The three built-in tag names show on the board, while the sharing tag, turned off, does
        // not.
        for (int tag : new int[]{R.string.moment_tag_timeline, R.string.moment_tag_question, R.string.moment_tag_survey}) {
            assertNotNull(TestViews.withText(board, start.getString(tag)));
        }
        assertNull(TestViews.withText(board, start.getString(R.string.moment_tag_sharing)));
        // The company's tag button starts the composer with its number 5 and its prompt as extras.
        TestViews.tapBoardButton("Ideas");
        Intent composer = session.started(CreateTimelineActivity.class);
        assertEquals(5, composer.getIntExtra("moment_tag_id", -1));
        assertEquals("Share an idea", composer.getStringExtra("moment_tag_prompt"));
    }

    @Test
    public void anEditedMomentKeepsItsTextInItsNewCategory() throws Exception {
        StartActivity start = openWowTab();
        int position = post(start, "Lunch plan");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        long momentId = timeline.getData().get(position).serverId;
        // The row menu's edit entry starts the composer, built here from the intent
        // session.started returns.
        rowOf(timeline, "Lunch plan").findViewById(R.id.menu_more_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), start.getString(R.string.timeline_more_menu_edit));
        CreateTimelineActivity edit = Robolectric.buildActivity(CreateTimelineActivity.class,
                session.started(CreateTimelineActivity.class)).setup().get();
        // The category row opens the category list, where Question is picked.
        edit.findViewById(R.id.moment_category).performClick();
        Intent pick = session.started(SelectCategoryActivity.class);
        SelectCategoryActivity categories = Robolectric.buildActivity(SelectCategoryActivity.class, pick).setup().get();
        TestViews.tapRow(categories.findViewById(R.id.category_rv), edit.getString(R.string.moment_tag_question));
        // The category screen's result goes back on its request intent, and the title button sends
        // the edit.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(categories).getResultIntent());
        edit.findViewById(R.id.title_right_1_btn).performClick();
        OtherUser bob = new OtherUser(session, "bob");
        // The server copy is read until its tag is 1, the number the Question pick gives here.
        com.google.gson.JsonObject held = momentOnServer(bob, momentId, 1);
        assertEquals(1, held.get("tag").getAsInt());
        // The editor's rich-text pass ends the text with a space.
        assertEquals("Lunch plan", held.get("text").getAsString().trim());

        // The Question row of the timeline tab's tag popup lists the moments of that category.
        timeline.getView().findViewById(R.id.filter_tag_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Picking Question in the tag popup filters the list; the wait needs exactly one row, and
        // that one in scope 1.
        TestViews.tapRow(timeline.tagPopup.findViewById(R.id.timeline_tag_rv), edit.getString(R.string.moment_tag_question));
        assertEquals(edit.getString(R.string.moment_tag_question), timeline.filterTagText.getText().toString());
        settle(() -> timeline.getData().size() == 1 && timeline.getData().get(0).scope == 1);
        assertEquals("Lunch plan", timeline.getData().get(0).text.trim());
        assertEquals(1, timeline.getData().get(0).scope);

        // Edited again, the Question moment goes back to the Timeline, its row picked by its word.
        timeline.timelineRecycler.scrollToPosition(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The edited moment is the only row of the filtered list, so position 0 is its row.
        TestViews.laidOut(timeline.timelineRecycler).getLayoutManager().findViewByPosition(0).findViewById(R.id.menu_more_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), start.getString(R.string.timeline_more_menu_edit));
        CreateTimelineActivity again = Robolectric.buildActivity(CreateTimelineActivity.class,
                session.started(CreateTimelineActivity.class)).setup().get();
        again.findViewById(R.id.moment_category).performClick();
        Intent back = session.started(SelectCategoryActivity.class);
        SelectCategoryActivity list = Robolectric.buildActivity(SelectCategoryActivity.class, back).setup().get();
        TestViews.tapRow(list.findViewById(R.id.category_rv), again.getString(R.string.moment_tag_timeline));
        // Picking a row finishes the category screen by itself, before its result is handed back.
        assertTrue(list.isFinishing());
        Shadows.shadowOf(again).receiveResult(back, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        again.findViewById(R.id.title_right_1_btn).performClick();
        // momentOnServer waits until the server's tag is back to 0.
        assertEquals(0, momentOnServer(bob, momentId, 0).get("tag").getAsInt());
    }

    @Test
    public void theVoiceOfAnEditedMomentIsFetchedToBePlayed() throws Exception {
        // Every media source is reported as 1500 ms long with no preparation delay, so the player
        // can play without real audio.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1500, 0));
        // The moment is posted as another account with a voice path and type; the bytes are put on
        // the S3 path separately below.
        new OtherUser(session).send("add_moment", "tag", "0", "text", "Voice memo",
                "multimedia_content_path[]", "memo-voice", "multimedia_content_type[]", "m4a");
        // 2000 zero bytes are put at the voice path on the server's S3; response 200 confirms the
        // store took them.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(session.server.baseUrl() + "s3/demo/momentfile/memo-voice").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(new byte[2000]);
        assertEquals(200, put.getResponseCode());
        StartActivity start = openWowTab();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Voice memo") >= 0);
        rowOf(timeline, "Voice memo").findViewById(R.id.menu_more_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), start.getString(R.string.timeline_more_menu_edit));
        org.robolectric.android.controller.ActivityController<CreateTimelineActivity> screen = Robolectric.buildActivity(
                CreateTimelineActivity.class, session.started(CreateTimelineActivity.class)).setup();
        CreateTimelineActivity edit = screen.get();
        edit.findViewById(R.id.audio_record_play_btn).performClick();
        // The clip comes down and its player is handed the file.
        assertTrue(settle(() -> edit.audioFile.length() == 2000 && edit.audioFile.getAbsolutePath().equals(edit.audioPlayer.path)));
        // It plays until the screen is left, which stops it and its timer.
        assertTrue(settle(() -> edit.audioPlayer.timer != null));
        // The timer is kept before the screen pauses and stops, so its running flag can be read
        // afterwards.
        unnamed.PlaybackTimer timer = edit.audioPlayer.timer;
        screen.pause().stop();
        assertFalse(timer.running);
    }

    /** The moment as another user reads it from the server, once it stands in this category or time runs out. */
    private static com.google.gson.JsonObject momentOnServer(OtherUser reader, long momentId, int tag) {
        // A one-element array carries the last answer out of the lambda; send's checked exception
        // is rethrown unchecked inside it.
        com.google.gson.JsonObject[] held = new com.google.gson.JsonObject[1];
        settle(() -> {
            try {
                held[0] = reader.send("get_single_moment", "moment_id", String.valueOf(momentId))
                        .getAsJsonObject("body").getAsJsonObject("get_single_moment").getAsJsonObject("moment");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Each pass asks the server again; held[0] holds whatever the last pass read, matching
            // or not.
            return held[0].get("tag").getAsInt() == tag;
        });
        return held[0];
    }

    @Test
    public void aMomentDeletedFromItsMenuLeavesTheServer() throws Exception {
        StartActivity start = openWowTab();
        int position = post(start, "Old news");
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        String momentId = String.valueOf(timeline.getData().get(position).serverId);
        rowOf(timeline, "Old news").findViewById(R.id.menu_more_btn).performClick();
        TestViews.tapWord(Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView(), start.getString(R.string.timeline_more_menu_delete));
        OtherUser bob = new OtherUser(session, "bob");
        // The stand-in answers 13 for a moment it no longer holds.
        settle(() -> {
            // Each pass first advances the main looper's clock by 200 ms, so work the delete
            // posted runs, then asks the server.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return header(bob, momentId) == 13;
        });
        assertEquals(13, header(bob, momentId));
    }

    @Test
    public void aMomentThatFailedToPostIsSentAgainFromItsRetryRow() throws Exception {
        StartActivity start = openWowTab();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        // postOffline leaves the server reachable again, so the retry word on the failed row sends
        // it there.
        View row = postOffline(start, timeline, "Sent while offline");
        TestViews.tapWord(row, start.getString(R.string.timeline_retry));
        settle(() -> indexOf(timeline, "Sent while offline") >= 0);
        // Error number 0 means the other account can fetch the resent moment by its new server id.
        assertEquals(0, header(new OtherUser(session, "bob"),
                String.valueOf(timeline.getData().get(indexOf(timeline, "Sent while offline")).serverId)));
    }

    @Test
    public void aMomentThatFailedToPostIsEditedOrDeletedFromItsRows() throws Exception {
        StartActivity start = openWowTab();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        View row = postOffline(start, timeline, "Draft while offline");
        // The failed row offers edit and delete as words: edit starts the composer with the
        // edit_failure_timeline flag set.
        TestViews.tapWord(row, start.getString(R.string.timeline_more_menu_edit));
        Intent edit = session.started(CreateTimelineActivity.class);
        assertTrue(edit.getBooleanExtra("edit_failure_timeline", false));
        TestViews.tapWord(row, start.getString(R.string.timeline_more_menu_delete));
        // Each pass advances the looper by 200 ms before checking that no row holds the text.
        settle(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return timeline.getData().stream().noneMatch(m -> "Draft while offline".equals(m.text));
        });
        assertTrue(timeline.getData().stream().noneMatch(m -> "Draft while offline".equals(m.text)));
    }

    /** Posts a text moment while the server cannot be reached, then reaches it again; gives the failed moment's row. */
    private View postOffline(StartActivity start, TimelineFragment timeline, String text) throws Exception {
        int closed;
        // A socket on port 0 takes a free port; closing it leaves a port nothing listens on, so
        // requests to it fail.
        try (java.net.ServerSocket port = new java.net.ServerSocket(0)) {
            closed = port.getLocalPort();
        }
        // commit writes the address at once, before the composer sends to it.
        AppPreferences.defaultPrefs.edit().putString("web_domain", "http://127.0.0.1:" + closed + "/").commit();
        CreateTimelineActivity create = openComposer(start);
        ((EditText) create.findViewById(R.id.content_et)).getText().append(text);
        create.findViewById(R.id.title_right_1_btn).performClick();
        int[] failed = {-1};
        settle(() -> {
            // Scans for a row with this text and kind 2; the last match wins.
            for (int i = 0; i < timeline.getData().size(); i++) {
                if (text.equals(timeline.getData().get(i).text) && timeline.getData().get(i).kind == 2) {
                    failed[0] = i;
                }
            }
            return failed[0] >= 0;
        });
        assertTrue(failed[0] >= 0);
        // The real server address is restored before returning, so a retry from the row reaches
        // it.
        AppPreferences.defaultPrefs.edit().putString("web_domain", session.server.baseUrl()).commit();
        timeline.timelineRecycler.scrollToPosition(failed[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return TestViews.laidOut(timeline.timelineRecycler).getLayoutManager().findViewByPosition(failed[0]);
    }

    @Test
    public void theMomentPickersHeaderOpensMyPostsAndReadLaterToPickFrom() {
        // The start screen is opened first; the picker is then built with no extras at all.
        TestSession.openStart();
        // No screen of the present source opens the moment picker: it is opened as its intent names it.
        SelectTimelineActivity picker = Robolectric.buildActivity(SelectTimelineActivity.class).setup().get();
        TestViews.tapWord(picker.getWindow().getDecorView(), picker.getString(R.string.timeline_mine));
        // Each tap's intent is taken in turn from the started-for-result queue on the picker's
        // shadow.
        Intent mine = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(SingleTargetTimelineActivity.class.getName(), mine.getComponent().getClassName());
        // My posts opens the single-target screen for uid 101.
        assertEquals("101", mine.getStringExtra("uid"));
        TestViews.tapWord(picker.getWindow().getDecorView(), picker.getString(R.string.timeline_read_later));
        Intent later = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ReadLaterTimelineActivity.class.getName(), later.getComponent().getClassName());
        // Read later opens its list with is_to_select set.
        assertTrue(later.getBooleanExtra("is_to_select", false));
    }

    @Test
    public void myMomentsKeepTheirPickedTagsTabWhenTheScreenIsRecreated() {
        // The administrator turns sharing off and adds a tag of the company's own.
        com.google.gson.JsonObject features = session.server.company().getAsJsonObject("features");
        // Same company settings as the tag board test, without the prompt, set before the start
        // screen fetches them.
        features.addProperty("moment_sharing", 0);
        features.add("moment_tag_plus", com.google.gson.JsonParser.parseString("[{\"tag\":5,\"title\":\"Ideas\"}]"));
        TestSession.openStart();
        settle(() -> org.weldabex.api.AppPreferences.getMomentTagPlus().contains("Ideas"));
        org.robolectric.android.controller.ActivityController<SingleTargetTimelineActivity> screen = Robolectric.buildActivity(
                SingleTargetTimelineActivity.class, new Intent(session.app, SingleTargetTimelineActivity.class).putExtra("uid", "101")).setup();
        // Its last tab, the company's tag, is tapped.
        com.google.android.material.tabs.TabLayout tabs = screen.get().findViewById(R.id.timeline_tag_tab_layout);
        // The last tab holds the company tag; tapping it sets selectedTagIndex to its number 5.
        TestViews.withinWindow(tabs.getTabAt(tabs.getTabCount() - 1).view).performClick();
        assertEquals(5, screen.get().selectedTagIndex);
        // Turned (made anew from its saved state), the tab bar still marks the tag its list shows.
        tabs = screen.recreate().get().findViewById(R.id.timeline_tag_tab_layout);
        assertEquals(5, screen.get().selectedTagIndex);
        assertEquals(5, tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
    }

    /** The error number of the server's answer to this user's get_single_moment. */
    private static int header(OtherUser user, String momentId) {
        try {
            // send's checked exception becomes an AssertionError, so a failed request fails the
            // test rather than returning a number.
            return user.send("get_single_moment", "moment_id", momentId).getAsJsonObject("header").get("err_no").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aUsersMomentsListTheOnesTheServerHolds() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // Both moments are added as the other account before the start screen opens.
        bob.send("add_moment", "tag", "0", "text", "First from bob");
        bob.send("add_moment", "tag", "0", "text", "Second from bob");
        StartActivity start = openWowTab();
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Second from bob") >= 0);
        // Bob's avatar in his moment's row opens his moments.
        rowOf(timeline, "Second from bob").findViewById(R.id.avatar_iv).performClick();
        SingleTargetTimelineActivity bobs = Robolectric.buildActivity(SingleTargetTimelineActivity.class,
                session.started(SingleTargetTimelineActivity.class)).setup().get();
        java.util.Set<String> listed = new java.util.HashSet<>();
        // The set is cleared and refilled from the screen's data on each pass; two distinct texts
        // end the wait.
        settle(() -> {
            listed.clear();
            bobs.getData().forEach(m -> listed.add(m.text));
            return listed.size() == 2;
        });
        assertEquals(java.util.Set.of("First from bob", "Second from bob"), listed);
        // The newest one's row, laid out by the window, reads its text within the window (the row's text ends in a space).
        View moments = bobs.findViewById(R.id.timeline_rv);
        // The search string includes the trailing space the row's text ends in.
        TestSession.await(() -> TestViews.withText(TestViews.withinWindow(moments), "Second from bob ") != null);
        TestViews.withinWindow(TestViews.withText(moments, "Second from bob "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likersAndCommentersShowByName() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // add_moment's answer carries the new moment's id, used for the reviews below.
        String momentId = bob.send("add_moment", "tag", "0", "text", "Team lunch on Friday").getAsJsonObject("body")
                .getAsJsonObject("add_moment").get("moment_id").getAsString();
        OtherUser carol = new OtherUser(session, "carol");
        // A like (comment_type 0), a comment (type 1), then a reply that names that comment's
        // review id.
        carol.send("review_moment", "moment_id", momentId, "comment_type", "0");
        String carols = carol.send("review_moment", "moment_id", momentId, "comment_type", "1", "comment", "Count me in")
                .getAsJsonObject("body").getAsJsonObject("review_moment").getAsJsonObject("review").get("review_id").getAsString();
        bob.send("review_moment", "moment_id", momentId, "comment_type", "1", "comment", "Great", "reply_to_review_id", carols);
        StartActivity start = TestSession.openStart();
        // The start-up sync stores the company's members.
        settle(() -> ChatDatabase.getInstance(session.app).getBuddy(carol.uid) != null);
        TestSession.openTab(start, StartActivity.TAB_WOW);
        TimelineFragment timeline = ((WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow")).timelineFragment;
        settle(() -> indexOf(timeline, "Team lunch on Friday") >= 0);
        View row = rowOf(timeline, "Team lunch on Friday");
        TextView likes = row.findViewById(R.id.like_detail_tv);
        // The like line reads the count, then the likers by name.
        assertEquals("1 likes: Carol Chiba", likes.getText().toString());
        java.util.ArrayList<View> commenter = new java.util.ArrayList<>();
        row.findViewById(R.id.comment_lv).findViewsWithText(commenter, "Carol Chiba", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(commenter.isEmpty());
        // Bob's reply names whom it answers; a tap on its text opens the reply to him.
        SpannedTextView reply = (SpannedTextView) ((ViewGroup) row.findViewById(R.id.comment_lv)).getChildAt(1).findViewById(R.id.review_tv);
        assertEquals("Bob Baba @ Carol Chiba : Great", reply.getText().toString());
        // The second comment, its row laid out by the window, reads within it, under the first.
        ViewGroup comments = row.findViewById(R.id.comment_lv);
        // The reply's row must start at or below the first comment's bottom.
        assertTrue(TestViews.withinWindow(comments.getChildAt(1)).getTop() >= comments.getChildAt(0).getBottom());
        TestViews.laidOut(reply);
        // x is the left edge of the character two before the end, the "a" of "Great"; the down and
        // up at y 1 land on the reply's text.
        float x = reply.getLayout().getPrimaryHorizontal(reply.length() - 2);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            reply.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
        }
        // The tap opens the comment popup, whose hint names the writer being answered.
        assertEquals("Reply to Bob Baba", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_input_et)).getHint().toString());

        // The like line lists the likers.
        likes.performClick();
        TimelineLikeDetailActivity likers = Robolectric.buildActivity(TimelineLikeDetailActivity.class,
                session.started(TimelineLikeDetailActivity.class)).setup().get();
        settle(() -> TestViews.withText(TestViews.laidOut(likers.getWindow().getDecorView()), "Carol Chiba") != null);
        assertNotNull(TestViews.withText(likers.getWindow().getDecorView(), "Carol Chiba"));
        // The back button finishes the likers screen.
        likers.findViewById(R.id.title_back_btn).performClick();
        assertTrue(likers.isFinishing());

        // The moment's detail, which its row opens, names the liker too.
        rowOf(timeline, "Team lunch on Friday").performClick();
        TimelineDetailActivity detail = Robolectric.buildActivity(TimelineDetailActivity.class,
                session.started(TimelineDetailActivity.class)).setup().get();
        settle(() -> detail.likesTv.getText().toString().equals("1 likes: Carol Chiba"));
        assertEquals("1 likes: Carol Chiba", detail.likesTv.getText().toString());
        // The detail's send button reads the same send word as the popup.
        assertEquals(detail.getString(R.string.chat_send), detail.commentSendBtn.getText().toString());
        // Its comment list holds the moment's comments, and one sent from it joins them.
        settle(() -> detail.adapter.getData().size() == 2);
        assertEquals(2, detail.adapter.getData().size());
        assertEquals("Count me in", detail.adapter.getData().get(0).getContent());
        detail.commentInputEt.setText("See you there");
        detail.commentSendBtn.performClick();
        settle(() -> detail.adapter.getData().size() == 3);
        assertEquals(3, detail.adapter.getData().size());
        assertTrue(detail.adapter.getData().stream().anyMatch(r -> "See you there".equals(r.getContent())));
        // Each comment shows as the server holds it: its writer, "replied to" only on the reply, its own date, in order.
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Only bound rows with a name view count; each row's name and content are joined with ":
        // ", and no time may read 1970, which a zero timestamp would show.
        ViewGroup rows = TestViews.laidOut(detail.reviewsRv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View comment = rows.getChildAt(i);
            if (comment.findViewById(R.id.reviewer_name_tv) != null) {
                shown.add(((TextView) comment.findViewById(R.id.reviewer_name_tv)).getText() + ": "
                        + ((TextView) comment.findViewById(R.id.review_content_tv)).getText());
                assertFalse(((TextView) comment.findViewById(R.id.review_time_tv)).getText().toString().contains("1970"));
            }
        }
        assertEquals(java.util.List.of("Carol Chiba: Count me in", "Bob Baba replied to Carol Chiba: Great", "Alice Abe: See you there"), shown);
        // A comment's menu button starts a reply that names the comment's writer.
        for (String[] comment : new String[][] {{"Great", "Bob Baba"}, {"Count me in", "Carol Chiba"}}) {
            // Each comment's menu button is tapped in turn; the input's hint must then name that
            // comment's writer.
            TestViews.tapView(TestViews.row(detail.reviewsRv, comment[0]), R.id.menu_btn);
            assertEquals("Reply to " + comment[1], detail.commentInputEt.getHint().toString());
        }
    }
}
