/*
 * Checks the clear-cache screen opened from the me tab. Each test writes files of known size under
 * one cache directory taken from FileUtils, opens the screen through MeTab.tap and checks the size
 * it shows. It then taps that category and confirms with OK in the latest dialog. Deletion is not
 * awaited directly: the test waits until the shown size reads "0 KB" and only then checks that the
 * files are gone.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import java.io.File;
import java.nio.file.Files;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theMessagePhotosAndVideosAreClearedAfterTheConfirmation() throws Exception {
        File photo = new File(FileUtils.getChatMessageCacheDir() + "file/photo.jpg");
        photo.getParentFile().mkdirs();
        // 2000 bytes here and 1000 in the video below, 3000 in all, which the screen must show as
        // "3 KB".
        Files.write(photo.toPath(), new byte[2000]);
        File video = new File(photo.getParentFile(), "video.mp4");
        Files.write(video.toPath(), new byte[1000]);

        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class,
                MeTab.tap(R.id.clear_cache_tv)).setup().get();
        assertEquals("3 KB", clear.messageMediaSize.getText().toString());

        // The row only asks for confirmation; the files are not deleted until OK is tapped in the
        // dialog.
        clear.findViewById(R.id.clear_cache_message_media).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), clear.getString(R.string.ok)).performClick();
        // The wait ends when the label reads "0 KB", so the file checks run after the screen has
        // finished deleting and measuring.
        TestSession.await(() -> "0 KB".contentEquals(clear.messageMediaSize.getText()));
        assertFalse(photo.exists());
        assertFalse(video.exists());
    }

    @Test
    public void theTaskFilesAreClearedAfterTheConfirmation() throws Exception {
        File attachment = new File(FileUtils.getTaskCacheDir() + "file/plan.pdf");
        attachment.getParentFile().mkdirs();
        // One 2000-byte file, which the task row must show as "2 KB".
        Files.write(attachment.toPath(), new byte[2000]);

        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class,
                MeTab.tap(R.id.clear_cache_tv)).setup().get();
        // Only the task row is checked; this test leaves the message cache empty.
        assertEquals("2 KB", clear.taskMediaSize.getText().toString());

        clear.findViewById(R.id.clear_cache_task).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), clear.getString(R.string.ok)).performClick();
        TestSession.await(() -> "0 KB".contentEquals(clear.taskMediaSize.getText()));
        assertFalse(attachment.exists());
    }
}
