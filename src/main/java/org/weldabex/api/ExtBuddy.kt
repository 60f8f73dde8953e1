/*
 * Adapts an external chat link into a contact that the app's contact interfaces can show, copying
 * the link's fields into mutable public fields. It reports itself as neither a friend nor a group.
 * It uses chatId as its id, its photo URL and its equality key, and builds its display name from
 * the remark and the nickname. The Parcel round trip writes and reads seven fields in one fixed
 * order, so writeToParcel and ExtBuddyCreator must change together.
 */
package org.weldabex.api

import android.os.Parcel
import android.os.Parcelable
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.model.IContact

class ExtBuddy : IContact, IHasPhoto, Parcelable {

    @JvmField var linkType = -1
    @JvmField var isLinked = false
    @JvmField var isHidden = false
    @JvmField var chatId: String? = null
    @JvmField var externalUid: String? = null
    @JvmField var nickname: String? = null
    @JvmField var remarkName: String? = null
    @JvmField var hideRemark = false
    @JvmField var updateTime: Long = 0

    constructor() : super()

    /**
     * Fields are not mapped by name: url becomes chatId, title becomes externalUid, extra becomes
     * nickname, remark becomes remarkName, deleted becomes hideRemark and expireTime becomes
     * updateTime.
     */
    constructor(extLink: ExternalChatLink) : this() {
        this.chatId = extLink.url
        this.linkType = extLink.type
        this.externalUid = extLink.title
        this.nickname = extLink.extra
        this.remarkName = extLink.remark
        this.hideRemark = extLink.deleted
        this.updateTime = extLink.expireTime
    }

    override fun isFriend(): Boolean {
        return false
    }

    override fun getPhotoPath(): String? {
        return null
    }

    override fun isGroup(): Boolean {
        return false
    }

    override fun getPhotoUrl(): String? {
        return chatId
    }

    /**
     * Equality rests only on chatId, so two links with the same chatId count as one entry in sets
     * and maps whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ExtBuddy) {
            chatId == other.chatId
        } else false
    }

    override fun getId(): String? {
        return chatId
    }

    override fun getName(): String? {
        // Example: remark Bob with nickname Robert gives Bob(Robert), and remark Bob with an empty
        // nickname gives Bob. A hidden or empty remark falls back to the nickname, or to an empty
        // string when the nickname is null.
        return if (hideRemark || remarkName.isNullOrEmpty()) {
            nickname ?: ""
        } else {
            if (nickname.isNullOrEmpty()) remarkName!! else remarkName + "(" + nickname + ")"
        }
    }

    /**
     * Matches equals by hashing chatId alone; Kotlin's nullable hashCode gives 0 for a null
     * chatId.
     */
    override fun hashCode(): Int {
        return chatId.hashCode()
    }

    override fun getStatus(): Int {
        return 5
    }

    override fun getType(): Int {
        return linkType
    }

    override fun getPhotoVersion(): Long {
        return -1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(linkType)
        parcel.writeString(externalUid)
        parcel.writeString(chatId)
        parcel.writeString(nickname)
        parcel.writeString(remarkName)
        parcel.writeLong(updateTime)
        parcel.writeByte(if (hideRemark) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    class ExtBuddyCreator : Parcelable.Creator<ExtBuddy> {
        override fun createFromParcel(parcel: Parcel): ExtBuddy {
            val extBuddy = ExtBuddy()
            extBuddy.linkType = parcel.readInt()
            extBuddy.externalUid = parcel.readString()
            extBuddy.chatId = parcel.readString()
            extBuddy.nickname = parcel.readString()
            extBuddy.remarkName = parcel.readString()
            extBuddy.updateTime = parcel.readLong()
            extBuddy.hideRemark = parcel.readByte().toInt() != 0
            return extBuddy
        }

        override fun newArray(size: Int): Array<ExtBuddy?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ExtBuddyCreator = ExtBuddyCreator()
    }
}
