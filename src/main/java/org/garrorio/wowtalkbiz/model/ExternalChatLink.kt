/*
 * Holds one chat link record as mutable fields and moves it between Android components through
 * Parcel. writeToParcel and ChatLinkCreator.createFromParcel handle the same fields in the same
 * order, so adding, removing or reordering a field means changing both together. Identity rests on
 * url alone: equals and hashCode ignore every other field, so two links with the same url collide
 * in sets and maps even when their ids differ.
 */
package org.garrorio.wowtalkbiz.model

import android.os.Parcel
import android.os.Parcelable

class ExternalChatLink() : Parcelable {
    @JvmField var title: String? = null
    @JvmField var id: Long = -1
    @JvmField var url: String? = null
    @JvmField var type: Int = -1
    /***
     * file icon
     */
    @JvmField var iconUrl: String? = null

    /**
     * when the client creates this link
     */
    @JvmField var createTime: Long = 0

    @JvmField var updateTime: Long = 0

    @JvmField var expireTime: Long = 0

    @JvmField var ownerId: String? = null

    @JvmField var unreadCount: Long = 0

    /**
     *
     * related information
     */
    @JvmField var extra: String? = null

    /**
     *
     * comment written by the user
     */
    @JvmField var remark: String? = null

    @JvmField var deleted = false

    @JvmField var pinned = false
    @JvmField var payload :String? =null

    /**
     * A deleted link never reports unread, whatever unreadCount holds; a count of 0 or below also
     * gives false.
     */
    fun hasUnread(): Boolean {
        return unreadCount > 0 && !deleted
    }



    /**
     * Two links whose url is null compare equal, since null == null is true in Kotlin.
     */
    override fun equals(other: Any?): Boolean {
        if(other is ExternalChatLink){
            return this.url == other.url
        }
        return false
    }

    override fun hashCode(): Int {
        // A null url hashes to 0, which keeps hashCode consistent with equals for links without a
        // url.
        return url?.hashCode()?:0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.run { writeString(title)
            writeLong(id)
            writeString(url)
            writeInt(type)
            writeString(iconUrl)
            writeLong(createTime)
            writeLong(updateTime)
            writeLong(expireTime)
            writeString(ownerId)
            writeLong(unreadCount)
            writeString(extra)
            writeString(remark)
            // Booleans travel as single bytes, 1 or 0, and the reader treats any nonzero byte as
            // true.
            writeByte(if (deleted) 1 else 0)
            writeByte(if (pinned) 1 else 0)
            writeString(payload)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = ChatLinkCreator()
    }

    class ChatLinkCreator: Parcelable.Creator<ExternalChatLink>{
        override fun createFromParcel(parcel: Parcel): ExternalChatLink {
            val res = ExternalChatLink()
            res.run {
                title = parcel.readString()
                id = parcel.readLong()
                url = parcel.readString()
                type = parcel.readInt()
                iconUrl = parcel.readString()
                createTime = parcel.readLong()
                updateTime = parcel.readLong()
                expireTime = parcel.readLong()
                ownerId = parcel.readString()
                unreadCount = parcel.readLong()
                extra = parcel.readString()
                remark = parcel.readString()
                deleted = parcel.readByte().toInt()!= 0
                pinned = parcel.readByte().toInt()!= 0
                payload = parcel.readString()
                return res
            }
        }

        /**
         * Slots in the returned array stay null until the caller fills them.
         */
        override fun newArray(p0: Int): Array<ExternalChatLink?> {
            return arrayOfNulls(p0)
        }
    }

}
