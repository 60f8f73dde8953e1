/*
 * Callback run for each back stack entry being restored. It marks that a restore happened and
 * takes the slice of saved entries from the shared cursor up to this entry. It then moves the
 * cursor past that entry and has the NavController add the entry with that slice. Because the
 * cursor is shared between calls, entries must arrive in back stack order.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import java.util.ArrayList;
import java.util.List;

public final class NavBackStackTrimmer extends Lambda implements Function1 {
    public final BooleanRef state;
    public final NavController navigator;
    public final Bundle arguments;
    public final SearchCounter cursor;
    public final List<NavBackStackEntry> entries;

    public NavBackStackTrimmer(BooleanRef booleanRef, ArrayList arrayList, SearchCounter searchCounter, NavController navController, Bundle bundle) {
        super(1);
        this.state = booleanRef;
        this.entries = arrayList;
        this.cursor = searchCounter;
        this.navigator = navController;
        this.arguments = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        List restoredEntries;
        NavBackStackEntry entry = (NavBackStackEntry) obj;
        Intrinsics.checkNotNullParameter(entry, "entry");
        // Set for every entry, even one that is not in the saved list.
        this.state.element = true;
        List<NavBackStackEntry> entries = this.entries;
        int indexOf = entries.indexOf(entry);
        if (indexOf != -1) {
            // Example: with the cursor at 0 and the entry at index 2, entries 0 through 2 are
            // passed and the cursor becomes 3.
            List<NavBackStackEntry> range = entries.subList(this.cursor.value, indexOf + 1);
            this.cursor.value = indexOf + 1;
            restoredEntries = range;
        } else {
            // An entry missing from the list is added with no restored entries and leaves the
            // cursor unchanged.
            restoredEntries = EmptyList.INSTANCE;
        }
        this.navigator.addEntryToBackStack(entry.destination, this.arguments, entry, restoredEntries);
        return Unit.INSTANCE;
    }
}
