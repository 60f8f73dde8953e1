/*
 * Comparator with three orderings chosen by the mode given at construction. Mode 0 sorts files
 * newest first by modification time, mode 1 sorts buddies by sort key and then display name, and
 * any other value sorts ItemList items by name. The objects passed in must match the mode, since
 * each branch casts without a check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;

import org.weldabex.api.Buddy;

public final class MultiSortComparator implements Comparator {
    public final int sortMode;

    public MultiSortComparator(int i) {
        this.sortMode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.sortMode) {
            case 0:
                // The arguments are swapped so later timestamps come first; a file modified at 200
                // sorts before one modified at 100.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 1:
                Buddy buddy = (Buddy) obj;
                String str = buddy.sortKey;
                Buddy buddy2 = (Buddy) obj2;
                String str2 = buddy2.sortKey;
                // When both sort keys are empty, the display names decide; checkNotNull throws if
                // either name is null.
                if (TextUtils.isEmpty(buddy.sortKey) && TextUtils.isEmpty(buddy2.sortKey)) {
                    String str3 = buddy.getDisplayName();
                    Intrinsics.checkNotNull(str3);
                    String str4 = buddy2.getDisplayName();
                    Intrinsics.checkNotNull(str4);
                    return str3.compareTo(str4);
                } else if (TextUtils.isEmpty(buddy.sortKey)) {
                    return -1;
                } else {
                    if (TextUtils.isEmpty(buddy2.sortKey)) {
                        return 1;
                    }
                    Intrinsics.checkNotNullExpressionValue(str2, "sortKey");
                    int compareTo = str.compareTo(str2);
                    // Equal sort keys fall back to display name, so two buddies keyed a and named
                    // Bo and Al put Al first.
                    if (compareTo == 0) {
                        String str5 = buddy.getDisplayName();
                        Intrinsics.checkNotNull(str5);
                        String str6 = buddy2.getDisplayName();
                        Intrinsics.checkNotNull(str6);
                        return str5.compareTo(str6);
                    }
                    return compareTo;
                }
            default:
                ItemList.Item item = (ItemList.Item) obj;
                ItemList.Item item2 = (ItemList.Item) obj2;
                return item.getName().compareTo(item2.getName());
        }
    }
}
