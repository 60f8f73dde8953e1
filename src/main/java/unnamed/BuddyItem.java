package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.weldabex.api.Buddy;

public final class BuddyItem implements MultiItemEntity {
    public final Buddy buddy;
    public final boolean showDept;

    public BuddyItem(Buddy buddy, boolean showDept) {
        this.buddy = buddy;
        this.showDept = showDept;
    }

    @Override
    public int getItemType() {
        return showDept ? 0 : 1;
    }
}
