package org.weldabex.api.model.json

import unnamed.CardEntry
import unnamed.CardData
import unnamed.CardParser
import unnamed.CardRow
import unnamed.CardTextValue
import unnamed.CardValueItem
import com.google.gson.annotations.SerializedName
import unnamed.ObjectHolder2
import unnamed.PersonName
import unnamed.UriTextPayload
import unnamed.ValueKind

const val CARD_TYPE_CBB = "CCB"
const val CCB_ORG_INDEX_COMPANY = 0
const val CCB_ORG_INDEX_DEPT = 1
const val CCB_ORG_INDEX_TITLE = 2

class CCBCard {
    var isFavorite: Boolean = false

    /**
     * Parsed from cardString on first read, then cached. A null parse result is not cached, so
     * later reads parse again.
     */
    var cardInfo: CardData? = null
        get() {
            if (field == null) {
                field = CardParser(cardString).parse()
            }
            return field
        }
        private set

    /**
     * 名片名字
     */
    fun getDisplayName(): String? {
        val displayName: String? = cardInfo?.getEntry(ObjectHolder2::class.java)?.value
        // ObjectHolder2 wins when non-blank. Otherwise the name is built from PersonName.
        if (displayName.isNullOrBlank()) {
            val name = cardInfo?.getEntry(PersonName::class.java)
            name?.let {
                // A trailing space on firstName selects given-then-family order: "Ann " + "Lee"
                // gives "Ann Lee". Otherwise lastName comes first with no separator: "Lee" + "Ann"
                // gives "LeeAnn".
                return if (it.firstName?.endsWith(" ") == true) {
                    it.firstName + (it.lastName ?: "")
                } else {
                    val lastName = it.lastName?.trim() ?: ""
                    lastName + (it.firstName ?: "")
                }
            }
        }
        // Null or blank when there is neither a usable ObjectHolder2 nor a PersonName.
        return displayName
    }


    fun getEntryValues(): ArrayList<String> {
        // Gives an empty list rather than null when the card does not parse.
        return cardInfo?.getEntries(CardValueItem::class.java)?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    fun getEntryStrings(): ArrayList<String> {
        return cardInfo?.getEntries(CardTextValue::class.java)?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    // 类型含 PRIMARY 的值
    fun getPrimaryValues(): ArrayList<String?> {
        // An entry whose kinds hold both PRIMARY and SECONDARY appears in this list and the
        // secondary one.
        return cardInfo?.getEntries(UriTextPayload::class.java)?.filter {
            it.valueKind.contains(ValueKind.PRIMARY)
        }?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    // 类型含 SECONDARY 的值
    fun getSecondaryValues(): ArrayList<String?> {
        return cardInfo?.getEntries(UriTextPayload::class.java)?.filter {
            it.valueKind.contains(ValueKind.SECONDARY)
        }?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    // 类型既不含 PRIMARY 也不含 SECONDARY 的值
    fun getOtherValues(): ArrayList<String?> {
        // Together with the two lists above, this covers every UriTextPayload at least once.
        return cardInfo?.getEntries(UriTextPayload::class.java)?.filter {
            !it.valueKind.contains(ValueKind.PRIMARY) && !it.valueKind.contains(ValueKind.SECONDARY)
        }?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    // 每行第 column 列的非空值
    fun getColumnValues(column: Int): ArrayList<String> {
        val values = ArrayList<String>()
        // column must not be negative. Rows too short for column and blank cells are skipped.
        cardInfo?.getEntries(CardRow::class.java)?.forEach { row ->
            if (row.values.size > column) {
                if (!row.values[column].isNullOrBlank()) {
                    values.add(row.values[column])
                }
            }
        }
        return values
    }

    // 第一个非空的第 column 列值
    fun getFirstColumnValue(column: Int): String? {
        // The return inside forEach leaves the whole function at the first match.
        cardInfo?.getEntries(CardRow::class.java)?.forEach { row ->
            if (row.values.size > column) {
                if (!row.values[column].isNullOrBlank()) {
                    return row.values[column]
                }
            }
        }
        return null
    }

    @SerializedName("vcard_info")
    val cardString: String? = null

    @SerializedName("upload_time")
    private val uploadTime: Long = 0

    @SerializedName("create_time")
    private val createTime: Long = 0

    @SerializedName("creator_name")
    private val creatorName: String? = null

    @SerializedName("creator_email")
    private val creatorEmail: String? = null

    val summaries: ArrayList<String>
        get() {
            // One string per CardEntry. Non-blank name, firstName, role, tel and email are joined
            // by newlines. A name "A", a blank role and a tel "1" give "A\n1".
            return cardInfo?.getEntries(CardEntry::class.java)?.mapTo(ArrayList(), { mapper ->
                val buf = StringBuilder()
                if (!CardEntry.textOf(mapper.name).isNullOrBlank()) {
                    buf.append(CardEntry.textOf(mapper.name))
                }

                val firstName: ArrayList<String?> = mapper.firstName
                if (!CardEntry.textOf(firstName).isNullOrBlank()) {
                    // The separator is added only between parts, so there is no leading or empty
                    // line.
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(CardEntry.textOf(firstName))
                }

                val role: ArrayList<String?> = mapper.role
                if (!CardEntry.textOf(role).isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(CardEntry.textOf(role))
                }

                val tel: ArrayList<String?> = mapper.tel
                if (!CardEntry.textOf(tel).isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(CardEntry.textOf(tel))
                }

                val email: ArrayList<String?> = mapper.email
                if (!CardEntry.textOf(email).isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(CardEntry.textOf(email))
                }
                buf.toString()
            }) ?: arrayListOf()
        }


    @SerializedName("back_jpg")
    val backJpg: String? = null

    @SerializedName("front_jpg")
    val frontJpg: String? = null

    override fun toString(): String {
        return "Card: uploadTime $uploadTime, createTime $createTime, creatorName $creatorName, " +
                "creatorEmail $creatorEmail, frontJpg $frontJpg, backJpg $backJpg card $cardString"
    }

}
