/*
 * Builds a GroupChatRoom from one JSON object, copying known keys into the group and skipping the
 * rest. is_under is held in a local and applied only after the whole object is read, because
 * whether it is used depends on temp_group_flag, which may come later in the object. A null reader
 * yields an empty GroupChatRoom.
 */
package org.weldabex.api.gson

import com.google.gson.TypeAdapter
import org.weldabex.api.GroupChatRoom
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class GroupTypeAdapter : TypeAdapter<GroupChatRoom>() {

    override fun write(`out`: JsonWriter?, value: GroupChatRoom?) {
        TODO("Not yet implemented")
    }

    override fun read(`in`: JsonReader?): GroupChatRoom {
        if (`in` != null) {
            val group: GroupChatRoom = GroupChatRoom()
            // Defaults to 1, so a temporary group with no is_under key gets setNotUnder(false).
            var isUnder = 1
            `in`.beginObject()
            while (`in`.hasNext()) {
                val name: String? = `in`.nextName()
                when (name) {
                    "group_id" -> group.groupID = `in`.nextString()
                    "parent_id" -> {
                        group.parentGroupId = `in`.nextString()
                    }
                    "group_name" -> group.groupName = `in`.nextString()
                    "is_under" -> isUnder = `in`.nextInt()
                    "notice" -> group.isShowNotice = `in`.nextInt() == 1
                    "upload_photo_timestamp" -> group.setPhotoUploadTimestamp(`in`.nextLong())

                    "group_picture_extension" -> group.setExt(`in`.nextString())
                    "group_picture_s3_name" -> group.setFileId(`in`.nextString())
                    "group_picture_s3_thumbnail_name" -> group.setThumbFileId(
                        `in`.nextString()
                    )
                    "weight" -> group.weight = `in`.nextInt()
                    "is_group_name_changed" -> group.groupNameChangedType = `in`.nextInt()
                    "creator_uid" -> group.creatorUID = `in`.nextString()
                    "member_count" -> group.memberCount = `in`.nextInt()
                    "call_id" -> group.callId = `in`.nextLong()
                    "call_user" -> group.callUser = `in`.nextString()
                    "temp_group_flag" -> group.isTempGroup = `in`.nextInt() == 1
                    "video_member" -> {
                        `in`.beginArray()
                        // A fresh list replaces any earlier one, so a repeated video_member key
                        // keeps only the ids from the last array.
                        group.videoMemberIds = ArrayList()
                        while (`in`.hasNext()) {
                            group.videoMemberIds.add(`in`.nextString())
                        }
                        `in`.endArray()
                    }
                    else -> `in`.skipValue()
                }
            }
            // a temporary group counts as "under" only when the server sent is_under = 0
            if (group.isTempGroup) {
                // setNotUnder is never called for non-temporary groups, so they keep the
                // GroupChatRoom default. For a temporary group, is_under 0 calls setNotUnder(true)
                // and is_under 1 calls setNotUnder(false).
                group.setNotUnder(isUnder == 0)
            }
            `in`.endObject()
            return group
        }
        return GroupChatRoom()
    }
}
