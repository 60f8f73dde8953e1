/*
 * Holds a group's server fields and derives many yes/no answers from a few of them. Those are
 * isTempGroup, isDisbanded, the private suspended flag, the relation code set by the mark methods,
 * and parentGroupId. Many methods are aliases that return the same test under another name.
 * Membership is not a field: each isMember call looks the group up in ChatDatabase through
 * AppPreferences.appContext. Identity is the groupID alone. The Parcelable form carries only some
 * fields, in a fixed order shared by writeToParcel and CREATOR.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.model.IContact;

import unnamed.FileUtils;

/**
 * A group: a department of the organisation tree or a temporary chat group (a row of
 * group_chatroom). Departments carry their nested-set position (left, right) and, once
 * classified by ChatDatabase, their relation to the user's own departments.
 */
public class GroupChatRoom extends TreeNode implements IContact, IHasPhoto {

    /** Stored in group_chatroom.chatroom_type by ordinal. */
    public enum ChatRoomType {
        /**
         * The ordinal is what is stored and parcelled, so the constants must keep this order; a
         * reordering would give old values a new meaning.
         */
        normal, service, consultant
    }

    /**
     * Relation codes kept in relation. UNKNOWN is the default until a mark method runs, and
     * isInRange still counts it as visible.
     */
    public static final int RELATION_UNKNOWN = 0;
    public static final int RELATION_DIRECT = 1;
    public static final int RELATION_PARENT = 2;
    public static final int RELATION_CHILD = 3;
    /**
     * Both markTop and markOther store OUTSIDE; markNoRootDepts is the only setter of NO_ROOT.
     */
    public static final int RELATION_OUTSIDE = 4;
    public static final int RELATION_NO_ROOT = 5;

    public String groupID;
    public String groupName;
    public String creatorUID;
    public String parentGroupId;
    public String sortKey;
    public int memberCount;
    /** 0 never renamed, 1 renamed; callers set 2 to show a prefix. */
    public int groupNameChangedType;
    public int weight;
    public int left;
    public int right;
    public int favoriteLevel;
    public boolean isTempGroup;
    public boolean isDisbanded;
    /**
     * Starts true for a new object; the parcel carries it.
     */
    public boolean isShowNotice = true;
    public boolean isFavorite;
    public boolean isNotInLocalDB;
    public String callUser;
    /** Id of the ongoing group call, 0 or less when there is none. */
    public long callId;
    /**
     * User ids of the group call's members, read by isVideoCall and isCallMember; these, like
     * callId, callUser and childGroups, are not written to the parcel, so a parcelled copy has the
     * defaults.
     */
    public ArrayList<String> videoMemberIds = new ArrayList<>();
    /**
     * Only isEmptyGroup reads it here; null counts as no children.
     */
    public ArrayList<GroupChatRoom> childGroups;
    public ChatRoomType chatRoomType = ChatRoomType.normal;
    /**
     * A separate TreeNode instance, distinct from the TreeNode fields this class inherits; it is
     * not parcelled.
     */
    public TreeNode treeNode = new TreeNode();

    /** is_disbanded = 2: a suspended (expired) temp group or an archived department. */
    private boolean suspended;
    /** A temp group that is not under the organisation (is_under = 0). */
    private boolean notUnder;
    private int relation = RELATION_UNKNOWN;
    /**
     * -1 until set; the same value serves as the photo version in getPhotoPath.
     */
    private long photoUploadTimestamp = -1;
    private String fileId;
    private String thumbFileId;
    private String fileExtension;

    public GroupChatRoom() {
    }

    /**
     * Equality uses groupID only, so an object made with just an id matches the full group, e.g.
     * in list.indexOf(new GroupChatRoom(id)).
     */
    public GroupChatRoom(String groupID) {
        this.groupID = groupID;
    }

    public final long getPhotoUploadTimestamp() {
        return photoUploadTimestamp;
    }

    public final void setPhotoUploadTimestamp(long timestamp) {
        photoUploadTimestamp = timestamp;
    }

    public final String getFileId() {
        return fileId;
    }

    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final String getThumbFileId() {
        return thumbFileId;
    }

    public final void setThumbFileId(String thumbFileId) {
        this.thumbFileId = thumbFileId;
    }

    public final void setThumbnailFileId(String thumbFileId) {
        setThumbFileId(thumbFileId);
    }

    public final String getFileExtension() {
        return fileExtension;
    }

