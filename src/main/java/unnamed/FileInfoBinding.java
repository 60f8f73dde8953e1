/*
 * Holds the views of a file info row: name, size, type icon, expiration text and a progress bar,
 * each passed in already found. getRoot returns the ConstraintLayout root.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FileInfoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView expirationText;
    public final ImageView fileIcon;
    public final TextView fileName;
    public final ProgressBar progressBar;
    public final TextView fileSize;

    public FileInfoBinding(ConstraintLayout root, TextView expirationText, ImageView fileIcon, TextView fileName,
            ProgressBar progressBar, TextView fileSize) {
        this.root = root;
        this.expirationText = expirationText;
        this.fileIcon = fileIcon;
        this.fileName = fileName;
        this.progressBar = progressBar;
        this.fileSize = fileSize;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
