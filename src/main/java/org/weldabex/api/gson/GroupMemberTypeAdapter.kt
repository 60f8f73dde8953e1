/*
 * Parses a group member as a Buddy with two extra fields, level and msg. Every other name goes to
 * BuddyTypeAdapter.readField, and the sort key is then computed the same way as for a plain buddy.
 */
package org.weldabex.api.gson

import com.google.gson.TypeAdapter
import org.weldabex.api.GroupMember
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class GroupMemberTypeAdapter : TypeAdapter<GroupMember>() {

    override fun write(out: JsonWriter?, value: GroupMember?) {
        TODO("Not yet implemented")
    }

    override fun read(`in`: JsonReader?): GroupMember {
        if (`in` == null) {
            return GroupMember()
        }
        val buddy: GroupMember = GroupMember()
        val adapter = BuddyTypeAdapter()

        `in`.beginObject()
        while (`in`.hasNext()) {
            val name: String? = `in`.nextName()
            when (name) {
                "level" -> buddy.setMemberRole(`in`.nextInt())
                "msg" -> buddy.note = `in`.nextString()
                else -> BuddyTypeAdapter.readField(name!!, `in`, buddy)
            }
        }

        // Runs after all fields are read so the key reflects the final nickname and pronunciation.
        BuddyTypeAdapter.fillSortKey(buddy)

        `in`.endObject()
        return buddy
    }
}
