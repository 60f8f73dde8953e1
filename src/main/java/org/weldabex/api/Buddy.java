/*
 * Contact record for one user, used in lists, chats and profile screens. Identity is the userId:
 * equals and hashCode compare only it. setAccountType keeps the account type to a fixed set, and
 * several predicates read it. Visibility under the organisation structure limit combines app
 * preferences with visibilityFlags, while status holds JSON decoded into a code and text on
 * demand. Parceling writes a fixed field order that readFromParcel mirrors and BuddyDetail
 * extends.
 */
package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.garrorio.wowtalkbiz.model.IContact;

import unnamed.AppContext;
import unnamed.BuddyBots;
import unnamed.DisplayNames;
import unnamed.JsonUtils;
import unnamed.Logger2;

/**
 * 朋友对象
 *
 */
public class Buddy implements IContact, IHasPhoto, Parcelable {
    public boolean receiveNotify;
    public boolean showMessage;
    public int sex;

    /**
     * Doubles as the photo version; initDefaults sets it to -1.
     */
    public long version;
    public int age;
    public boolean starred;
    /**
     * Read by getDisplayName to pick which form DisplayNames returns.
     */
    public boolean active = true;
    public int relation;
    public boolean hidden;
    public int accountType;
    public boolean verified = false;
    public boolean dirty;
    /** 一个用户id */
    public String userId;

    /** 用户简称 */
    public String nickname;

    /** 用户的个性签名 */
    public String signature;

    /** 用户的电话 */
    public String phone;
    public String department;
    public String location;
    public String extraInfo;
    public String note;
    /** 头像url */
    public String avatarUrl;
    public boolean synced;
    public String avatarFile;

    /**
     * 用户的状态key
     */
    public String statusKey;

    // Columns of the buddy table and what ChatDatabase derives from the organisation.
    public String status;
    public String email;
    public String pronunciation;
    public String sortKey;
    public int onlineStatus;
    /**
     * -1 until a value is set or read from a parcel.
     */
    public int pcOnline = -1;
    public boolean hasDeleted;
    /** No buddy row: a placeholder built from the uid alone. */
    public boolean notInLocalDb;
    public boolean isMember = true;
    /** Built from a stored login account (the login screens' account list), not from the buddy table. */
    public boolean isFromAccount;
    /** Set once a list row has shown this buddy. */
    public boolean displayed;
    public boolean isAllMembers;
    public int specialStatus = -1;
    public boolean isFavorite;
    public String weldabexId;
    /** Department names joined with " · ", and the path under the user's direct departments. */
    public String groupName;
    public String groupPath;
    public String deptName;
    public String thumbPath;

    /** Visible in the organisation the user may see; deleted or hidden members are not. */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * The context is not used; the stored flag is returned as is.
     */
    public final boolean isVerified(Context context) {
        return verified;
    }

