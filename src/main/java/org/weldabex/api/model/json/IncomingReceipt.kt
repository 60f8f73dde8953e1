/*
 * Read receipt parsed by Gson and identified by its message id; equals and hashCode both use only
 * that id, so receipts for the same message collapse in sets and maps.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class IncomingReceipt {
    @SerializedName("read_timestamp")
    private var receiptTime: Long = 0
    @SerializedName("id")
    private var msgUniqueKey: Long = 0
    @SerializedName("from_uid")
    private var chatTargetId: String? = null
    @SerializedName("timestamp")
    private var msgTime: Long = 0
    @SerializedName("groupchat_sender")
    private var groupSenderUid: String? = null

    fun getChatTargetId(): String? {
        return this.chatTargetId
    }

    fun getMsgTime(): Long {
        return this.msgTime
    }

    /**
     * Receipts without a positive id never compare equal, not even to themselves.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is IncomingReceipt) {
            val uk = msgUniqueKey
            if (uk <= 0 || uk != other.msgUniqueKey) false else true
        } else {
            false
        }
    }

    private var hashCode = 0
    /**
     * Cached after the first call; folds the id's high 32 bits into the low ones: id 2^32+5
     * becomes (2^32+5) xor 1, truncated to 4.
     */
    override fun hashCode(): Int {
        if (hashCode != 0) return hashCode
        val uk = msgUniqueKey
        hashCode = (uk xor uk.ushr(32)).toInt()
        return hashCode
    }

    fun getMsgUniqueKey(): Long {
        return this.msgUniqueKey
    }

    fun getReceiptTime(): Long {
        return this.receiptTime
    }
}
