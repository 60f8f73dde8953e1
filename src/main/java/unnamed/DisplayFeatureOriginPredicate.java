/*
 * Singleton predicate that returns true when a sidecar display feature's rect touches the left or
 * top edge, meaning left or top equals 0. For example, a rect at left 0, top 300 passes, while one
 * at left 200, top 300 fails.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureOriginPredicate extends Lambda<Boolean> implements Function1<SidecarDisplayFeature, Boolean> {
    public static final DisplayFeatureOriginPredicate INSTANCE = new DisplayFeatureOriginPredicate(1);

    @Override
    public final Boolean invoke(SidecarDisplayFeature sidecarDisplayFeature) {
        Intrinsics.checkNotNullParameter(sidecarDisplayFeature, "$this$require");
        return Boolean.valueOf(sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0);
    }

    public DisplayFeatureOriginPredicate(int i) {
        super(i);
    }
}
