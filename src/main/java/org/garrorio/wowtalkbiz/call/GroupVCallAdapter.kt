/*
 * Binds group video call participants to square grid cells, each showing either a live video
 * surface or an avatar placeholder with call status, plus name, speaking and network icons. The
 * host feeds in state through the public fields (call states, surfaces, network levels, speaker
 * and local ids) and the update methods. updateCallState and updateCallStates change data without
 * notifying, while bringToFront and setMemberConnected notify themselves. Full binds run through
 * convert. Payload binds carrying a Bundle only touch the speaking and network icons.
 */
package org.garrorio.wowtalkbiz.call

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import unnamed.AgoraBuddy
import unnamed.BoardActionClickListener
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.Logger2

class GroupVCallAdapter(
    private val context: Context,
    private val glideRequests: RequestManager,
    data: ArrayList<AgoraBuddy>,
    var bigMode: Boolean,
    gridSpacing: Int,
    val listener: OnMemberActionListener,
) : BaseQuickAdapter<AgoraBuddy, ViewHolder>(R.layout.listitem_group_vcall_members_video, data) {

    interface OnMemberActionListener {
        fun onMemberAction(agoraId: Int)
    }

    /**
     * When this equals localAgoraId, convert shows per-state labels (inviting, busy, left) on
     * placeholder cells. Otherwise every placeholder cell shows the inviting animation.
     */
    var selfAgoraId = 0
    var speakerAgoraId = 0
    /**
     * The member with this id never gets a placeholder for a non-connected state; it goes to the
     * video branch unless it is the big-mode speaker.
     */
    var localAgoraId = 0
    var localSpeakerOn = false
    /**
     * Kept in step with item states by updateCallState and setMemberConnected; convert itself
     * reads item.callState, not this array.
     */
    val callStates = SparseIntArray()
    val poorNetworkIds =ArrayList<Int>()
    val networkLevels=SparseIntArray()
    /**
     * Surfaces are keyed by agoraId and filled by the host. convert moves each surface into
     * whichever cell is bound to its id, detaching it from its previous parent first.
     */
    val surfaceViews = SparseArray<SurfaceView>()
    private val bigSize = context.resources.getDimension(R.dimen.item_width_125).toInt()
    /**
     * Two cells per row share the screen width minus the spacing, e.g. width 1080 and spacing 20
     * give (1080 - 20) / 2 = 530 px square cells.
     */
    private val smallSize = (context.resources.displayMetrics.widthPixels - gridSpacing) / 2

    /**
     * Ids already marked connected by setMemberConnected; once an id is in this set, later calls
     * for it return at once.
     */
    private val pendingIds = mutableSetOf<Int>()

    fun updateCallState(agoraId: Int, callState: Int) {
        callStates.put(agoraId, callState)
        // No notify here, so the caller must refresh the list before the new state shows.
        data.firstOrNull { it.agoraId == agoraId }?.callState = callState
    }

    fun updateCallStates(array: SparseIntArray) {
        repeat(array.size()) {
            updateCallState(array.keyAt(it), array.valueAt(it))
        }
    }

    fun bringToFront(agoraId: Int) {
        val index = data.indexOfFirst { it.agoraId == agoraId }
        // Index 0 is already at the front and -1 means not found, so both are no-ops. For example,
        // [A, B, C] with C brought forward becomes [C, A, B].
        if (index > 0) {
            data.add(0, data.removeAt(index))
            notifyDataSetChanged()
        }
    }

    fun setMemberConnected(agoraId: Int) {
        if (pendingIds.contains(agoraId)) return
        callStates.put(agoraId, 3)
        val index = data.indexOfFirst { agoraId == it.agoraId }
        data.find { agoraId == it.agoraId }?.let {
            it.callState = 3
        }
        // The id is remembered only when its item exists, so a member that is not yet in the list
        // can still be marked connected later.
        if (index >= 0) {
            notifyItemChanged(index)
            pendingIds.add(agoraId)
        }
    }

    override fun convert(holder: ViewHolder, item: AgoraBuddy) {
        // The mode this cell was last sized for, or null on its first bind, which forces sizing.
        // It is read before the tag is updated, so the video branch can detect a mode change.
        val tBigMode = holder.itemView.getTag(R.id.view_tag) as? Boolean
        if (bigMode != tBigMode) {
            holder.itemView.layoutParams.apply {
                if (bigMode) width = bigSize.also { height = bigSize } else width = smallSize.also { height = smallSize }
            }
            holder.itemView.invalidate()
            holder.itemView.setTag(R.id.view_tag, bigMode)
        }

        val agoraId = item.agoraId
        Logger2.debug("GroupVCallAdapter", "#onBindViewHolder, agoraId $agoraId")
        // Speaker highlighting applies only in big mode; in small mode the speaker is drawn like
        // any other member.
        val isSpeakAgora = bigMode && speakerAgoraId == agoraId
        val avatarBorderImage = holder.avatarBorderImage
        val avatarImage = holder.avatarImage
        val localVideoSurfaceContainer = holder.videoLayout
        val inCallTV = holder.callStateText
        val inviteMemberGif = holder.invitingMemberIcon

        val buddyInfo = item.buddy
        // A placeholder is shown for the big-mode speaker and for every non-local member not in
        // state 3. All other members get the video container.
        if (isSpeakAgora ||
            (3 != item.callState && localAgoraId != agoraId)
        ) {
            if (isSpeakAgora) {
                avatarImage.colorFilter = null
                avatarBorderImage.visibility = View.VISIBLE
            } else {
                // Members who are not connected get their avatar dimmed by a translucent dark
                // filter.
                avatarImage.setColorFilter(Color.parseColor("#99000000"))
                avatarBorderImage.visibility = View.GONE
            }
            avatarImage.visibility = View.VISIBLE
            localVideoSurfaceContainer.visibility = View.GONE

            // set avatar

            var buddyInfo = if (buddyInfo.isVisibleTo(context, false)) buddyInfo else null
            GlideImageLoader.loadBuddyAvatarWithDefault(
                glideRequests,
                avatarImage,
                false,
                buddyInfo,
                R.drawable.default_avatar_80
            )

            if (isSpeakAgora) {
                inviteMemberGif.visibility = View.GONE
                inCallTV.visibility = View.GONE
            } else {
                if (selfAgoraId == localAgoraId) {
                    // States other than 1, 2 and 4 leave both indicator views as the previous bind
                    // of this recycled holder set them.
                    when (item.callState) {
                        1 -> {
                            // This assumes the icon's drawable is an AnimationDrawable; any other
                            // drawable makes the cast throw.
                            inviteMemberGif.visibility = View.VISIBLE
                            (inviteMemberGif.drawable as AnimationDrawable).start()
                            inCallTV.visibility = View.GONE
                        }

                        2 -> {
                            inviteMemberGif.visibility = View.GONE
                            inCallTV.visibility = View.VISIBLE
                            inCallTV.setText(R.string.group_vcall_state_busy)
                        }

                        4 -> {
                            inviteMemberGif.visibility = View.GONE
                            inCallTV.visibility = View.VISIBLE
                            inCallTV.setText(R.string.group_vcall_state_left)
                        }
                    }
                } else {
                    inviteMemberGif.visibility = View.VISIBLE
                    (inviteMemberGif.drawable as AnimationDrawable).start()
                    inCallTV.visibility = View.GONE
                }
            }
        } else {
            avatarImage.colorFilter = null
            avatarImage.visibility = View.GONE
            avatarBorderImage.visibility = View.GONE
            localVideoSurfaceContainer.visibility = View.VISIBLE
            // do video part
            // try to attach video view here
            surfaceViews.get(agoraId, null)?.also {
                Logger2.debug("GroupVCallAdapter", "surface is not null")
                val attachedSurface = localVideoSurfaceContainer.getTag(R.id.view_tag) as? SurfaceView
                // Skipping re-attach when mode and surface are unchanged avoids removing and
                // re-adding a surface that is already rendering. A mode change always re-attaches.
                if (bigMode == tBigMode && attachedSurface != null && it == attachedSurface && it.parent != null) {
                    // do nothing, already rendered
                } else {
                    (it.parent as? ViewGroup)?.removeView(it)
                    localVideoSurfaceContainer.removeAllViews()
                    // -1 is MATCH_PARENT for both dimensions, so the video fills the container.
                    localVideoSurfaceContainer.addView(it, FrameLayout.LayoutParams(-1, -1))
                    // The container's tag records the attached surface so the next bind can detect
                    // it.
                    localVideoSurfaceContainer.setTag(R.id.view_tag, it)
                }
            } ?: Logger2.debug("GroupVCallAdapter", "surface is null, agoraId ${agoraId}")
            inviteMemberGif.visibility = View.GONE
            inCallTV.visibility = View.GONE
        }

        // name tv
        if (buddyInfo.isVisibleTo(context, false)) {
            holder.memberNameText.text = buddyInfo.nickname
        } else {
            holder.memberNameText.text = context.getString(R.string.message_sender_invisible)
        }

        // set speaking icon
        val ivSpeaking = holder.speakingIcon
        // The local member's icon follows localSpeakerOn; for other members it follows whether
        // their id is in poorNetworkIds.
        if (agoraId == localAgoraId) {
            ivSpeaking.visibility = if (localSpeakerOn) View.VISIBLE else View.GONE
        } else {
            ivSpeaking.visibility = if (poorNetworkIds.contains(agoraId)) View.VISIBLE else View.GONE
        }

        //set network
        val level = networkLevels.get(agoraId, 1)
        setNetworkLevelIcon(holder.networkIcon,level);
        localVideoSurfaceContainer.setOnClickListener(
            BoardActionClickListener(
                this,
                item,
                buddyInfo,
                3
            )
        )
    }

    override fun convert(holder: ViewHolder, item: AgoraBuddy, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and it must be a Bundle. Keys that are absent leave
            // their views untouched.
            val bundle = payloads[0] as Bundle
            if (bundle.containsKey("speaker_agora_on")) {
                val isSpeakerOn = bundle.getBoolean("speaker_agora_on")
                holder.speakingIcon.visibility = if (isSpeakerOn) View.VISIBLE else View.GONE
            }
            if (bundle.containsKey("is_network_poor")) {
                // The "is_network_poor" key carries the numeric level that setNetworkLevelIcon
                // expects, not a boolean.
                val networkLevel = bundle.getInt("is_network_poor", 1)
                setNetworkLevelIcon(holder.networkIcon, networkLevel)
            }
        }
    }


    companion object {
        fun setNetworkLevelIcon(view: ImageView, level: Int) {
            // Levels below 3 hide the icon. 3 maps to network_3, 4 to network_2, and 5 or above to
            // network_1, so higher levels show lower-numbered icons.
            if (level>=3){
                view.visibility=View.VISIBLE;
                when (level){
                    3 ->
                        view.setImageResource(R.drawable.icon_28_network_3);
                    4 ->
                        view.setImageResource(R.drawable.icon_28_network_2);
                    else ->
                        view.setImageResource(R.drawable.icon_28_network_1);
                }
            }else{
                view.visibility=View.GONE;
            }
        }
    }
}
