/*
 * Refreshes the chat target from the server and pushes it into ChattingViewModel state and
 * remoteTarget. For groups it loads the room and its call info, and may refresh group members. It
 * works out a call state from 0 to 3, and writes and announces it only when it differs from the
 * saved one. Room call fields are filled only on errno 0. For single chats it loads either an
 * external buddy or a buddy detail. It then resets a nonzero calling state to 0, unless this
 * conversation is focused.
 */
package unnamed

import android.app.Application
import java.util.ArrayList
import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ExtBuddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

internal suspend fun ChattingViewModel.getRemoteTarget() {
    val context = getApplication<Application>()

    if (isGroupLike) {
        val contact: IContact? = fallbackContact.getValue()
        val chatRoom = if (contact is GroupChatRoom) contact else null
        val data = chatRepository.getGroupRemote(chatTargetId)
        val errno = data.first
        val callRoom = data.second

        // Members are fetched only for non-temporary rooms that are either outside the structure
        // with the limit on, or not direct with the limit off.
        if (chatRoom != null && !chatRoom.isTempGroup
            && (AppPreferences.isStructureLimitOn() && !chatRoom.isInStructure()
                    || !AppPreferences.isStructureLimitOn() && !chatRoom.isGroupDirect())
        ) {
            chatRepository.getRemoteGroupMembers(chatRoom.groupID)
        }

        if (errno != 0 && 1000 != errno && 1008 != errno) {
            return
        }
        val savedState = chatRepository.getCallingState(chatTargetId)
        // 根据群组的通话信息计算通话状态
        val callState = if (callRoom.hasOngoingCall()) {
            val myUid = AppPreferences.getUserId()
            if (callRoom.isVideoCall()) {
                if (callRoom.isCallMember(myUid)) 2 else 3
            } else {
                1
            }
        } else {
            0
        }
        if (callState != savedState) {
            chatRepository.deliverMessage(callState, chatTargetId, true)
            ChatDatabase.notifyChanged("chat_calling_target", null)
        }
        ChatDatabase.notifyChanged("group_chatroom", null)
        val room = chatRepository.getGroup(chatTargetId)
        if (errno == 0 && room != null) {
            room.callUser = callRoom.callUser
            room.callId = callRoom.callId
            room.videoMemberIds = callRoom.videoMemberIds
        }
        // groupRoom is assigned even when null, which clears any earlier room before returning.
        groupRoom = room
        if (room == null) {
            return
        }
        // For a disbanded room, the view model's call fields are left as they were.
        if (!room.isDisbanded) {
            if (room.hasOngoingCall()) {
                callId = room.callId
                callUser = room.callUser
                videoCallMemberIds = room.videoMemberIds
            } else {
                // Clears the call info on both the view model and the room, so later reads of
                // either agree.
                callId = 0L
                callUser = null
                videoCallMemberIds = null
                room.callUser = null
                room.callId = 0L
            }
        }
        applyGroupChatRoom(room)
        updateTargetInfo()
        onRemoteTargetLoaded()
        remoteTarget.value = room
    } else if (isSingleChat()) {
        if (isExternalChat()) {
            chatRepository.fetchTarget(chatTargetId, chatCategory)
            extBuddy = chatRepository.getExtBuddy(chatTargetId)
            // With no external buddy, the method returns with isTargetLoading unchanged.
            val buddy: ExtBuddy = extBuddy ?: return
            isTargetLoading = false
            subtitle = ""
            title = buddy.getName()
            // Status is 0 only if the remark is not hidden, updateTime is later than now, and
            // external chat is enabled; every other case gives 4.
            chatStatus = if (!buddy.hideRemark && buddy.updateTime > System.currentTimeMillis()) {
                if (AppPreferences.isExternalChatEnabled()) 0 else 4
            } else {
                4
            }
            refreshChatStatus()
            onRemoteTargetLoaded()
            remoteTarget.value = buddy
            return
        }
        chatRepository.fetchTarget(chatTargetId, chatCategory)
        val detail: BuddyDetail? = chatRepository.getBuddyDetail(chatTargetId)
        // A missing detail skips the UI update, but the calling-state reset below still runs.
        if (detail != null) {
            buddy = detail
            applyBuddyDetail()
            updateTargetInfo()
            onRemoteTargetLoaded()
            remoteTarget.value = detail
        }

        // 两个uid按顺序排列后生成聊天的key
        val list = ArrayList<String?>()
        list.add(myUid)
        // A null chatTargetId compares as 0 and is appended. For example, myUid "b" with target
        // "a" gives "a,b", and target "c" gives "b,c", so both users build the same key.
        val compareTo = chatTargetId?.compareTo(myUid ?: "") ?: 0
        if (compareTo < 0) {
            list.add(0, chatTargetId)
        } else {
            list.add(chatTargetId)
        }
        val chatKey = EnumEntriesFactory.hashKey(list.joinToString(","))
        if ((getApplication<Application>() as WeldaBexApplication).isFocusedOn(0L, chatKey)) {
            return
        }
        // A calling state that is already 0 needs no reset.
        if (chatRepository.getCallingState(chatTargetId) == 0) {
            return
        }
        // Unlike the group path, this write passes false as the last argument.
        chatRepository.deliverMessage(0, chatTargetId, false)
        ChatDatabase.notifyChanged("chat_calling_target", null)
    }
}
