package org.weldabex.api.model.json

import ezvcard.Ezvcard
import ezvcard.VCard
import ezvcard.parameter.TelephoneType
import ezvcard.property.Address
import ezvcard.property.Email
import ezvcard.property.FormattedName
import ezvcard.property.Organization
import ezvcard.property.StructuredName
import ezvcard.property.Telephone
import ezvcard.property.Url
import com.google.gson.annotations.SerializedName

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
    var cardInfo: VCard? = null
        get() {
            if (field == null) {
                field = cardString?.let { Ezvcard.parse(it).first() }
            }
            return field
        }
        private set

    /**
     * 名片名字
     */
    fun getDisplayName(): String? {
        val displayName: String? = cardInfo?.getProperty(FormattedName::class.java)?.value
        // FN wins when non-blank. Otherwise the name is built from N.
        if (displayName.isNullOrBlank()) {
            val name = cardInfo?.getProperty(StructuredName::class.java)
            name?.let {
                // A trailing space on the given name selects given-then-family order: "Ann " + "Lee"
                // gives "Ann Lee". Otherwise the family name comes first with no separator: "Lee" + "Ann"
                // gives "LeeAnn".
                return if (it.given?.endsWith(" ") == true) {
                    it.given + (it.family ?: "")
                } else {
                    val lastName = it.family?.trim() ?: ""
                    lastName + (it.given ?: "")
                }
            }
        }
        // Null or blank when there is neither a usable FN nor an N.
        return displayName
    }


    fun getEntryValues(): ArrayList<String> {
        // Gives an empty list rather than null when the card does not parse.
        return cardInfo?.getProperties(Url::class.java)?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    fun getEntryStrings(): ArrayList<String> {
        return cardInfo?.getProperties(Email::class.java)?.mapTo(ArrayList()) {
            it.value
        } ?: arrayListOf()
    }

    // 类型含 CELL 的值
    fun getPrimaryValues(): ArrayList<String?> {
        // An entry whose types hold both CELL and FAX appears in this list and the
        // secondary one.
        return cardInfo?.getProperties(Telephone::class.java)?.filter {
            it.types.contains(TelephoneType.CELL)
        }?.mapTo(ArrayList()) {
            it.text
        } ?: arrayListOf()
    }

    // 类型含 FAX 的值
    fun getSecondaryValues(): ArrayList<String?> {
        return cardInfo?.getProperties(Telephone::class.java)?.filter {
            it.types.contains(TelephoneType.FAX)
        }?.mapTo(ArrayList()) {
            it.text
        } ?: arrayListOf()
    }

    // 类型既不含 CELL 也不含 FAX 的值
    fun getOtherValues(): ArrayList<String?> {
        // Together with the two lists above, this covers every TEL at least once.
        return cardInfo?.getProperties(Telephone::class.java)?.filter {
            !it.types.contains(TelephoneType.CELL) && !it.types.contains(TelephoneType.FAX)
        }?.mapTo(ArrayList()) {
            it.text
        } ?: arrayListOf()
    }

    // 每行第 column 列的非空值
    fun getColumnValues(column: Int): ArrayList<String> {
        val values = ArrayList<String>()
        // column must not be negative. Rows too short for column and blank cells are skipped.
        cardInfo?.getProperties(Organization::class.java)?.forEach { row ->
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
        cardInfo?.getProperties(Organization::class.java)?.forEach { row ->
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
            // One string per ADR. Non-blank street, locality, region, postal code and country are
            // joined by newlines. A street "A", a blank region and a postal code "1" give "A\n1".
            return cardInfo?.getProperties(Address::class.java)?.mapTo(ArrayList(), { mapper ->
                val buf = StringBuilder()
                if (!mapper.streetAddress.isNullOrBlank()) {
                    buf.append(mapper.streetAddress)
                }

                val firstName: String? = mapper.locality
                if (!firstName.isNullOrBlank()) {
                    // The separator is added only between parts, so there is no leading or empty
                    // line.
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(firstName)
                }

                val role: String? = mapper.region
                if (!role.isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(role)
                }

                val tel: String? = mapper.postalCode
                if (!tel.isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(tel)
                }

                val email: String? = mapper.country
                if (!email.isNullOrBlank()) {
                    if (buf.isNotEmpty()) {
                        buf.append("\n")
                    }
                    buf.append(email)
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
