/*
 * Binds the file-info layout when its ViewStub inflates for a favorite message. It looks up five
 * required child views and wraps them in a FileInfoBinding, which it hands to the activity. It
 * then wires a click listener on the inflated root and fills the file icon, name, size and
 * expiration text from the message. If any child is missing, it throws a NullPointerException
 * naming the resource of the first absent view.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgFileViewInflater implements ViewStub.OnInflateListener {
    public final FavMsgActivity activity;

    public final ChatMessage3 item;

    public FavMsgFileViewInflater(FavMsgActivity activity, ChatMessage3 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onInflate(final ViewStub stub, final View inflated) {
        int DEFAULT_CODE = FavMsgActivity.DEFAULT_CODE;
        FavMsgActivity favMsgActivity = this.activity;
        View view=inflated;
        Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
        // id always holds the view being looked up, so falling through to the throw reports the
        // first missing one. For example, if fileIV is absent, id stays R.id.fileIV.
        int id = R.id.fileExpirationTV;
        TextView fileExpirationTV = (TextView) ViewBindings.findChildViewById(view, R.id.fileExpirationTV);
        if (fileExpirationTV != null) {
            id = R.id.fileIV;
            ImageView fileIV = (ImageView) ViewBindings.findChildViewById(view, R.id.fileIV);
            if (fileIV != null) {
                id = R.id.fileNameTV;
                TextView fileNameTV = (TextView) ViewBindings.findChildViewById(view, R.id.fileNameTV);
                if (fileNameTV != null) {
                    id = R.id.fileProgressBar;
                    ProgressBar fileProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.fileProgressBar);
                    if (fileProgressBar != null) {
                        id = R.id.fileSizeTV;
                        TextView fileSizeTV = (TextView) ViewBindings.findChildViewById(view, R.id.fileSizeTV);
                        if (fileSizeTV != null) {
                            // The inflated root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            FileInfoBinding fileBinding = new FileInfoBinding((ConstraintLayout) view, fileExpirationTV, fileIV, fileNameTV, fileProgressBar, fileSizeTV);
                            // The activity receives the binding before updateExpirationText runs
                            // below; keep this order when moving calls.
                            favMsgActivity.setFileInfoBinding(fileBinding);
                            ChatMessage3 ChatMessage = this.item;
                            view.setOnClickListener(new ActionClickListener8(favMsgActivity, fileBinding, ChatMessage, 1));
                            fileIV.setImageResource(FileUtils.getFileIconRes(50, ChatMessage.getMediaType()));
                            fileNameTV.setText(ChatMessage.getFileName());
                            // The byte count from getFileSize() is formatted using the KB unit of
                            // FileUtils.formatSize.
                            fileSizeTV.setText(FileUtils.formatSize(ChatMessage.getFileSize(), FileUtils.SizeUnit.KB));
                            favMsgActivity.updateExpirationText(ChatMessage);
                            return;
                        }
                    }
                }
            }
        }

        // getResourceName throws Resources.NotFoundException if the id is not a known resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
