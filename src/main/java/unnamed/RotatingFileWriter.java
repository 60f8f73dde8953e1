package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each posted log line (Message.obj) to a file in the log folder, on the looper's thread.
 * Files are numbered 0, 1, 2 ...; once the newest one reaches maxFileSize bytes the next number
 * is started.
 */
public final class RotatingFileWriter extends Handler {
    public final String folder;
    public final int maxFileSize;

    public RotatingFileWriter(Looper looper, String folder, int maxFileSize) {
        super(looper);
        this.folder = folder;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void handleMessage(Message msg) {
        String line = (String) msg.obj;
        File file = currentFile();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.append(line);
        } catch (IOException e) {
            // A line that cannot be written is dropped; logging never stops the app.
        }
    }

    /** The newest log file, or the next number when the newest one is full. */
    File currentFile() {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int index = 0;
        while (new File(dir, (index + 1) + ".log").exists()) {
            index++;
        }
        File file = new File(dir, index + ".log");
        if (file.exists() && file.length() >= maxFileSize) {
            file = new File(dir, (index + 1) + ".log");
        }
        return file;
    }
}
