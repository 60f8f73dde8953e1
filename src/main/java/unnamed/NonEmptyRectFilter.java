/*
 * Predicate over sidecar display features: true when the bounds' width or height is nonzero, so a
 * 0 by 10 rect passes and only a 0 by 0 rect fails.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class NonEmptyRectFilter extends Lambda<Boolean> implements Function1<SidecarDisplayFeature, Boolean> {
    public static final NonEmptyRectFilter NON_ZERO_AREA = new NonEmptyRectFilter(1);

    @Override // unnamed.Function1
    public final Boolean invoke(SidecarDisplayFeature sidecarDisplayFeature) {
        SidecarDisplayFeature sidecarDisplayFeature2 = sidecarDisplayFeature;
        return Boolean.valueOf(sidecarDisplayFeature2.getRect().width() != 0 || sidecarDisplayFeature2.getRect().height() != 0);
    }

    /**
     * Passes the function arity to Lambda.
     */
    public NonEmptyRectFilter(int i) {
        super(i);
    }
}
