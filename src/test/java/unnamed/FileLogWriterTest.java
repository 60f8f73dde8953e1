/*
 * Wires a FileLogWriter to a RotatingFileWriter in the app's log folder and registers it as a
 * CrashLogger listener, then logs through Logger2 and reads the files back. The file writer takes
 * the main looper, so the test idles that looper before reading. After each test, detach removes
 * the listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLogWriterTest {
    /**
     * Kept in a field so detach removes the same instance that was added.
     */
    private LogWriterListener listener;

    @After
    public void detach() {
        CrashLogger.instance.listeners.remove(listener);
    }

    /** The Application's file log: the log folder gets each line that Logger2 logs, tagged WTag. */
    @Test
    public void loggedLinesGoToTheLogFolderAndRollOverAtTheSizeLimit() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".logs");
        FileLogWriter.Builder builder = new FileLogWriter.Builder();
        // A 40-byte limit makes the file roll over after the first line. Files are numbered from
        // 0.log.
        builder.handlerHolder = new HandlerHolder(new RotatingFileWriter(Looper.getMainLooper(), dir.getAbsolutePath(), 40));
        builder.tag = "WTag";
        builder.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
        listener = new LogWriterListener(new FileLogWriter(builder));
        CrashLogger.instance.listeners.add(listener);

        Logger2.info("Chat", "first line");
        Logger2.info("WTag", "second line");
        // Runs the messages queued on the main looper so both lines are on disk before the files
        // are read.
        ShadowLooper.idleMainLooper();

        String first = new String(Files.readAllBytes(new File(dir, "0.log").toPath()), StandardCharsets.UTF_8);
        // The level and tags read "I/WTag-Chat": the writer's tag, a hyphen, then the logged tag.
        // When both tags are equal, the tag appears only once. Each line ends with the platform
        // line separator.
        assertTrue(first, first.endsWith(", I/WTag-Chat, first line" + System.lineSeparator()));
        // The first line (49 bytes) already passes 40 bytes, so the second starts the next file.
        String second = new String(Files.readAllBytes(new File(dir, "1.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(second, second.endsWith(", I/WTag, second line" + System.lineSeparator()));
        // Exactly two files exist, 0.log and 1.log.
        assertEquals(2, dir.list().length);
    }
}
