/*
 * Observable source that saves a file into public media storage for FavoriteMsgViewModel, emits
 * the boolean result of savePublicMedia once and then completes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.app.Application;
import android.net.Uri;

import java.io.File;

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;

public final class FileUriProvider implements ObservableOnSubscribe<Boolean> {
    public final FavoriteMsgViewModel activity;
    public final boolean isVideo;
    public final File srcFile;

    public FileUriProvider(FavoriteMsgViewModel favoriteMsgViewModel, boolean z, File file) {
        this.activity = favoriteMsgViewModel;
        this.isVideo = z;
        this.srcFile = file;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        FavoriteMsgViewModel favoriteMsgViewModel = this.activity;
        Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
        File file = this.srcFile;
        Intrinsics.checkNotNullParameter(file, "$srcFile");

        Application application = favoriteMsgViewModel.getApplication();
        // The source file is handed over as a file URI built from its path.
        Uri uri = Uri.fromFile(file);
        boolean z = this.isVideo;
        // Videos go to the video directory and everything else to the pictures directory; the same
        // flag tells savePublicMedia which kind it writes.
        String subDirName = z ? FileUtils.WELDABEX_VIDEO_DIR : FileUtils.WELDABEX_PICTURES_DIR;
        emitter.onNext(FileUtils.savePublicMedia(application, z, uri, subDirName));
        emitter.onComplete();
    }
}
