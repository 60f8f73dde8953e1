/*
 * A variant of AtReplySpan that also stores startIndex and endIndex. It keeps its own copies of
 * isSelf, userId and content, and the overridden accessors return those copies. userName is always
 * null. Its parcel layout differs from the base class: isSelf, userId, content, then both indices,
 * with no name. DraftCreator reads exactly that order.
 */
package org.garrorio.wowtalkbiz.model

import android.os.Parcel
import android.os.Parcelable

class AtReplySpanOfDraft : AtReplySpan {

    private val isSelf2: Boolean

    private val userId2: String?

    private var content3: String

    @JvmField val startIndex: Int


    @JvmField val endIndex: Int

    constructor(aReplyTo: Boolean, userId: String?, content: String, startIndex: Int, endIndex: Int) : super(userId, null, content, aReplyTo) {
        this.isSelf2 = aReplyTo
        this.userId2 = userId
        this.content3 = content
        this.startIndex = startIndex
        this.endIndex = endIndex
    }

    override fun isSelf(): Boolean {
        return this.isSelf2
    }

    override fun getUserId(): String? {
        return this.userId2
    }

    override fun getContent(): String {
        return this.content3
    }

    /**
     * Only the private copy changes, and the inherited content field keeps the constructor value,
     * so always read through getContent().
     */
    override fun setContent(content: String) {
        this.content3 = content
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (this.isSelf2) 1 else 0)
        out.writeString(this.userId2)
        out.writeString(this.content3)
        out.writeInt(this.startIndex)
        out.writeInt(this.endIndex)
    }

    class DraftCreator : Parcelable.Creator<AtReplySpanOfDraft> {
        override fun createFromParcel(parcel: Parcel): AtReplySpanOfDraft {
            // Argument order matches writeToParcel, and content must be non-null.
            return AtReplySpanOfDraft(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AtReplySpanOfDraft?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtReplySpanOfDraft> = DraftCreator()
    }
}
