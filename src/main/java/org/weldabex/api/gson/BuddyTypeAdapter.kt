/*
 * Reads a Buddy from a JSON object with Gson's streaming reader, then derives a sort key for list
 * ordering. read hands every name in the object to readField and calls fillSortKey once all fields
 * are known, because the key depends on both the nickname and the pronunciation.
 * GroupMemberTypeAdapter reuses both static helpers, so changes here also affect group member
 * parsing.
 */
package org.weldabex.api.gson

import com.google.gson.TypeAdapter
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import unnamed.AppContext
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import unnamed.PinyinHelper
import java.util.regex.Pattern
import kotlin.math.min

class BuddyTypeAdapter : TypeAdapter<Buddy>() {

    override fun read(`in`: JsonReader?): Buddy {
        // A null reader yields an empty Buddy with no sort key filled.
        if (`in` == null) return Buddy()
        val buddy: Buddy = Buddy()

        `in`.beginObject()
        while (`in`.hasNext()) {
            readField(`in`.nextName(), `in`, buddy)
        }

        // Runs after the loop so the key sees the final nickname and pronunciation, whatever order
        // the server sent them in.
        fillSortKey(buddy)

        `in`.endObject()
        return buddy
    }

    override fun write(out: JsonWriter?, value: Buddy?) {
        TODO("Not yet implemented")
    }

    companion object {
        @JvmStatic
        fun readField(name: String, `in`: JsonReader, buddy: Buddy) {
            // Unknown names are consumed with skipValue so the reader stays positioned at the next
            // name. Each known name is read with the typed call shown.
            when (name) {
                "uid" -> buddy.userId = `in`.nextString()
                "nickname" -> buddy.nickname = `in`.nextString()
                "pronunciation" -> buddy.pronunciation = `in`.nextString()
                "is_online" -> buddy.onlineStatus = `in`.nextInt()
                "pc_online" -> buddy.pcOnline = `in`.nextInt()
                "user_type" -> buddy.setAccountType(`in`.nextInt())
                "last_status" -> buddy.status = `in`.nextString()
                "upload_photo_timestamp" -> buddy.version = `in`.nextLong()
                "email_address" -> buddy.email = `in`.nextString()
                else -> `in`.skipValue()
            }
        }

        @JvmStatic
        fun fillSortKey(buddy: Buddy) {
            var isSetSortKey = false
            // When sort keys are needed, PinyinHelper builds the key from a non-blank
            // pronunciation, or else from the nickname.
            if (AppPreferences.isSortKeyNeeded()) {
                // First check the pronunciation first.
                val pronunciation: String? = buddy.pronunciation
                if (pronunciation != null && pronunciation.trim().isNotEmpty()) {
                    buddy.sortKey = PinyinHelper.getSortKey(AppContext.getContext(), pronunciation)
                    isSetSortKey = true
                }
                if (!isSetSortKey) { // Set the sortKey by nickname.
                    buddy.sortKey = PinyinHelper.getSortKey(AppContext.getContext(), buddy.nickname)
                }
            } else {
                val nickname: String? = buddy.nickname
                // A null or blank nickname gets the default key #, whatever the pronunciation
                // holds.
                if (nickname != null && nickname.trim().isNotEmpty()) {
                    if (PinyinHelper.isChineseChar(nickname[0])) {
                        buddy.sortKey = "#$nickname"
                    } else {
                        val pronunciation1: String? = buddy.pronunciation
                        if (!pronunciation1.isNullOrEmpty()) {
                            // Under a Japanese locale, only the first two pronunciation characters
                            // are used. For example, a pronunciation of length 5 gives a
                            // 2-character prefix, and length 1 gives 1 through min.
                            val language: String = AppContext.getContext().resources.configuration.locale.language
                            if ("ja".equals(language, ignoreCase = false)) {
                                val length: Int = min(pronunciation1.length, 2)
                                val hiraganaStr: String = pronunciation1.substring(0, length)
                                buddy.sortKey = PinyinHelper.getJapaneseSortKey(hiraganaStr)
                            } else {
                                buddy.sortKey = PinyinHelper.getSortKey(AppContext.getContext(), pronunciation1)
                            }
                        } else {
                            // With English character only.
                            val nicknameFstChar: String = nickname.substring(0, 1)
                            // With no pronunciation, a nickname whose first character is an ASCII
                            // letter sorts as itself, so Alice keeps Alice, while 1abc or any
                            // other first character becomes #1abc.
                            val pattern: Pattern = Pattern.compile("^[a-zA-Z]+$")
                            if (pattern.matcher(nicknameFstChar).matches()) {
                                buddy.sortKey = nickname
                            } else {
                                buddy.sortKey = "#$nickname"
                            }
                        }
                    }
                } else {
                    // default sort key
                    buddy.sortKey = "#"
                }
            }
        }
    }
}
