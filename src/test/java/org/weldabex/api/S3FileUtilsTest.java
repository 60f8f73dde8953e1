/*
 * Uploads a small file through S3FileUtils in a logged-in TestSession and downloads it again by
 * the key that the upload returned, comparing the bytes. setUp logs in and calls
 * S3Transfers.reset; tearDown stops the session. Transfer turns the listener callbacks into a
 * future, and while the transfers run on their own threads, the test thread waits on it and keeps
 * idling the main looper.
 */
package org.weldabex.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class S3FileUtilsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        S3Transfers.reset();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Hears one transfer's end: onChunk on success (its bytes, for an upload the key), onData on failure. */
    static final class Transfer implements FileTransferListener {
        /**
         * Completed by the first callback that ends the transfer, whether it succeeds or fails.
         */
        final CompletableFuture<String> done = new CompletableFuture<>();

        @Override
        public void onChunk(int flag, byte[] chunk, double percent) {
            // A null chunk completes with an empty string rather than failing.
            done.complete(chunk == null ? "" : new String(chunk, StandardCharsets.UTF_8));
        }

        @Override
        public void onProgress(int flag, int progress, double percent) {
        }

        @Override
        public void onData(int flag, byte[] data) {
            // A failure fails the future with the error bytes as the message, so get throws and
            // the test fails.
            done.completeExceptionally(new AssertionError(new String(data, StandardCharsets.UTF_8)));
        }

        /**
         * Polls for up to 20 seconds, idling the main looper every 20 ms so work queued there can
         * run; get then throws a TimeoutException if nothing finished within one more second.
         */
        String await() throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (!done.isDone() && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return done.get(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aFileUploadedToTheStoreDownloadsAgain() throws Exception {
        // The app's start, whose resume fetches the company's server settings (the S3 bucket).
        TestSession.openStart();
        // Waits until the settings fetch has written s3_use_session_token, which reset removed,
        // before any transfer starts.
        TestSession.settle(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        File source = new File(session.app.getCacheDir(), "report.txt");
        byte[] text = "quarterly report\n".getBytes(StandardCharsets.UTF_8);
        Files.write(source.toPath(), text);

        Transfer upload = new Transfer();
        // Runs the upload on its own thread, because the test thread has to keep pumping the
        // looper inside await.
        new Thread(() -> S3FileUtils.uploadFile(false, source.getPath(), null, upload, 0)).start();
        String key = upload.await();
        // The uploaded object's key is returned through onChunk and used below as the source of
        // the download.
        assertTrue(key.startsWith("101_"));

        File copy = new File(session.app.getFilesDir(), "download/report.txt");
        Transfer download = new Transfer();
        new Thread(() -> S3FileUtils.downloadFile(key, null, download, 0, copy.getPath(), null)).start();
        download.await();
        // Compares both the content and the file length of the download with what was uploaded.
        assertArrayEquals(text, Files.readAllBytes(copy.toPath()));
        assertEquals(text.length, copy.length());
    }
}
