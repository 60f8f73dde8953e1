/*
 * Parses one group membership link from a JSON object into a member id, a group id and an is_under
 * flag, skipping any other names. A null reader gives a relation with nothing set.
 */
package org.weldabex.api.gson

import com.google.gson.TypeAdapter
import unnamed.GroupMemberRelation
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class GroupMemberRelationTypeAdapter : TypeAdapter<GroupMemberRelation>() {

    override fun write(`out`: JsonWriter?, value: GroupMemberRelation?) {
        TODO("Not yet implemented")
    }

    override fun read(`in`: JsonReader?): GroupMemberRelation {
        val r: GroupMemberRelation
        if (`in` == null) {
            r = GroupMemberRelation()
        } else {
            r = GroupMemberRelation()

            `in`.beginObject()
            while (`in`.hasNext()) {
                val name: String? = `in`.nextName()
                // is_under counts as true only for the value 1; 0 or any other number gives false.
                when (name) {
                    "member_id" -> r.setMemberId(`in`.nextString())
                    "group_id" -> r.setGroupId(`in`.nextString())
                    "is_under" -> r.setUnder(`in`.nextInt() == 1)
                    else -> `in`.skipValue()
                }
            }
            `in`.endObject()
        }
        return r
    }
}
