/*
 * Extends Buddy with group membership data: a group id, a role code, a note and an admin flag.
 * Parcel transport writes the Buddy fields through the parent first and these four fields after
 * them, and CREATOR reads them back in the same order. Roles read from a parcel go through
 * setMemberRole, which limits them to a fixed set.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DispatchAdapter;

/**
 * 群成员的信息
 *
 */
public class GroupMember extends Buddy {
    /**
     * Fields must be read in the order writeToParcel writes them; isAdmin travels as an int, and
     * only 1 reads back as true.
     */
    public static Parcelable.Creator<GroupMember> CREATOR= new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            GroupMember mem = new GroupMember();
            Buddy.readFromParcel(source, mem);
            mem.groupId = source.readString();
            mem.setMemberRole(source.readInt());
            mem.note = source.readString();
            int val = source.readInt();
            mem.isAdmin = (val == 1);
            return mem;
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };


    public GroupMember(){
        initDefaults();
    }

    public GroupMember(String userId) {
        // Chains to the no-arg constructor so defaults are set before the id is assigned.
        this();
        this.userId = userId;
    }

    public GroupMember(String userId, String groupId) {
        this(userId);
        this.groupId = groupId;
    }

    /**
     * Copies only the listed Buddy fields, and this constructor does not call initDefaults itself.
     */
    public GroupMember(Buddy buddy){
        copyFromBuddy(buddy);
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        memberRole = 1009;
    }

    public void copyFromBuddy(Buddy buddy){
        this.userId = buddy.userId;
        this.nickname = buddy.nickname;
        this.status = buddy.status;
        this.avatarUrl = buddy.avatarUrl;
        this.version = buddy.version;
        this.avatarFile = buddy.avatarFile;
        this.sex = buddy.sex;
        this.accountType = buddy.accountType;
        this.extraInfo = buddy.extraInfo;
    }

    // Unrecognized roles fall back to the default role 1009.
    public void setMemberRole(int memberRole) {
        if(memberRole==0 ||
                memberRole==9 ||
                memberRole==10 ||
                memberRole==1 ||
                memberRole==1009 ||
                memberRole==1010 ||
                memberRole==1008) {
            this.memberRole = memberRole;
        } else {
            this.memberRole = 1009;
        }
    }

    @Override
    public String toString() {
        // Builds "groupId_userId_" and passes the builder, "." and version to
        // DispatchAdapter.appendTwo, which produces the returned string.
        StringBuilder sb = new StringBuilder();
        sb.append(groupId)
            .append("_")
            .append(userId)
            .append("_");
        return DispatchAdapter.appendTwo(sb, ".", version);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupId);
        dest.writeInt(memberRole);
        dest.writeString(note);
        dest.writeInt(isAdmin ? 1 : 0);
    }

    public String groupId;
    public int memberRole;
    public String note;
    public boolean isAdmin; // 是否群管理员

    /**
     * The context argument is never read; the result is the inherited active flag.
     */
    public final boolean isDeptVisible(Context context) {
        return active;
    }
}
