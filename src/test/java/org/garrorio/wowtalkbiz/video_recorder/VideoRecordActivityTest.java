package org.garrorio.wowtalkbiz.video_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.mergePermissions(PermissionHelper.cameraPermissions,
                PermissionHelper.audioPermissions, PermissionHelper.storagePermissions));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aRecordedVideoPlaysAndGoesBackToTheTimeline() {
        // The timeline's new post opens the recorder for result 6.
        Intent toRecorder = new Intent(session.app, VideoRecordActivity.class);
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, toRecorder).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadows.shadowOf(
                (SurfaceView) recorder.findViewById(R.id.record_surface))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 1080, 1920);

        recorder.findViewById(R.id.record_progress).performClick();
        assertTrue(recorder.getRecording());
        recorder.findViewById(R.id.record_progress).performClick();

        ShadowActivity.IntentForResult toPlayer = Shadows.shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(1001, toPlayer.requestCode);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, toPlayer.intent).setup().get();
        player.findViewById(R.id.titleText).performClick();
        Shadows.shadowOf(recorder).receiveResult(toPlayer.intent, Activity.RESULT_OK,
                Shadows.shadowOf(player).getResultIntent());

        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(recorder).getResultCode());
        String path = Shadows.shadowOf(recorder).getResultIntent().getStringExtra("file_path");
        assertTrue(path, path.endsWith(".mp4"));
    }
}
