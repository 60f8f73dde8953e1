/*
 * Runnable that, for each index below count, gives sourceViews[i] the transition name
 * sourceNames[i] and targetViews[i] the name targetNames[i] through ViewCompat.impl. Every list
 * needs at least count entries, or get throws IndexOutOfBoundsException. A count of 0 does
 * nothing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class TransitionNameSetter implements Runnable {

    public final int count;
    public final ArrayList sourceViews;
    public final ArrayList sourceNames;
    public final ArrayList targetViews;
    public final ArrayList targetNames;

    public TransitionNameSetter(int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4) {
        this.count = i;
        this.sourceViews = arrayList;
        this.sourceNames = arrayList2;
        this.targetViews = arrayList3;
        this.targetNames = arrayList4;
    }

    @Override 
    public final void run() {
        for (int i = 0; i < this.count; i++) {
            View view = (View) this.sourceViews.get(i);
            String str = (String) this.sourceNames.get(i);
            WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.viewPropertyInfoMap;
            ViewCompat.impl.setTransitionName(view, str);
            ViewCompat.impl.setTransitionName((View) this.targetViews.get(i), (String) this.targetNames.get(i));
        }
    }
}
