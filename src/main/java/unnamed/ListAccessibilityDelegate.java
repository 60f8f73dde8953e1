/*
 * Reports a list row's position to accessibility services, counting only rows whose view type is
 * neither 2 nor 3, along with the row's heading and selected state.
 */
package unnamed;

import android.view.View;

public final class ListAccessibilityDelegate extends AccessibilityDelegate {
    public final SectionListAdapter.ItemHolder owner;
    public final int itemCount;
    public final boolean heading;

    public ListAccessibilityDelegate(final SectionListAdapter.ItemHolder owner, final int itemCount, final boolean heading) {
        this.owner = owner;
        this.itemCount = itemCount;
        this.heading = heading;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final View view, final NodeInfoWrapper nodeInfo) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        final int itemCount = this.itemCount;
        // Starts at itemCount and drops one for each excluded row below it. For example, itemCount
        // 5 with view types 2,0,0,3,0 gives 3. The view type is looked up again on each pass.
        int position = itemCount;
        int n = 0;
        // Rows of view type 2 or 3 before this one are not counted.
        while (n < itemCount) {
            final SectionListAdapter outer = this.owner.outer;
            if (outer.dataSource.getViewType(n) == 2 || outer.dataSource.getViewType(n) == 3) {
                --position;
            }
            ++n;
        }
        final boolean selected = view.isSelected();
        nodeInfo.setCollectionItemInfo(NodeInfoWrapper.CollectionItemInfo.obtain(position, 1, 1, this.heading, selected, 1));
    }
}
