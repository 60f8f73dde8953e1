/*
 * Fixes the view type at 9 for every subclass, which cannot override it.
 */
package unnamed;

public abstract class FixedViewTypeItem extends FixedViewTypeBase {

    @Override
    public final int getViewType() {
        return 9;
    }

}
