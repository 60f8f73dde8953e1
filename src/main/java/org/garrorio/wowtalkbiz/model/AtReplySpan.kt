/*
 * Holds a user id, a user name, content text and an isSelf flag. Accessors are open so
 * AtReplySpanOfDraft can serve its own copies. The parcel layout is isSelf as an int, then id,
 * name and content, and AtReplySpanCreator reads them back in that order.
 */
package org.garrorio.wowtalkbiz.model

import android.os.Parcel
import android.os.Parcelable

open class AtReplySpan : Parcelable {

    @JvmField val userId: String?

    @JvmField var userName: String?

    @JvmField var content: String

    @JvmField val isSelf: Boolean

    @JvmOverloads
    constructor(userId: String?, userName: String?, content: String, isSelf: Boolean = false) {
        this.userId = userId
        this.userName = userName
        this.content = content
        this.isSelf = isSelf
    }

    open fun isSelf(): Boolean {
        return this.isSelf
    }

    open fun getUserId(): String? {
        return this.userId
    }

    open fun getContent(): String {
        return this.content
    }

    open fun setContent(tailContent: String) {
        this.content = tailContent
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (this.isSelf) 1 else 0)
        out.writeString(this.userId)
        out.writeString(this.userName)
        out.writeString(this.content)
    }

    class AtReplySpanCreator : Parcelable.Creator<AtReplySpan> {
        override fun createFromParcel(parcel: Parcel): AtReplySpan {
            val isSelf = parcel.readInt() != 0
            val userId = parcel.readString()
            val userName = parcel.readString()
            // Content must be non-null in the parcel; a null throws here.
            val content = parcel.readString()!!
            // Always builds a base AtReplySpan, whichever class wrote the data.
            return AtReplySpan(userId, userName, content, isSelf)
        }

        override fun newArray(size: Int): Array<AtReplySpan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtReplySpan> = AtReplySpanCreator()
    }
}
