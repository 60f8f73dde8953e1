/*
 * Routes taps on URLs shown through the external contact property adapter, using the adapter's
 * context. Links whose text starts with "http" go to DeviceUtils.openWebPage. Any other scheme is
 * sent as a VIEW intent, but only when some activity can handle it. Long press and double tap are
 * overridden to do nothing.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactPropertyAdapter;

public final class ExternalUrlOpener extends UrlClickTouchListener {
    public final ExternalContactPropertyAdapter propertyAdapter;

    public ExternalUrlOpener(ExternalContactPropertyAdapter externalContactPropertyAdapter, Context context) {
        super(context);
        this.propertyAdapter = externalContactPropertyAdapter;
    }

    @Override // unnamed.UrlClickTouchListener
    public final void onUrlLongPress() {
    }

    @Override // unnamed.UrlClickTouchListener
    public final void onUrlDoubleTap() {
    }

    @Override // unnamed.UrlClickTouchListener
    public final void onUrlClick(Uri url) {
        Intrinsics.checkNotNullParameter(url, "uri");
        if (StringsKt.startsWith(url.toString(), "http", false)) {
            DeviceUtils.openWebPage(this.propertyAdapter.getContext(), url);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", url);
        // The browser application-id extra carries this app's package name, which lets a browser
        // reuse the window it opened for this app.
        intent.putExtra("com.android.browser.application_id", this.propertyAdapter.getContext().getPackageName());
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, limiting matches to activities in the
        // default category, which is what startActivity resolves against.
        List<ResolveInfo> listQueryIntentActivities = this.propertyAdapter.getContext().getPackageManager().queryIntentActivities(intent, 65536);
        Intrinsics.checkNotNullExpressionValue(listQueryIntentActivities, "queryIntentActivities(...)");
        // Returning on an empty list avoids the ActivityNotFoundException that startActivity would
        // throw for an unhandled scheme.
        if (listQueryIntentActivities.isEmpty()) {
            return;
        }
        this.propertyAdapter.getContext().startActivity(intent);
    }
}
