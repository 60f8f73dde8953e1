/*
 * Renders timeline review rows: the avatar, a clickable reviewer name, an optional reply target,
 * the review text and its time. convert picks each shown name from the buddy's visibility and
 * deletion state and colours unresolved names red. Avatar, name, target and menu clicks go to
 * listener objects built from this adapter and the review. Rows are recycled, so the name view is
 * reset before its spans are rebuilt.
 */
package org.garrorio.wowtalkbiz.wow.timeline

import android.app.Activity
import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.SpannedTextView
import unnamed.ActionClickListener7
import unnamed.ClickActionListener3
import unnamed.ClickHandler2
import unnamed.DateTimeUtils
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.LinkTouchHelper
import unnamed.MultiActionClickListener3
import unnamed.ReviewListener
import unnamed.ReviewWithBuddy

class TimelineReviewAdapter internal constructor(val activity: Activity, private val mGlideRequests: RequestManager, listener: ReviewListener) :
    BaseQuickAdapter<ReviewWithBuddy, BaseViewHolder>(R.layout.listitem_timeline_review, null) {
    val listener: ReviewListener?

    init {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, reviewWithBuddy: ReviewWithBuddy) {
        val photo = helper.getView<ImageView>(R.id.review_photo)
        val nameTv = helper.getView<SpannedTextView>(R.id.reviewer_name_tv)
        val contentTv = helper.getView<TextView>(R.id.review_content_tv)
        val review: ReviewWithBuddy = reviewWithBuddy
        photo.setOnClickListener(ActionClickListener7(25, review, this))
        var missingBuddy = false
        val buddy: Buddy = review.buddy
        // Marks the reviewer buddy as displayed on every bind, whether or not it is visible.
        buddy.displayed = true
        val name: String
        // A visible buddy gets its avatar but still counts as missing when deleted or without a
        // nickname. A hidden buddy gets the default avatar and shows the invisible label if it has
        // a nickname, otherwise the deleted label.
        if (buddy.isVisibleTo(context, false)) {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                mGlideRequests,
                photo, true, buddy, R.drawable.icon_40_avatar2
            )
            if (buddy.hasDeleted || TextUtils.isEmpty(buddy.nickname)) {
                name = activity.getString(R.string.message_sender_deleted)
                missingBuddy = true
            } else {
                name = buddy.nickname
            }
        } else {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                mGlideRequests,
                photo, true, null, R.drawable.icon_40_avatar2
            )
            if (!TextUtils.isEmpty(buddy.nickname)) {
                name = activity.getString(R.string.message_sender_invisible)
            } else {
                name = activity.getString(R.string.message_sender_deleted)
                missingBuddy = true
            }
        }
        // Clears the spans from the previous bind; without it, a recycled row would append this
        // name after the old one.
        nameTv.reset()
        val resources: Resources = activity.resources
        val typeface = Typeface.DEFAULT
        // Missing reviewers are red and others dark blue; the name stays clickable either way.
        nameTv.appendSpan(
            name,
            typeface,
            resources.getColor(if (missingBuddy) R.color.red else R.color.dark_blue),
            ClickActionListener3(24, review, this)
        )
        // A targetId other than -1 marks a reply, shown as the reviewer, the comment label and
        // then the target's name.
        if (-1L != review.targetId) {
            nameTv.appendSpan(
                " " + activity.getString(R.string.moments_comment) + " ",
                null,
                resources.getColor(R.color.gray),
                null
            )
            val targetBuddy: Buddy? = review.targetBuddy
            val targetName = targetBuddy?.nickname
            // A target without a nickname shows as deleted in red with no click handler. Otherwise
            // the nickname, or the invisible label, is shown and is clickable.
            if (targetName == null || targetName.isEmpty()) {
                nameTv.appendSpan(
                    activity.getString(R.string.message_sender_deleted),
                    null,
                    resources.getColor(R.color.red),
                    null
                )
            } else {
                nameTv.appendSpan(
                    if (targetBuddy != null && targetBuddy.isVisibleTo(context, false)) targetBuddy.nickname else activity.getString(
                        R.string.message_sender_invisible
                    ),
                    typeface,
                    resources.getColor(R.color.dark_blue), MultiActionClickListener3(16, targetBuddy, this)
                )
            }
        }
        val content = review.content
        contentTv.text = if (TextUtils.isEmpty(content)) "" else content
        // Created only for its effect on contentTv; the instance is not kept.
        LinkTouchHelper(contentTv)
        // sortKey is multiplied by 1000 before formatting, so 1500 becomes 1500000.
        helper.setText(
            R.id.review_time_tv,
            DateTimeUtils.formatChatTime(review.review.sortKey * 1000)
        )
        helper.getView<ImageButton>(R.id.menu_btn)
            .setOnClickListener(ClickHandler2(14, this, review))
    }
}
