/*
 * Models a timeline notice as a chat message and turns it into a localized one-line summary.
 * setNoticeType maps a raw int onto TimelineAction. buildContent then picks a string resource from
 * that action, the viewer's uid and the likers list, and shortens quoted text with abbreviate.
 * Only the type, readAt, content, title, serverId, reviewId and content2 go through a Parcel, so
 * the other fields start at their defaults after createFromParcel.
 */
package org.weldabex.api

import org.garrorio.wowtalkbiz.R

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import unnamed.AppContext
import unnamed.Logger2
import unnamed.ChatMessage

class TimelineNotice : ChatMessage(), Parcelable {

    @JvmField var noticeType: TimelineAction = TimelineAction.UNDEFINE
    @JvmField var content2: String? = null

    /** uid of target timeline post */
    @JvmField var targetUid: String? = null
    @JvmField var attachment: WFile? = null
    @JvmField var subject: String? = null
    @JvmField var serverId: Long = -1
    @JvmField var reviewId: Long = -1
    @JvmField var replyContent: String? = null
    @JvmField var url: String? = null

    // for 'like' notice
    @JvmField val likers = ArrayList<Buddy>()

    /** notify ids of the merged likes not yet read */
    @JvmField val unreadNotifyIds = ArrayList<Long>()

    @JvmField val relatedBuddies = ArrayList<Buddy>()

    fun getUrl(): String? = url

    /**
     * Scans TimelineAction in declaration order and keeps the first entry whose value equals type.
     * An unmatched int leaves UNDEFINE, and buildContent turns that into an empty string.
     */
    fun setNoticeType(type: Int) {
        noticeType = TimelineAction.UNDEFINE
        for (tat in TimelineAction.values()) {
            if (tat.value == type) {
                noticeType = tat
                break
            }
        }
    }

    /**
     * Tests the action categories in a fixed order (create, update, review other than reply,
     * reply, like) and appends one formatted string. An action in none of these categories yields
     * an empty string. fromName fills the first placeholder except when there are two or more
     * likers.
     */
    fun buildContent(context: Context, fromName: String): String {
        if (noticeType === TimelineAction.UNDEFINE) {
            Logger2.log("TimelineNotice", "#getContent, noticeType is undefine!")
            return ""
        }
        var sb = StringBuilder()
        val pref: AppPreferences = AppPreferences.getInstance(AppContext.getContext())
        // myUid is compared with targetUid to choose the wording for comments and replies on the
        // viewer's own post. A null uid always selects the generic wording.
        val myUid: String? = AppPreferences.getUid()
        // A null or blank content2 selects the without-content resource. Otherwise the trimmed
        // text is quoted after abbreviate, and the update branch below does the same.
        if (noticeType.isCreate()) {
            // abbreviate content
            if (content2 != null && !content2!!.isBlank()) sb.append(
                context.getString(R.string.notice_timeline_new, fromName, abbreviate(content2?.trim())
                )
            )


            // notice type with null content
            else sb.append(context.getString(R.string.notice_timeline_new_without_content, fromName))
        } else if (noticeType.isUpdate()) {
            if (content2 != null && !content2!!.isBlank()) sb.append(
                context.getString(
                    R.string.notice_timeline_edit, fromName, abbreviate(
                        content2?.trim()
                    )
                )
            ) else sb.append(context.getString(R.string.notice_timeline_edit_without_content, fromName))
        } else if (noticeType.isReviewExceptReply()) {
            // Comment notices pass both the trimmed post text and replyContent, each cut to 25
            // characters by abbreviate.
            if (myUid != null && myUid == targetUid) sb.append(
                context.getString(
                    R.string.notice_timeline_comment_on_yours, fromName, abbreviate(
                        content2?.trim()
                    ), abbreviate(replyContent)
                )
            ) else sb.append(
                context.getString(
                    R.string.notice_timeline_comment, fromName, abbreviate(
                        content2?.trim()
                    ), abbreviate(replyContent)
                )
            )
        } else if (noticeType.isReply()) {
            if (myUid != null && myUid == targetUid) sb.append(
                context.getString(
                    R.string.notice_timeline_replied_on_yours, fromName, abbreviate(
                        content2?.trim()
                    ), abbreviate(replyContent)
                )
            ) else sb.append(
                context.getString(
                    R.string.notice_timeline_replied, fromName, abbreviate(
                        content2?.trim()
                    ), abbreviate(replyContent)
                )
            )
        }
        // like
        else if (noticeType.isLike()) {
            // Zero or one liker uses the single-liker string with fromName, and two likers use
            // both names. More likers use the first two names plus the count of the rest, so five
            // likers give names 0 and 1 and the number 3.
            when (likers.size) {
                0, 1 -> sb.append(
                    context.getString(
                        R.string.notice_timeline_liked,
                        fromName,
                        abbreviate(content2?.trim())))
                else -> if (likers.size >= 2) {
                    // Only the first two likers are shown, so only their nicknames are rewritten.
                    // This changes the Buddy objects in the likers list itself.
                    for (liker: Buddy in likers.take(2)) {
                        val buddy: Buddy = liker
                        // A deleted account shows the deleted-sender label. A visible account
                        // shows its nickname or an empty string, an invisible account shows the
                        // invisible label, and a hidden account shows an empty string.
                        if (buddy.hasDeleted) {
                            buddy.nickname = context.getString(R.string.message_sender_deleted)
                        } else if (!buddy.hidden) {
                            buddy.nickname = (
                                if (buddy.isVisibleTo(context, false))
                                    buddy.nickname ?: ""
                                else
                                    context.getString(R.string.message_sender_invisible))
                        } else {
                            buddy.nickname = ""
                        }
                    }
                    // Reaching the else branch of the when already means the size is at least 2,
                    // so this only chooses between exactly two and more than two.
                    sb = if (likers.size == 2) {
                        sb.append(context.getString(
                            R.string.notice_timeline_liked_both,
                            likers.get(0).nickname,
                            likers.get(1).nickname,
                            abbreviate(content2?.trim())
                        ))
                    } else sb.append(
                        context.getString(
                            R.string.notice_timeline_liked_lots,
                            likers.get(0).nickname,
                            likers.get(1).nickname,
                            likers.size - 2,
                            abbreviate(content2?.trim())
                        )
                    )
                }
            }
        }
        return sb.toString()
    }

