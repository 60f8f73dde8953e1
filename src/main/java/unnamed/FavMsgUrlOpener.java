/*
 * Applies the same URL routing for the favourite messages screen, with the activity itself as
 * context. Links starting with "http" open through DeviceUtils.openWebPage, and other schemes
 * launch a VIEW intent only if an activity resolves it. Long press and double tap keep the base
 * class behaviour.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgUrlOpener extends UrlClickTouchListener {
    public final FavMsgActivity activity;

    public FavMsgUrlOpener(FavMsgActivity favMsgActivity) {
        super(favMsgActivity);
        this.activity = favMsgActivity;
    }

    @Override // unnamed.UrlClickTouchListener
    public final void onUrlClick(Uri uri) {
        // String.valueOf turns a null uri into "null", which fails the prefix test and reaches the
        // intent path instead of throwing here.
        if (StringsKt.startsWith(String.valueOf(uri), "http", false)) {
            DeviceUtils.openWebPage(this.activity, uri);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("com.android.browser.application_id", this.activity.getPackageName());
        List<ResolveInfo> listQueryIntentActivities = this.activity.getPackageManager().queryIntentActivities(intent, 65536);
        Intrinsics.checkNotNullExpressionValue(listQueryIntentActivities, "queryIntentActivities(...)");
        // With no matching activity the tap is dropped silently, with no feedback to the user.
        if (listQueryIntentActivities.isEmpty()) {
            return;
        }
        this.activity.startActivity(intent);
    }
}
