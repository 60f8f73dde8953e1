/*
 * Holds a business card parsed by Gson: name, emails, addresses as lists of parts, jobs and
 * labelled telephones. The telephone list is split by label into fax, cell and other number lists,
 * and each of these lists is rebuilt on every call. findBestMatch walks jobs (corp, dept, title),
 * then cell, other and fax numbers, then emails, then addresses. It returns the first value equal
 * to the search text, ignoring case, or the very first value when the text is blank. When nothing
 * matches, it falls back to the first non-blank value from the earliest group that had one.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

/**
 * 名片结构
 */
class ExtCardDetail {

    @SerializedName("name")
    @JvmField var name: String? = null

    @SerializedName("email")
    @JvmField var emails: List<String>? = null

    /**
     * Each inner list is one address whose parts sit at the ADDRESS_INDEX_* positions in the
     * companion object; findBestMatch reads indexes 0 to 5, so each inner list needs at least six
     * entries.
     */
    @SerializedName("address")
    @JvmField var addresses: List<List<String>>? = null

    @SerializedName("job")
    @JvmField var jobs: List<CardJob>? = null

    @SerializedName("telephone")
    @JvmField var allTelephones: List<CardTelephone>? = null

    fun setName(name: String?) {
        this.name = name
    }

    fun setEmails(emails: ArrayList<String>?) {
        this.emails = emails
    }

    fun setAddresses(addresses: ArrayList<List<String>>?) {
        this.addresses = addresses
    }

    fun setJobs(jobs: ArrayList<CardJob>?) {
        this.jobs = jobs
    }

    fun setAllTelephones(allTelephones: ArrayList<CardTelephone>?) {
        this.allTelephones = allTelephones
    }

    /**
     * Keeps entries labelled FAX in any case whose value is not blank, so the !! below cannot
     * fail; returns an empty list when allTelephones is null.
     */
    fun getFaxNumbers(): ArrayList<String> =
        allTelephones?.filter { it.label?.equals("FAX", true) == true && !it.value.isNullOrBlank() }
            ?.mapTo(ArrayList()) { it.value!! } ?: ArrayList()

    fun getCellPhones(): ArrayList<String> =
        allTelephones?.filter { it.label?.equals("CELL", true) == true && !it.value.isNullOrBlank() }
            ?.mapTo(ArrayList()) { it.value!! } ?: ArrayList()

    /**
     * An entry counts here only when it has a label that is neither CELL nor FAX, ignoring case,
     * and a non-blank value.
     */
    fun getOtherPhones(): ArrayList<String> =
        allTelephones?.filter { //非fax和cell的才算
                it.label?.equals("CELL", true) == false && it.label?.equals("FAX", true) == false && !it.value.isNullOrBlank()
            }?.mapTo(ArrayList()) { it.value!! } ?: ArrayList()

    fun getName() = name