    public final void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }
    /**
     * Notice accounts are type 0, the value setAccountType keeps as ACCOUNT_TYPE_NOTICE_MAN.
     */
    public final boolean isNoticeMan() {
        return accountType == 0;
    }

    /**
     * The IContact answers below are fixed for every buddy: not a friend, not a group, type 0,
     * status 1.
     */
    @Override
    public final boolean isFriend() {
        return false;
    }

    @Override
    public final boolean isGroup() {
        return false;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final int getStatus() {
        return 1;
    }

    /**
     * The photo key is the userId, not avatarUrl.
     */
    @Override
    public final String getPhotoUrl() {
        return userId;
    }

    @Override
    public final String getPhotoPath() {
        // Combining key and version means a new version gives a new path; userId "u1" at version 3
        // gives "u1_3", and the default version gives "u1_-1".
        return getPhotoUrl() + "_" + getPhotoVersion();
    }

    @Override
    public final long getPhotoVersion() {
        return version;
    }

    public final String getDisplayName() {
        if (active) return DisplayNames.get(this, true);
        else return DisplayNames.get(this, false);
    }

    @Override
    public final String getId() {
        return userId;
    }

    /**
     * Overridable and called from the constructors; BuddyDetail's override runs even when the call
     * comes from Buddy's constructor. Fields with initializers, such as active and pcOnline, are
     * not touched here.
     */
    public void initDefaults() {
        userId = "";
        nickname = "";
        signature = "";
        phone = "";
        version = -1;
        location = "";
        avatarUrl = "";
        avatarFile = "";
        showMessage = true;
        receiveNotify = true;
        starred = false;
        department = "";
        sex = 0;
        age = -1;
        relation = 0;
        // Starts as 9, the same type setAccountType uses for unknown values.
        accountType = ACCOUNT_TYPE_NULL;
    }

    public Buddy() {
        initDefaults();
    }
    public Buddy(String id) {
        initDefaults();
        userId = id;
    }
    @Override
    public final String getName() {
        return nickname;
    }

    /**
     * TextUtils.equals treats two null ids as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Buddy)) {
            return false;
        }
        Buddy other = (Buddy) o;
        return TextUtils.equals(userId, other.userId);
    }

    @Override
    public final int hashCode() {
        // "".hashCode() is already 0, so this branch only changes the result for a null id,
        // keeping hashCode in step with equals.
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        return userId.hashCode();
    }

    /**
     * Type 2 has no constant and is not accepted by setAccountType.
     */
    public static final int ACCOUNT_TYPE_NOTICE_MAN = 0;
    // 用户账号
    public static final int ACCOUNT_TYPE_NORMAL = 1;
    public static final int ACCOUNT_TYPE_OFFICIAL = 4;
    public static final int ACCOUNT_TYPE_DCM_BOT = 3;
    public static final int ACCOUNT_TYPE_BROADCAST=5;

    public static final int ACCOUNT_TYPE_NULL = 9;

    /**
     * Any value outside 0, 1, 3, 4 and 5, for example 2 or 7, becomes 9. Setting type 4 fetches
     * bot info each time, including when readFromParcel restores an official account.
     */
    public final void setAccountType(int type) {
        if(type == ACCOUNT_TYPE_NORMAL
                || type == ACCOUNT_TYPE_NOTICE_MAN
                || type == ACCOUNT_TYPE_DCM_BOT
                || type == ACCOUNT_TYPE_OFFICIAL
                || type == ACCOUNT_TYPE_BROADCAST){
            accountType = type;
            if(accountType == ACCOUNT_TYPE_OFFICIAL) {
                BuddyBots.fetchBotInfo(AppContext.getContext(), false);
            }
        }
        else{
            accountType = ACCOUNT_TYPE_NULL;
        }
    }

    @Override
    public String toString() {
    	String typeStr;
    	// Types 0, 1, 2, 3 and 9 print a name; 4, 5 and any other value print "?".
    	switch (accountType) {
			case ACCOUNT_TYPE_NOTICE_MAN:
				typeStr = "ACCOUNT_TYPE_NOTICE_MAN";
				break;
			case ACCOUNT_TYPE_NORMAL:
				typeStr = "ACCOUNT_TYPE_NORMAL";
				break;
			case 2:
				typeStr = "ACCOUNT_TYPE_PUBLIC";
				break;
			case ACCOUNT_TYPE_DCM_BOT:
				typeStr = "ACCOUNT_TYPE_DCM_BOT";
				break;
			case ACCOUNT_TYPE_NULL:
				typeStr = "ACCOUNT_TYPE_NULL";
				break;
			default:
				typeStr = "?";
		}
        return userId + " " + nickname + ", accountType=" + typeStr;
    }

    /**
     * Two bits: bit 1 says visibility has been decided, bit 0 carries the answer.
     */
    public static final int VISIBILITY_FLAG_MODIFIED = (1<<1);
    public static final int VISIBILITY_FLAG_VISIBLE = (1<<0);
    public int visibilityFlags;
    public final void setVisibility(boolean isVisible) {
        // true stores 3 and false stores 2; both set the decided bit, which the visibility checks
        // require before they read the answer.
        visibilityFlags = VISIBILITY_FLAG_MODIFIED | (isVisible ? VISIBILITY_FLAG_VISIBLE : 0);
    }
    /**
     * Restricts only when the structure limit is on and the buddy is not the current user; then
     * notice accounts are hidden and others follow visibilityFlags. Flags 3 gives true, 2 gives
     * false, and 0 (never decided) gives false after logging.
     */
    public final boolean isVisibleToMe(Context context) {
        // 如果是企业级明信片用户，需要判断可见性
        if (AppPreferences.getInstance(context).isStructureLimitOn() && !AppPreferences.getUid().equals(userId)) {
            if (isNoticeMan())
                return false;

            boolean showMember = false;
            if ((visibilityFlags & VISIBILITY_FLAG_MODIFIED) == VISIBILITY_FLAG_MODIFIED)
                showMember = (visibilityFlags & VISIBILITY_FLAG_VISIBLE) == VISIBILITY_FLAG_VISIBLE;
            else
                Logger2.log("Buddy", "#isVisibleToMe, calculate is visible to me.");
            return showMember;
        }
        return true;
    }

    /**
     * Unlike isVisibleToMe, ignoreLimit or the show-limit-group-member preference returns true at
     * once, and notice accounts are never hidden here.
     */
    public final boolean isVisibleTo(Context context, boolean ignoreLimit) {
        if (ignoreLimit)
            return true;

        // 如果是企业级明信片用户，需要判断可见性
        if (AppPreferences.getInstance(context).isStructureLimitOn() && !AppPreferences.getUid().equals(userId) && !isNoticeMan()) {
            if (AppPreferences.isShowLimitGroupMember())
                return true;

            boolean showMember = false;
            if ((visibilityFlags & VISIBILITY_FLAG_MODIFIED) == VISIBILITY_FLAG_MODIFIED)
                showMember = (visibilityFlags & VISIBILITY_FLAG_VISIBLE) == VISIBILITY_FLAG_VISIBLE;
            else
                Logger2.log("Buddy", "#isVisibleToMe, calculate is visible to me.");
            return showMember;
        }
        return true;
    }

    /** Outside what the structure limit lets the user see, as GroupChatRoom.isRestricted is for rooms. */
    public final boolean isRestricted() {
        return !isVisibleToMe(AppContext.getContext());
    }

    /** A member of (a department under) one of the user's own departments. */
    public final boolean isInMyDepts(Context context) {
        // Collects the buddy's group ids once, then checks each direct department against them;
        // with no direct departments the answer is false.
        ChatDatabase database = ChatDatabase.getInstance(context);
        java.util.HashSet<String> groupIds = database.getGroupIdsOfMember(userId);
        for (GroupChatRoom dept : database.getDirectDepts()) {
            if (groupIds.contains(dept.groupID)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isBot() {
        return accountType == ACCOUNT_TYPE_DCM_BOT;
    }

    public final boolean isBroadcast() {
        return accountType == ACCOUNT_TYPE_BROADCAST;
    }

    public final boolean isOfficialAccount() {
        return accountType == ACCOUNT_TYPE_OFFICIAL;
    }

    public final boolean isBotOrOfficial() {
        // True for types 3 and 4.
        return isBot() || accountType == ACCOUNT_TYPE_OFFICIAL;
    }

    public final boolean isSelf(Context context) {
        String currentUserId = AppPreferences.getInstance(context).getUid();
        // The current uid is the receiver of equals, so a null userId yields false.
        return currentUserId.equals(userId);
    }

    /**
     * status holds JSON. A missing or non-integer "status_int" yields MEETING_STATUS_INIT (0).
     */
    public final int getStatusCode() {
        // A null or empty status returns 0 without parsing.
        if (TextUtils.isEmpty(status)) {
            return Buddy.MEETING_STATUS_INIT;
        }
        return JsonUtils.optInt(Buddy.MEETING_STATUS_INIT, JsonUtils.toJson(status), "status_int");
    }

    public final String getStatusText() {
        // Codes 1 to 3 map to localized strings. Code 4 and any unknown code show the JSON
        // "status" text, so {"status_int":4,"status":"Lunch"} shows "Lunch" and a missing key
        // shows "".
        switch (getStatusCode()) {
            case Buddy.MEETING_STATUS_INIT:
                return "";
            case Buddy.MEETING_STATUS_MEETTING:
                return AppContext.getContext().getString(R.string.status_meeting);
            case Buddy.MEETING_STATUS_OUT_GOING:
                return AppContext.getContext().getString(R.string.status_outgoing);
            case Buddy.MEETING_STATUS_HOLIDAY:
                return AppContext.getContext().getString(R.string.status_holiday);
            case Buddy.MEETING_STATUS_CUSTOM:
            default:
                return JsonUtils.optString(JsonUtils.toJson(status), "status", "");
        }
    }

    public static final int MEETING_STATUS_INIT = 0;
    public static final int MEETING_STATUS_MEETTING = 1;
    public static final int MEETING_STATUS_OUT_GOING = 2;
    public static final int MEETING_STATUS_HOLIDAY = 3;
    public static final int MEETING_STATUS_CUSTOM = 4;

    /**
     * Static so BuddyDetail's creator can fill its own instance and keep reading after it. Order
     * and types must match writeToParcel exactly; booleans travel as ints, and only 1 reads as
     * true. The account type goes through setAccountType, so unknown values become 9.
     */
    public static void readFromParcel(Parcel source, Buddy buddy){
        buddy.userId = source.readString();
        buddy.nickname = source.readString();
        buddy.signature = source.readString();
        buddy.phone = source.readString();
        buddy.department = source.readString();
        int hidden = source.readInt();
        buddy.hidden = (hidden == 1);
        buddy.setAccountType(source.readInt());
        buddy.version = source.readLong();
        buddy.location = source.readString();
        buddy.extraInfo = source.readString();
        buddy.sex = source.readInt();
        buddy.age = source.readInt();
        buddy.starred = (1==source.readInt());
        buddy.showMessage = (1 == source.readInt());
        buddy.receiveNotify = (1 == source.readInt());
        buddy.avatarUrl = source.readString();
        buddy.avatarFile = source.readString();
        buddy.note = source.readString();
        buddy.relation = source.readInt();
        buddy.visibilityFlags = source.readInt();
        buddy.status = source.readString();
        buddy.email = source.readString();
        buddy.pronunciation = source.readString();
        buddy.sortKey = source.readString();
        buddy.onlineStatus = source.readInt();
        buddy.pcOnline = source.readInt();
        buddy.hasDeleted = source.readInt() == 1;
        buddy.active = source.readInt() == 1;
    }

    /**
     * Starts from a defaulted Buddy, so fields absent from the parcel keep their initDefaults or
     * initializer values.
     */
    public static Creator<Buddy> CREATOR = new Creator<>() {
        @Override
        public Buddy createFromParcel(Parcel source) {
            Buddy buddy = new Buddy();
            readFromParcel(source,buddy);
            return buddy;
        }

        @Override
        public Buddy[] newArray(int size) {
            return new Buddy[size];
        }
    };
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Overridable so BuddyDetail can append its own fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(signature);
        dest.writeString(phone);
        dest.writeString(department);
        dest.writeInt(hidden?1:0);
        dest.writeInt(accountType);
        dest.writeLong(version);
        dest.writeString(location);
        dest.writeString(extraInfo);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(starred?1:0);
        dest.writeInt(showMessage?1:0);
        dest.writeInt(receiveNotify?1:0);
        dest.writeString(avatarUrl);
        dest.writeString(avatarFile);
        dest.writeString(note);
        dest.writeInt(relation);
        dest.writeInt(visibilityFlags);
        dest.writeString(status);
        dest.writeString(email);
        dest.writeString(pronunciation);
        dest.writeString(sortKey);
        dest.writeInt(onlineStatus);
        dest.writeInt(pcOnline);
        dest.writeInt(hasDeleted ? 1 : 0);
        dest.writeInt(active ? 1 : 0);
    }

    public String loginId;

    public boolean isFrozen;

    public final boolean isBlocked() {
        return isFrozen;
    }

    public final boolean isForwardDisabled() {
        // Forwarding is disabled for a deleted or a frozen account.
        return hasDeleted || isFrozen;
    }

    public final boolean isExternal() {
        // External means relation equals GroupChatRoom.RELATION_OUTSIDE.
        return relation == GroupChatRoom.RELATION_OUTSIDE;
    }
}
