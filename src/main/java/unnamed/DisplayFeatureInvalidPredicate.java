/*
 * Kotlin lambda singleton that tests a sidecar display feature. It returns true when the feature's
 * type is not 1, or when its bounding rectangle has zero width or zero height.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureInvalidPredicate extends Lambda<Boolean> implements Function1<SidecarDisplayFeature, Boolean> {
    /**
     * A single shared instance is enough because the lambda holds no state.
     */
    public static final DisplayFeatureInvalidPredicate INSTANCE = new DisplayFeatureInvalidPredicate(1);

    @Override
    public final Boolean invoke(SidecarDisplayFeature sidecarDisplayFeature) {
        Intrinsics.checkNotNullParameter(sidecarDisplayFeature, "$this$require");
        return sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0;
    }

    public DisplayFeatureInvalidPredicate(int i) {
        super(i);
    }
}
