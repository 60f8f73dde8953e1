/*
 * Orders items in one of two modes chosen by kind. Kind 0 compares Node values by the rank from
 * typeRank, with higher ranks first, and then by name. Any other kind hands OrderedValue arguments
 * to OrderedValues.compareOrder. DEFAULT uses kind 0.
 */
package unnamed;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public static final ItemComparator DEFAULT = new ItemComparator(0);
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object nodeA, Object nodeB) {
        switch (this.kind) {
            case 0: {
                Node a = (Node) nodeA;
                Node b = (Node) nodeB;
                Integer num = null;
                // Subtracting a's rank from b's puts higher ranks first. A priority item (8)
                // against a DraftItem (1) gives 1 - 8 = -7, so the priority item sorts earlier.
                int typeDiff = typeRank(b) - typeRank(a);
                if (typeDiff != 0) {
                    num = Integer.valueOf(typeDiff);
                } else if (!(ItemKinds.isPriority(a) && ItemKinds.isPriority(b))) {
                    NameAccessor nameA = a.getName();
                    NameAccessor nameB = b.getName();
                    int k = nameA.value.compareTo(nameB.value);
                    if (k != 0) {
                        num = Integer.valueOf(k);
                    }
                }
                return num != null ? num.intValue() : 0;
            }
            default: {
                // A null result means the values have no order; treat them as equal.
                Integer order = OrderedValues.compareOrder((OrderedValue) nodeA, (OrderedValue) nodeB);
                return order == null ? 0 : order.intValue();
            }
        }
    }

    public static int typeRank(Node item) {
        // The priority check runs first, so a priority item ranks 8 whatever its class.
        if (ItemKinds.isPriority(item)) {
            return 8;
        }
        if (item instanceof ConnectionState) {
            return 7;
        }
        if (item instanceof DescriptorSpec) {
            // Within each family, an item without an owner ranks above one with an owner: 6
            // against 5, and 4 against 3 for contacts.
            return ((DescriptorSpec) item).getSpecOwner() == null ? 6 : 5;
        }
        if (item instanceof ContactItem) {
            return ((ContactItem) item).getContactOwner() == null ? 4 : 3;
        }
        if (item instanceof Descriptor) {
            return 2;
        }
        if (item instanceof DraftItem) {
            return 1;
        }
        // Items that match none of the tests rank lowest.
        return 0;
    }
}
