/*
 * Binds the preview layout that a ViewStub inflates in FavMsgActivity, with mState choosing which:
 * 0 binds the audio preview and any other value binds the video preview. Each branch looks up its
 * required child views, stores the new binding on the activity, then fills the views from
 * activity.mFavoriteMsgEntity, which must be set before inflation. A missing child view ends in a
 * NullPointerException that names the view's resource. An unset entity or preference helper ends
 * in the uninitialized-property exception.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;

public final class FavMsgInflateListener implements ViewStub.OnInflateListener {
    /**
     * 0 selects the audio layout; every other value selects the video layout.
     */
    public final int mState;
    public final FavMsgActivity mActivity;

    public FavMsgInflateListener(FavMsgActivity activity, int state) {
        mState = state;
        mActivity = activity;
    }

    @Override
    public final void onInflate(ViewStub stub, View layout) {
        switch (mState) {
            case 0 -> {
                FavMsgActivity activity = mActivity;
                View view = layout;
                int defaultCode = FavMsgActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // i holds the id currently being looked up, so the exception after the nested
                // checks names the first view that was missing.
                int i = R.id.audioIV;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.audioIV);
                if (imageView != null) {
                    i = R.id.audioProgressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.audioProgressBar);
                    if (progressBar != null) {
                        i = R.id.audioTV;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.audioTV);
                        if (textView != null) {
                            ControlViewHolder audioBinding = new ControlViewHolder((ConstraintLayout) view, imageView, progressBar, textView);
                            // The binding is stored on the activity before its views are filled.
                            activity.setSubBinding(audioBinding);
                            FavoriteMsgEntity favoriteMsgEntity = activity.mFavoriteMsgEntity;
                            if (favoriteMsgEntity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                throw null;
                            }
                            int i2 = favoriteMsgEntity.message.getDuration();
                            imageView.setImageResource(R.drawable.icon_50_audio);
                            imageView.setOnClickListener(new ActionClickListener7(9, activity, audioBinding));
                            // The duration is split by 60 and shown as two-digit parts; for
                            // example, 125 gives 125/60 = 2 and 125%60 = 5, so the text is
                            // "02:05". A first part above 99 prints three or more digits.
                            String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{
                                    Integer.valueOf(i2 / 60), Integer.valueOf(i2 % 60)
                            }, 2));
                            textView.setText(format);
                            return;
                        }
                    }
                }
                // This point is reached only when one of the lookups above returned null.
                String resourceName = view.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default -> {
                FavMsgActivity activity = mActivity;
                View view = layout;
                int defaultCode = FavMsgActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int i = R.id.videoIV;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.videoIV);
                if (imageView != null) {
                    i = R.id.videoPlayIV;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.videoPlayIV);
                    if (imageView2 != null) {
                        ConfigureBinding videoBinding = new ConfigureBinding((ConstraintLayout) view, imageView, imageView2, 6);
                        activity.setConfigureBinding(videoBinding);
                        FavoriteMsgEntity favoriteMsgEntity = activity.mFavoriteMsgEntity;
                        if (favoriteMsgEntity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                            throw null;
                        }
                        Logger2.debug("FavMsgActivity", "#setContent4Video, thumb path: " + favoriteMsgEntity.message.thumbPath);
                        // Glide.with(activity) ties the image request to the activity's lifecycle.
                        RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
                        FavoriteMsgEntity favoriteMsgEntity2 = activity.mFavoriteMsgEntity;
                        if (favoriteMsgEntity2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                            throw null;
                        }
                        GlideImageLoader.loadMessageImage(requestManager, imageView, false, favoriteMsgEntity2.message);
                        if (activity.mPrefUtil == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                            throw null;
                        }
                        boolean allowed = AppPreferences.isMediaIpAllowed(FileType.VIDEO);
                        // When AppPreferences.isMediaIpAllowed returns false for VIDEO, the
                        // forbidden play icon is shown instead of the normal one.
                        imageView2.setImageResource(allowed ? R.drawable.icon_28_playvideo : R.drawable.icon_28_playvideo_forbidden);
                        // A single listener is shared by the thumbnail and the play icon, so
                        // tapping either acts the same.
                        FavMsgClickListener clickListener = new FavMsgClickListener(activity, 1);
                        imageView.setOnClickListener(clickListener);
                        imageView2.setOnClickListener(clickListener);
                        return;
                    }
                }
                // This point is reached only when a video view lookup returned null; the exception
                // names that view.
                String resourceName2 = view.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            }
        }
    }
}
