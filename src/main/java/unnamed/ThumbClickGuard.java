/*
 * A Supplier that always returns the clickable value fixed at construction.
 */
package unnamed;

import java.util.function.Supplier;

import org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager;

public final class ThumbClickGuard implements Supplier<Boolean> {
    public final MomentVideoManager manager;
    public final boolean clickable;

    public ThumbClickGuard(MomentVideoManager manager, boolean clickable) {
        this.manager = manager;
        this.clickable = clickable;
    }

    @Override
    public Boolean get() {
        return clickable;
    }
}
