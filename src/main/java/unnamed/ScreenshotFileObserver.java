/*
 * Watches one directory for created entries. For each new regular file whose name differs from the
 * one reported last, it posts a task to the handler that shows a capture prevention toast when the
 * application says screen capture is blocked. Back-to-back events for the same name, ignoring
 * case, trigger a single task.
 */
package unnamed;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class ScreenshotFileObserver extends FileObserver {
    /**
     * Name of the last file that led to a post.
     */
    public String lastName;
    public final ScreenshotWatcher owner;
    public final File dir;
    public final Handler handler;

    public ScreenshotFileObserver(ScreenshotWatcher delegate, String path, File dir, Handler handler) {
        super(path, FileObserver.CREATE);
        this.owner = delegate;
        this.lastName = "";
        this.dir = dir;
        this.handler = handler;
    }

    @Override
    public final void onEvent(int event, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // 256 is the value of FileObserver.CREATE, the only event asked for in the constructor.
        if (event == 256) {
            String nameTmp = name;
            if (lastName.equalsIgnoreCase(nameTmp)) {
                return;
            }
            File file = new File(dir.getPath(), name);
            // Directories and names that no longer exist are skipped, and lastName stays as it
            // was.
            if (!file.exists() || file.isDirectory() || !file.isFile()) {
                return;
            }
            // A new file appeared in the watched directory: show the capture alert on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ScreenshotWatcher reader = ScreenshotFileObserver.this.owner;
                    file.getPath();
                    WeldaBexApplication application = WeldaBexApplication.instance;
                    // The owner's delegate must be a Context, which supplies the alert text.
                    Context context = (Context) reader.delegate;
                    if (WeldaBexApplication.shouldBlockScreenCapture()) {
                        ToastUtils.showToastText(WeldaBexApplication.instance, context.getString(R.string.screen_capture_prevent_alert));
                    }
                }
            });
            // lastName is updated on the observer's event thread right after posting, not when the
            // task runs.
            lastName = nameTmp;
        }
    }
}
