/*
 * When the image stub of a favorite message inflates, stores the binding on the activity and loads
 * the message's image into its helper view. A tap on the image then goes to FavMsgClickListener
 * with code 0.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgImageInflateListener implements ViewStub.OnInflateListener {
    public final FavMsgActivity activity;

    public FavMsgImageInflateListener(FavMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        CharCountBinding binding = CharCountBinding.bind(inflated);
        activity.setCharCountBinding(binding);
        // Glide.with(activity) ties the request to the activity's lifecycle, so Glide clears it
        // when the activity is destroyed.
        GlideImageLoader.loadMessageImage(Glide.with(activity), (ImageView) binding.helper, false, activity.mFavoriteMsgEntity.message);
        binding.helper.setOnClickListener(new FavMsgClickListener(activity, 0));
    }
}
