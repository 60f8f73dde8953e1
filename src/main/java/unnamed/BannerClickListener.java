/*
 * Opens the banner's url in BannerInfoActivity, passed as the web_address extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.BannerInfoActivity;

public final class BannerClickListener implements View.OnClickListener {
    public final Activity activity;
    public final WebPageHolder banner;

    public BannerClickListener(Activity activity, WebPageHolder banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // The url is read at click time, so the holder's current url is the one opened.
        Intent intent = new Intent(activity, BannerInfoActivity.class);
        intent.putExtra("web_address", banner.url);
        activity.startActivity(intent);
    }
}
