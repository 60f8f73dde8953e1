/*
 * Holds the views of a favorite text message item: the message text and an OGP link preview block
 * with title, description and image, all passed in already found. FavMsgOgpCallback hands this
 * binding to showOgpData to fill the preview; getRoot returns the item's ConstraintLayout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FavMsgItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView messageText;
    public final TextView ogpDescription;
    public final ImageView ogpImage;
    public final ConstraintLayout ogpLayout;
    public final TextView ogpTitle;

    public FavMsgItemBinding(ConstraintLayout root, TextView messageText, TextView ogpDescription, ImageView ogpImage,
            ConstraintLayout ogpLayout, TextView ogpTitle) {
        this.root = root;
        this.messageText = messageText;
        this.ogpDescription = ogpDescription;
        this.ogpImage = ogpImage;
        this.ogpLayout = ogpLayout;
        this.ogpTitle = ogpTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