    public final void setExt(String ext) {
        fileExtension = ext;
    }

    public final void setNotUnder(boolean notUnder) {
        this.notUnder = notUnder;
    }

    public final boolean isNotUnder() {
        return notUnder;
    }

    /**
     * setSuspended and setArchived write the one flag read by all five getters below.
     */
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public final void setArchived(boolean archived) {
        setSuspended(archived);
    }

    /**
     * isArchived, isInactive, isExpired, isDisbandPending and isTempGroupClosed all return the
     * same flag under different names.
     */
    public final boolean isArchived() {
        return suspended;
    }

    public final boolean isInactive() {
        return suspended;
    }

    public final boolean isExpired() {
        return suspended;
    }

    public final boolean isDisbandPending() {
        return suspended;
    }

    public final boolean isTempGroupClosed() {
        return suspended;
    }

    // ---- relation to the user's own departments ----

    public final void markDirect() {
        // Each mark method only overwrites relation, so the last call wins; nothing in this class
        // sets it back to UNKNOWN.
        relation = RELATION_DIRECT;
    }

    public final void markParent() {
        relation = RELATION_PARENT;
    }

    public final void markChild() {
        relation = RELATION_CHILD;
    }

    /** Touches no direct department. */
    public final void markTop() {
        relation = RELATION_OUTSIDE;
    }

    public final void markOther() {
        relation = RELATION_OUTSIDE;
    }

    public final void markNoRootDepts() {
        relation = RELATION_NO_ROOT;
    }

    /**
     * Aliases: markDirectDept and markAsRootDept give DIRECT, the parent pair give PARENT, the
     * child pair give CHILD, and the other and outside pair give OUTSIDE.
     */
    public final void markDirectDept() {
        markDirect();
    }

    public final void markParentDept() {
        markParent();
    }

    public final void markChildDept() {
        markChild();
    }

    public final void markOtherDept() {
        markOther();
    }

    public final void markAsRootDept() {
        markDirect();
    }

    public final void markAsAncestorDept() {
        markParent();
    }

    public final void markAsChildDept() {
        markChild();
    }

    public final void markAsOutsideDept() {
        markOther();
    }

    public final boolean isGroupDirect() {
        return relation == RELATION_DIRECT;
    }

    /** Visible under the structure limit: a department the user is in, above or below. */
    public final boolean isInRange() {
        // For example, an unclassified department (UNKNOWN) is in range, while one marked OUTSIDE
        // or NO_ROOT is not.
        return relation == RELATION_UNKNOWN || relation == RELATION_DIRECT
                || relation == RELATION_PARENT || relation == RELATION_CHILD;
    }

    public final boolean isInStructure() {
        // Temp groups are judged by membership, which costs a database lookup per call;
        // departments are judged by relation.
        return isTempGroup ? isMember() : isInRange();
    }

    public final boolean isDeptLinkAllowed() {
        return isInStructure();
    }

    public final boolean isExtLinkAllowed() {
        // Always true for a department; a temp group needs the user to be a member.
        return !isTempGroup || isMember();
    }

    public final boolean isRestricted() {
        // Reads one global preference, so the answer is the same for every group.
        return AppPreferences.isStructureLimitOn();
    }

    public final boolean hasAccess() {
        return isInRange();
    }

    public final boolean isHidden() {
        // The same disbanded-or-suspended test backs isForwardDisabled, isSendRestricted and both
        // PTT checks below.
        return isDisbanded || suspended;
    }

    public final boolean isHiddenFrom(Context context) {
        // The context argument is not used. With the structure limit off this is false for every
        // group.
        return AppPreferences.isStructureLimitOn() && !isInStructure();
    }

    public final boolean isForwardDisabled(Context context) {
        return isDisbanded || suspended;
    }

    public final boolean isSendRestricted() {
        return isDisbanded || suspended;
    }

    public final boolean isPttStatusHidden() {
        return isDisbanded || suspended;
    }

    public final boolean isPttButtonHidden() {
        return isDisbanded || suspended;
    }

    // ---- kind ----

    public final boolean isDepartment() {
        // Every non-temp group counts as a department, the root included.
        return !isTempGroup;
    }

    public final boolean isDepartmentGroup() {
        return isDepartment();
    }

    /** The company-wide chat (the root), the one room that PickDeptAndGroupActivity.sortGroups lists after the departments. */
    public final boolean isDeptChat() {
        return isRoot();
    }

