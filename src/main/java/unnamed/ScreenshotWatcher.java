package unnamed;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * The Application's screenshot watcher: one ScreenshotFileObserver for each screenshot folder that
 * exists (data), with the Application as their context (delegate). It was merged into
 * BarcodeReader with library code that nothing of the app calls.
 */
public final class ScreenshotWatcher {
    public Object data;
    public final Object delegate;

    public ScreenshotWatcher(WeldaBexApplication context) {
        this.delegate = context;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        Handler handler = new Handler();
        File[] paths = new File[] {
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots"),
                new File(Environment.getExternalStorageDirectory(), "ScreenCapture"),
        };

        ArrayList<ScreenshotFileObserver> observers = new ArrayList<>(3);
        this.data = observers;
        // Only existing directories get an observer, so the list may stay empty.
        for (File path : paths) {
            if (path.exists() && path.isDirectory()) {
                observers.add(new ScreenshotFileObserver(this, path.getPath(), path, handler));
            }
        }
    }
}