    /**
     * Labels map onto inherited fields as printed here: readAt appears as timestamp, content as
     * fromDisplayName and title as fromUid.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("TimelineNotice [mType=")
        builder.append(noticeType)
        builder.append(", timestamp=")
        builder.append(readAt)
        builder.append(", fromDisplayName=")
        builder.append(content)
        builder.append(", fromUid=")
        builder.append(title)
        builder.append(", serverId=")
        builder.append(serverId)
        builder.append(", reviewId=")
        builder.append(reviewId)
        builder.append(", content=")
        builder.append(content2)
        builder.append("]")
        return builder.toString()
    }

    /**
     * The field order here is the contract with CREATOR below, so a new field must be written and
     * read at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(noticeType.value)
        dest.writeLong(readAt)
        dest.writeString(content)
        dest.writeString(title)
        dest.writeLong(serverId)
        dest.writeLong(reviewId)
        dest.writeString(content2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Keeps at most 25 characters and appends three dots when the text is longer. For example,
         * a 30-character text becomes its first 25 characters plus ..., and null stays null.
         */
        @JvmStatic
        fun abbreviate(str: String?): String? {
            if (str == null) return null
            if (str.length > 25) return "${str.substring(0, 25)}..."
            return str
        }

        @JvmField var CREATOR: Parcelable.Creator<TimelineNotice> = object : Parcelable.Creator<TimelineNotice> {
            override fun createFromParcel(source: Parcel): TimelineNotice {
                val notice = TimelineNotice()
                notice.setNoticeType(source.readInt())
                notice.readAt = source.readLong()
                notice.content = source.readString()
                notice.title = source.readString()
                notice.serverId = source.readLong()
                notice.reviewId = source.readLong()
                notice.content2 = source.readString()
                return notice
            }

            override fun newArray(size: Int): Array<TimelineNotice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
