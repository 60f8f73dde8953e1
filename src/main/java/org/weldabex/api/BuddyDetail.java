/*
 * Extended profile of a buddy, adding remark, location, job and organisation columns to Buddy.
 * Defaults chain through initDefaults. The parcel format is Buddy's followed by these fields, with
 * geoLocation sent behind a presence flag. Its own CREATOR hides Buddy's, so parcels written by a
 * BuddyDetail are read back as one.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GeoLocation;

public class BuddyDetail extends Buddy {

    /** 好友备注 */
    public String remark;
    public static final int LEVEL_VISIBLE = 2;
    public int level = LEVEL_VISIBLE;

    /** 最后活动时间 */
    public long lastActive;
    /** 所在省份 */
    public String province;
    /** 所在城市 */
    public String city;
    /** 公司名字 */
    public String company;
    public String job;
    public String hometown;
    public int role;
    public GeoLocation geoLocation;
    // Columns of buddy_detail.
    public String interPhone;
    public String mobilePhone;
    public String area;
    public String jobTitle;
    public String employeeId;
    public long lastLoginTime;
    public int groupPathCount;
    /** Set by the contact screen before it loads the avatar again. */
    public boolean needsAvatarReload;
    public BuddyDetail() {
        // initDefaults runs twice here: once from Buddy's constructor, which dispatches to this
        // override, and once directly.
        initDefaults();
    }

    @Override
    public final void initDefaults() {
        // Buddy's defaults are set first. The buddy_detail columns from interPhone on are not set
        // here and keep their Java defaults.
        super.initDefaults();
        remark = "";
        level = LEVEL_VISIBLE;
        lastActive = -1;
        province = "";
        city = "";
        company = "";
        job = "";
        hometown = "";
        role = 0;
        geoLocation = null;
    }
    /**
     * @param id buddy.id
     */
    public BuddyDetail(String id) {
        initDefaults();
        this.userId = id;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Buddy's fields go first so createFromParcel can reuse Buddy.readFromParcel before
        // reading the rest in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(remark);
        dest.writeInt(level);
        dest.writeLong(lastActive);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeString(job);
        dest.writeString(hometown);
        dest.writeInt(role);
        // A null location writes only 0; a present one writes 1 and then latitude and longitude.
        dest.writeInt(geoLocation==null?0:1);
        if(geoLocation!=null) {
            dest.writeDouble(geoLocation.latitude);
            dest.writeDouble(geoLocation.longitude);
        }
        dest.writeString(interPhone);
        dest.writeString(mobilePhone);
        dest.writeString(area);
        dest.writeString(jobTitle);
        dest.writeString(employeeId);
        dest.writeLong(lastLoginTime);
        dest.writeInt(groupPathCount);
    }

    public static Parcelable.Creator<Buddy> CREATOR = new Creator<>() {
        @Override
        public BuddyDetail createFromParcel(Parcel source) {
            BuddyDetail newBuddyDetail = new BuddyDetail();
            Buddy.readFromParcel(source, newBuddyDetail);
            newBuddyDetail.remark = source.readString();
            newBuddyDetail.level = source.readInt();
            newBuddyDetail.lastActive = source.readLong();
            newBuddyDetail.province = source.readString();
            newBuddyDetail.city = source.readString();
            newBuddyDetail.company = source.readString();
            newBuddyDetail.job = source.readString();
            newBuddyDetail.hometown = source.readString();
            newBuddyDetail.role = source.readInt();
            int geoFlag = source.readInt();
            // Only a flag of 1 reads the two doubles; otherwise geoLocation stays null from
            // initDefaults.
            if(geoFlag == 1) {
                newBuddyDetail.geoLocation= new GeoLocation();
                newBuddyDetail.geoLocation.latitude = source.readDouble();
                newBuddyDetail.geoLocation.longitude = source.readDouble();
            }
            newBuddyDetail.interPhone = source.readString();
            newBuddyDetail.mobilePhone = source.readString();
            newBuddyDetail.area = source.readString();
            newBuddyDetail.jobTitle = source.readString();
            newBuddyDetail.employeeId = source.readString();
            newBuddyDetail.lastLoginTime = source.readLong();
            newBuddyDetail.groupPathCount = source.readInt();
            return newBuddyDetail;
        }

        @Override
        public BuddyDetail[] newArray(int size) {
            return new BuddyDetail[size];
        }
    };
}