    /** Sending to a department asks for a confirmation first. */
    public final boolean requiresSendConfirm() {
        return isDepartment();
    }

    /** The root department (no parent) holds all members of the company. */
    public final boolean isRoot() {
        // For example, a department whose parentGroupId is null, "" or "-1" is the root; a temp
        // group never is, whatever its parent.
        return !isTempGroup && (TextUtils.isEmpty(parentGroupId) || "-1".equals(parentGroupId));
    }

    public final boolean isAllMembers() {
        return isRoot();
    }

    public final boolean isAllMembersRoot() {
        return isRoot();
    }

    public final boolean isAllMembersDept() {
        return isRoot();
    }

    public final boolean isAllMembersGroup() {
        return isRoot();
    }

    public final boolean isRootDept() {
        return isRoot();
    }

    public final boolean isTopLevel() {
        return isRoot();
    }

    public final boolean isCompany() {
        return isRoot();
    }

    public final boolean isCompanyGroup() {
        return isRoot();
    }

    public final boolean isSpecialGroup() {
        return isRoot();
    }

    public final boolean isEmptyGroup() {
        // True only with zero members and no child groups; for example, memberCount 0 with
        // childGroups null gives true.
        return memberCount == 0 && (childGroups == null || childGroups.isEmpty());
    }

    public final boolean isConsult(Context context) {
        return chatRoomType == ChatRoomType.consultant;
    }

    public final boolean isEmployeeServices(Context context) {
        return chatRoomType == ChatRoomType.service;
    }

    public final boolean isEmployeeService() {
        return chatRoomType == ChatRoomType.service;
    }

    public final boolean isOfficial() {
        return chatRoomType == ChatRoomType.service;
    }

    public final boolean isManager() {
        // An empty creatorUID gives false for every user.
        return !TextUtils.isEmpty(creatorUID) && creatorUID.equals(AppPreferences.getUid());
    }

    // ---- membership of the current user (group_member_relation) ----

    public final boolean isMember() {
        Context context = AppPreferences.appContext;
        // Before appContext is set, or without an id, the group counts as not joined, so hasQuit
        // and its aliases report true.
        if (context == null || TextUtils.isEmpty(groupID)) {
            return false;
        }
        return ChatDatabase.getInstance(context).isGroupMember(groupID);
    }

    public final boolean includesSelf() {
        return isMember();
    }

    public final boolean hasQuit() {
        return !isMember();
    }

    public final boolean hasLeft() {
        return hasQuit();
    }

    public final boolean isExited() {
        return hasQuit();
    }

    public final boolean isRemoved() {
        return hasQuit();
    }

    public final boolean isPendingExit() {
        return hasQuit();
    }

    public final boolean isDeleted() {
        return isDisbanded;
    }

    // ---- group call ----

    public final boolean isInCall() {
        // 0 or negative ids mean no call, matching the rule on callId.
        return callId > 0;
    }

    public final boolean isCalling() {
        return isInCall();
    }

    public final boolean hasOngoingCall() {
        return isInCall();
    }

    public final boolean hasActiveCall() {
        return isInCall();
    }

    public final boolean isVideoCall() {
        // For example, callId 42 with an empty member list is a call but not a video call.
        return isInCall() && videoMemberIds != null && !videoMemberIds.isEmpty();
    }

    public final boolean isGroupCalling() {
        return isVideoCall();
    }

    public final boolean isCallMember(String uid) {
        return videoMemberIds != null && videoMemberIds.contains(uid);
    }

    public final boolean hasJoinedCall(String uid) {
        return isCallMember(uid);
    }

    // ---- avatar: the uploaded picture, or its thumbnail when there is one ----

    public final boolean usesSecondaryAvatar() {
        // An empty or null thumbnail id means the main picture is used.
        return !TextUtils.isEmpty(thumbFileId);
    }

    public final boolean usesAlternateAvatar() {
        return usesSecondaryAvatar();
    }

    public final String getAvatarFileId() {
        return fileId;
    }

    public final String getSecondaryAvatarFileId() {
        return thumbFileId;
    }

    public final String getAvatarKey() {
        return fileId;
    }

    public final String getAlternateAvatarKey() {
        return thumbFileId;
    }

    public final String getIconId() {
        // Picks the thumbnail id when there is one, otherwise fileId.
        return usesSecondaryAvatar() ? thumbFileId : fileId;
    }

