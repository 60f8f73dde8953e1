package unnamed;

/**
 * A member's place in a department: the department, the member, and whether the member is
 * directly under it (is_under) rather than under one of its sub-departments.
 */
public class GroupMemberRelation {
    public String groupId;
    public String memberId;
    public boolean isDirect;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /** is_under: the member is directly under the department. */
    public void setUnder(boolean under) {
        this.isDirect = under;
    }
}
