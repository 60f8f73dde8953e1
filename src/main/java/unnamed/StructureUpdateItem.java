package unnamed;

import java.util.ArrayList;

/** A change of the company structure pushed for one member. */
public final class StructureUpdateItem {

    private StructureUpdateItem() {
    }

    /** A member's new direct departments; with skipAncestors their parents are not added. */
    public static final class Update {
        public String memberId;
        public ArrayList<String> groupIds = new ArrayList<>();
        public boolean skipAncestors;
    }
}
