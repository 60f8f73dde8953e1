/*
 * Notification inbox style holding a list of text lines. apply builds a platform InboxStyle on the
 * holder's builder, with the title, the optional summary and each line in list order.
 * restoreFromExtras reloads the lines from the "android.textLines" extra.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

public final class InboxStyleCompat extends StyleCompat {
    public final ArrayList<CharSequence> lines = new ArrayList<>();

    @Override
    public final void apply(NotificationBuilderHolder holder) {
        Notification.InboxStyle bigContentTitle = new Notification.InboxStyle(holder.builder).setBigContentTitle(this.contentTitle);
        // The summary is applied only when it was explicitly set.
        if (this.summaryTextSet) {
            bigContentTitle.setSummaryText(this.summaryText);
        }
        for (CharSequence line : this.lines) {
            bigContentTitle.addLine(line);
        }
    }

    @Override
    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$InboxStyle";
    }

    @Override
    public final void restoreFromExtras(Bundle bundle) {
        super.restoreFromExtras(bundle);
        // The list is cleared first, so a bundle without the key leaves the style with no lines
        // rather than its old ones.
        this.lines.clear();
        if (bundle.containsKey("android.textLines")) {
            Collections.addAll(this.lines, bundle.getCharSequenceArray("android.textLines"));
        }
    }
}