    /**
     * 根据所给字符找到最佳匹配名片预览信息
     * @param target 搜索字符，空字符或者null会让搜索失效，返回第一个有效值
     */
    fun findBestMatch(target: String?): String? {
        // First non-blank corp, kept as the fallback result if no group gives an exact match;
        // later groups fill it only while it is still blank.
        var corpHint: String? = null
        // forEach is inline, so each return inside these lambdas exits findBestMatch itself, not
        // just the loop.
        run {//企业完全匹配
            jobs?.forEach {
                val value = it.corp
                if (!value.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return value
                    else {
                        if (corpHint == null)
                            corpHint = value
                        if (value.equals(target, true))//完全匹配
                            return value
                    }
                }
            }
        }
        // Each later group repeats the corp pattern: remember its first non-blank value, and
        // return at once on a blank target or a case-insensitive exact match.
        var deptPrefer: String? = null
        run {//部门完全匹配
            jobs?.forEach {
                val value = it.dept
                if (!value.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return value
                    else {
                        if (deptPrefer == null)
                            deptPrefer = value
                        if (value.equals(target, true))//完全匹配
                            return value
                    }
                }
            }
        }
        var jobRet: String? = null
        // Fallback follows group order: with no corp, depts ["Sales"] and titles ["Manager"], a
        // target of "x" matches nothing and ends with corpHint "Sales".
        if (corpHint.isNullOrBlank())
            corpHint = deptPrefer
        run {
            jobs?.forEach {
                val value = it.title
                if (!value.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return value
                    else {
                        if (jobRet == null)
                            jobRet = value
                        if (value.equals(target, true))//完全匹配
                            return value
                    }
                }
            }
        }

        if (corpHint.isNullOrBlank())
            corpHint = jobRet

        var cellPrefer: String? = null
        run {
            getCellPhones().forEach {
                if (!it.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return it
                    else {
                        if (cellPrefer == null)
                            cellPrefer = it
                        if (it.equals(target, true))//完全匹配
                            return it
                    }
                }
            }
        }

        if (corpHint.isNullOrBlank())
            corpHint = cellPrefer

        var otherPrefer: String? = null
        run {
            getOtherPhones().forEach {
                if (!it.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return it
                    else {
                        if (otherPrefer == null)
                            otherPrefer = it
                        if (it.equals(target, true))//完全匹配
                            return it
                    }
                }
            }
        }

        if (corpHint.isNullOrBlank())
            corpHint = otherPrefer

        var faxPrefer: String? = null
        run {
            getFaxNumbers().forEach {
                if (!it.isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return it
                    else {
                        if (faxPrefer == null)
                            faxPrefer = it
                        if (it.equals(target, true))//完全匹配
                            return it
                    }
                }
            }
        }

        if (corpHint.isNullOrBlank())
            corpHint = faxPrefer

        // Emails are checked without a run block; the return is still non-local because forEach is
        // inline.
        var emailPrefer: String? = null
        emails?.forEach {
            if (!it.isNullOrBlank()) {
                if (target.isNullOrBlank())//没搜索文本
                    return it
                else {
                    if (emailPrefer == null)
                        emailPrefer = it
                    if (it.equals(target, true))//完全匹配
                        return it
                }
            }
        }

        if (corpHint.isNullOrBlank())
            corpHint = emailPrefer

        // Each address is joined into one string before matching, so a target must equal the whole
        // joined address, not one part.
        var addressPrefer: String? = null
        addresses?.forEach {
            //拼接每一个地址
            val addr = StringBuilder()
            // Parts are joined as country, province, city, street1, street2, postcode, with blanks
            // skipped and single spaces between; ["1 Main St", "", "Springfield", "IL", "62701",
            // "US"] gives "US IL Springfield 1 Main St 62701".
            val country = it[ADDRESS_INDEX_COUNTRY]
            if (!country.isBlank())
                addr.append(country)

            val province = it[ADDRESS_INDEX_PROVINCE]
            if (!province.isBlank()) {
                if (addr.isNotEmpty())
                    addr.append(" ")
                addr.append(province)
            }

            val city = it[ADDRESS_INDEX_CITY]
            if (!city.isBlank()) {
                if (addr.isNotEmpty())
                    addr.append(" ")
                addr.append(city)
            }

            val street1 = it[ADDRESS_INDEX_STREET_1]
            if (!street1.isBlank()) {
                if (addr.isNotEmpty())
                    addr.append(" ")
                addr.append(street1)
            }

            val street2 = it[ADDRESS_INDEX_STREET_2]
            if (!street2.isBlank()) {
                if (addr.isNotEmpty())
                    addr.append(" ")
                addr.append(street2)
            }

            val postcode = it[ADDRESS_INDEX_POSTCODE]
            if (!postcode.isBlank()) {
                if (addr.isNotEmpty())
                    addr.append(" ")
                addr.append(postcode)
            }

            // An address whose parts are all blank yields an empty string and is ignored.
            addr.toString().apply {
                if (!isNullOrBlank()) {
                    if (target.isNullOrBlank())//没搜索文本
                        return this
                    else {
                        if (addressPrefer == null)
                            addressPrefer = this
                        if (this.equals(target, true))//完全匹配
                            return this
                    }
                }
            }

        }
        // Addresses are used only when every earlier group was blank; with no values anywhere the
        // result is null.
        return if (corpHint.isNullOrBlank()) addressPrefer else corpHint
    }

    companion object {
        /**
         * Positions of the parts in each inner list of addresses; the stored order is street1,
         * street2, city, province, postcode, country, unlike the order findBestMatch joins them
         * in.
         */
        const val ADDRESS_INDEX_STREET_1 = 0 //any street may empty,data is: street1, street2, city, province, postcode, country that orderly
        const val ADDRESS_INDEX_STREET_2 = 1
        const val ADDRESS_INDEX_CITY = 2
        const val ADDRESS_INDEX_PROVINCE = 3
        const val ADDRESS_INDEX_COUNTRY = 5
        const val ADDRESS_INDEX_POSTCODE = 4
    }
}
