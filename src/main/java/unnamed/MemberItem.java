/*
 * List entry for a member; its item type is 3 when isInvite is set and 2 otherwise, the value
 * multi-type adapters use to pick a layout.
 */
package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class MemberItem implements MultiItemEntity {
    public final AgoraBuddy member;
    public final boolean isInvite;

    public MemberItem(AgoraBuddy member, boolean isInvite) {
        this.member = member;
        this.isInvite = isInvite;
    }

    @Override
    public int getItemType() {
        return isInvite ? 3 : 2;
    }
}
