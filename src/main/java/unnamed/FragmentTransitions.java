/*
 * Static helpers for fragment shared-element transitions. A support transition implementation is
 * created once when the class loads and may be null. prepareSharedElements chooses an enter
 * callback based on direction and gathers the views and names from a shared-element map. Other
 * helpers set visibility on a list of views, or find the first key that maps to a given value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.transition.FragmentTransitionSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FragmentTransitions {

    public static final PlatformTransitionImpl platformTransitionImpl = new PlatformTransitionImpl();

    public static final TransitionImpl transitionImpl;

    static {
        // Any failure, including the cast to TransitionImpl, is caught and leaves transitionImpl
        // null, so callers must allow for a missing implementation.
        TransitionImpl transitionImpl2 = null;
        try {
            transitionImpl2 = (TransitionImpl) FragmentTransitionSupport.class.getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
            // the support transition implementation is optional
        }
        transitionImpl = transitionImpl2;
    }

    public static final void prepareSharedElements(Fragment inFragment, Fragment outFragment, boolean reverse, SharedElementMap<String, View> viewLookup) {
        SharedElementCallback enterTransitionCallback;
        // A reverse transition asks outFragment for its callback, and a forward one asks
        // inFragment. If no callback is set, nothing else is done.
        if (reverse) {
            enterTransitionCallback = outFragment.getEnterTransitionCallback();
        } else {
            enterTransitionCallback = inFragment.getEnterTransitionCallback();
        }
        if (enterTransitionCallback == null) {
            return;
        }
        // Both lists follow the map's entrySet order, so views and names stay paired at the same
        // index.
        ArrayList views = new ArrayList(viewLookup.size);
        for (Map.Entry<String, View> entry : viewLookup.entrySet()) {
            views.add((View) entry.getValue());
        }
        ArrayList names = new ArrayList(viewLookup.size);
        for (Map.Entry<String, View> entry : viewLookup.entrySet()) {
            names.add((String) entry.getKey());
        }
    }

    public static final void setViewsVisibility(int visibility, ArrayList views) {
        // Each element must be a View or the cast throws. An empty list changes nothing.
        Iterator it = views.iterator();
        while (it.hasNext()) {
            ((View) it.next()).setVisibility(visibility);
        }
    }

    public static final String findKeysForValue(SharedElementMap<String, String> sharedElementMap, String value) {
        // Intrinsics.areEqual compares with null safety, so a null value matches entries whose
        // value is null. The LinkedHashMap keeps matches in entrySet order.
        LinkedHashMap<String, String> matches = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : sharedElementMap.entrySet()) {
            if (Intrinsics.areEqual(entry.getValue(), value)) {
                matches.put(entry.getKey(), entry.getValue());
            }
        }
        ArrayList<String> keys = new ArrayList<>(matches.size());
        for (Map.Entry<String, String> entry : matches.entrySet()) {
            keys.add((String) entry.getKey());
        }
        // With {a→x, b→y, c→x} iterated in that order and value x, the keys list is [a, c] and
        // firstOrNull picks a.
        return (String) ListUtils2.firstOrNull(keys);
    }
}
