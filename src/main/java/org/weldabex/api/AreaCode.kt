/*
 * Holds a numeric area code with a name and an optional JSON array, and lets it travel through an
 * Android Parcel; CREATOR reads the fields back in the same order writeToParcel writes them.
 */
package org.weldabex.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonArray
import unnamed.JsonUtils

class AreaCode(@JvmField val code: Int, val name: String, val locale: JsonArray?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(name)
        parcel.writeString(locale.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    class AreaCodeCreator : Parcelable.Creator<AreaCode> {
        override fun createFromParcel(parcel: Parcel): AreaCode {
            // Reads must follow the int, string, string order of writeToParcel. The string
            // templates make each argument a non-null String, so a null read becomes the text
            // null.
            return AreaCode(parcel.readInt(), "${parcel.readString()}", JsonUtils.parseArray("${parcel.readString()}"))
        }

        override fun newArray(size: Int): Array<AreaCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: AreaCodeCreator = AreaCodeCreator()
    }
}