    public final String getAvatarPath() {
        // The thumbnail flag tells FileUtils which of the two pictures the path is for.
        return FileUtils.buildProfilePhotoPath(photoUploadTimestamp, groupID, usesSecondaryAvatar());
    }

    public final String getIconPath() {
        return getAvatarPath();
    }

    @Override
    public final String getPhotoUrl() {
        // The group id is returned, not a web address; getPhotoPath builds on it.
        return groupID;
    }

    @Override
    public final String getPhotoPath() {
        // For example, id "g7" with timestamp 1234 gives "g7_1234", and a never-set timestamp
        // gives "g7_-1"; a new upload changes the path.
        return getPhotoUrl() + "_" + getPhotoVersion();
    }

    @Override
    public final long getPhotoVersion() {
        return photoUploadTimestamp;
    }

    // ---- IContact ----

    @Override
    public final String getId() {
        return groupID;
    }

    @Override
    public final String getName() {
        return groupName;
    }

    @Override
    public final int getStatus() {
        // 0 for a disbanded group, 1 otherwise; suspension does not change it.
        return isDisbanded ? 0 : 1;
    }

    @Override
    public final int getType() {
        // Every group reports type 1.
        return 1;
    }

    @Override
    public final boolean isFriend() {
        return false;
    }

    @Override
    public final boolean isGroup() {
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two rooms that both have a null groupID are equal.
        return o instanceof GroupChatRoom && TextUtils.equals(groupID, ((GroupChatRoom) o).groupID);
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return groupID == null ? 0 : groupID.hashCode();
    }

    @Override
    public String toString() {
        return "GroupChatRoom{" + groupID + ", " + groupName + ", temp=" + isTempGroup + "}";
    }

    /** Writes TreeNode's fields first, then this class's, in the order CREATOR reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write exactly expanded, checked and level, as three ints in that order,
        // because CREATOR reads them back that way.
        super.writeToParcel(dest, flags);
        dest.writeString(groupID);
        dest.writeString(groupName);
        dest.writeString(creatorUID);
        dest.writeString(parentGroupId);
        dest.writeInt(memberCount);
        dest.writeInt(groupNameChangedType);
        dest.writeInt(weight);
        dest.writeInt(left);
        dest.writeInt(right);
        dest.writeInt(isTempGroup ? 1 : 0);
        dest.writeInt(isDisbanded ? 1 : 0);
        dest.writeInt(isShowNotice ? 1 : 0);
        // notUnder, sortKey, favoriteLevel, isFavorite, isNotInLocalDB, callUser, callId and the
        // lists are not written, so they come back at their defaults.
        dest.writeInt(suspended ? 1 : 0);
        dest.writeInt(relation);
        dest.writeLong(photoUploadTimestamp);
        dest.writeString(fileId);
        dest.writeString(thumbFileId);
        dest.writeString(fileExtension);
        // Stored by ordinal; see the rule on ChatRoomType.
        dest.writeInt(chatRoomType.ordinal());
    }

    public static final Parcelable.Creator<GroupChatRoom> CREATOR = new Parcelable.Creator<GroupChatRoom>() {
        @Override
        public GroupChatRoom createFromParcel(Parcel source) {
            GroupChatRoom room = new GroupChatRoom();
            // These three reads mirror what TreeNode.writeToParcel wrote; a change there needs the
            // same change here.
            room.expanded = source.readInt() == 1;
            room.checked = source.readInt() == 1;
            room.level = source.readInt();
            room.groupID = source.readString();
            room.groupName = source.readString();
            room.creatorUID = source.readString();
            room.parentGroupId = source.readString();
            room.memberCount = source.readInt();
            room.groupNameChangedType = source.readInt();
            room.weight = source.readInt();
            room.left = source.readInt();
            room.right = source.readInt();
            room.isTempGroup = source.readInt() == 1;
            room.isDisbanded = source.readInt() == 1;
            room.isShowNotice = source.readInt() == 1;
            room.suspended = source.readInt() == 1;
            room.relation = source.readInt();
            room.photoUploadTimestamp = source.readLong();
            room.fileId = source.readString();
            room.thumbFileId = source.readString();
            room.fileExtension = source.readString();
            // An ordinal outside the enum throws ArrayIndexOutOfBoundsException, so writer and
            // reader must share one ChatRoomType.
            room.chatRoomType = ChatRoomType.values()[source.readInt()];
            return room;
        }

        @Override
        public GroupChatRoom[] newArray(int size) {
            return new GroupChatRoom[size];
        }
    };
}
