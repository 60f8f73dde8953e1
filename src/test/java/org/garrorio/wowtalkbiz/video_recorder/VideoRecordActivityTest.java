/*
 * Drives a video recording from the timeline composer through the recorder and the player, and
 * back again. No activity starts another here: each screen is built by hand from the intent its
 * predecessor recorded as started. Results are then handed back with receiveResult in reverse
 * order, from player to recorder and from recorder to composer. The surface holder's callbacks are
 * fired by hand, so the recorder has a 1080x1920 surface before recording. The test ends by
 * checking that the path and field id the recorder gave the player land on the composer.
 */
package org.garrorio.wowtalkbiz.video_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // Logs in as alice and grants camera, audio and storage permissions, so the flow never
        // stops at a permission request.
        session = new TestSession().login("alice");
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.mergePermissions(PermissionHelper.cameraPermissions,
                PermissionHelper.audioPermissions, PermissionHelper.storagePermissions));
    }

    @After
    public void tearDown() {
        // Stops the session so its state does not carry into the next test.
        session.stop();
    }

    @Test
    public void aRecordedVideoPlaysAndGoesBackToTheTimelineComposer() {
        // The timeline tab's composer: its video entry's record button opens the recorder for result 6.
        StartActivity start = TestSession.openStart();
        // The composer's intent uses the start activity as its context, with tag id 0 and source 2
        // as extras.
        TestSession.openTab(start, StartActivity.TAB_WOW);
        CreateTimelineActivity create = Robolectric.buildActivity(CreateTimelineActivity.class,
                new Intent(start, CreateTimelineActivity.class).putExtra("moment_tag_id", 0).putExtra("intent_source", 2)).setup().get();
        // Storage is reported mounted before the record flow begins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        create.findViewById(R.id.video_record_btn).performClick();
        TestViews.tapBoardButton(create.getString(R.string.timeline_new_video_record));
        // Running the main looper lets the board tap's posted work start the recorder before its
        // intent is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The start is only recorded; the recorder is built from this intent below.
        ShadowActivity.IntentForResult toRecorder = Shadows.shadowOf(create).getNextStartedActivityForResult();
        assertEquals(6, toRecorder.requestCode);
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, toRecorder.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(
                (SurfaceView) recorder.findViewById(R.id.record_surface)).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks itself, so surfaceCreated is sent to each
        // one, followed by a 1080x1920 size change.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 1080, 1920);

        // The progress view is also the record button: this first click starts recording.
        recorder.findViewById(R.id.record_progress).performClick();
        assertTrue(recorder.getRecording());
        // A second into the recording, its button can stop it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After that second has passed, the button must be clickable, and the second click stops
        // recording.
        assertTrue(recorder.findViewById(R.id.record_progress).isClickable());
        recorder.findViewById(R.id.record_progress).performClick();

        // Stopping starts the player for result 1001, with the recorded file's path and field id
        // as extras.
        ShadowActivity.IntentForResult toPlayer = Shadows.shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(1001, toPlayer.requestCode);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, toPlayer.intent).setup().get();
        // The player's title is tapped; the result intent this leaves on the player is then
        // delivered to the recorder as RESULT_OK.
        player.findViewById(R.id.titleText).performClick();
        Shadows.shadowOf(recorder).receiveResult(toPlayer.intent, Activity.RESULT_OK,
                Shadows.shadowOf(player).getResultIntent());
        // Receiving the player's result makes the recorder finish. Its result code and intent then
        // go to the composer, under the intent the composer used to start it.
        assertTrue(recorder.isFinishing());
        Shadows.shadowOf(create).receiveResult(toRecorder.intent, Shadows.shadowOf(recorder).getResultCode(),
                Shadows.shadowOf(recorder).getResultIntent());

        // The composer holds the recorded video, under the id the recorder gave it.
        assertEquals(toPlayer.intent.getStringExtra("file_path"), create.videoFilePath);
        // The path is used as the failure message, so a wrong suffix shows the stored path.
        assertTrue(create.videoFilePath, create.videoFilePath.endsWith(".mp4"));
        assertEquals(toPlayer.intent.getStringExtra("file_field_id"), create.videoFieldId);
        // The delete button shows only once a video is attached.
        assertEquals(View.VISIBLE, create.videoDeleteButton.getVisibility());
    }
}
