/*
 * Holds one row of a contact list as a label and value pair tagged with an ItemType, and gives the
 * multi-type adapter its view type from that tag.
 */
package org.garrorio.wowtalkbiz.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContactListItem implements MultiItemEntity {

    public String label;
    public String value;
    public ItemType type;

    /**
     * Reads through getType, so asking for the view type before type is set throws instead of
     * falling back to a default.
     */
    @Override
    public int getItemType() {
        // 分割线为 1，其余条目为 2
        return getType() == ItemType.DIVIDER ? 1 : 2;
    }

    public final ItemType getType() {
        ItemType itemType = this.type;
        if (itemType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
            throw null;
        }
        return itemType;
    }

    public enum ItemType {
        DIVIDER, COMPANY, DEPT, TITLE,
        PHONE, EMAIL, ADDRESS, WEBSITE;

        /**
         * Built once from values() in declaration order and shared by every getEntries call.
         */
        private static final EnumEntries<ItemType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<ItemType> getEntries() {
            return $ENTRIES;
        }
    }

}
