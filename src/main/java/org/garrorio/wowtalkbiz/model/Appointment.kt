/*
 * Holds one appointment and passes it between components as a Parcelable. Identity is the id
 * alone: equals and hashCode ignore every other field. writeToParcel and CREATOR must list the
 * fields in the same order. target must be assigned before writing because it is lateinit.
 * isOutsideWindow uses the server clock to decide whether a real-type appointment falls outside
 * its start window.
 */
package org.garrorio.wowtalkbiz.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import unnamed.DateTimeUtils
import java.util.ArrayList

/**
 * 予約データ。
 */
class Appointment(@JvmField var appointmentId: Long) : Parcelable {

    @JvmField var title: String? = null

    lateinit var target: IContact

    @JvmField var memberIds: ArrayList<String> = ArrayList()

    @JvmField var startTime = 0L

    @JvmField var period: AppointmentPeriod

    @JvmField var type = 0

    @JvmField var remark: String? = null

    @JvmField var place: String? = null

    @JvmField var sortOrder = 0

    @JvmField var notified = false

    @JvmField var atReplySpans: MutableList<AtReplySpan>? = null

    init {
        // Starts as non-repeating; createFromParcel replaces it with the parcelled period.
        period = AppointmentPeriod(AppointmentPeriod.RepeatType.NO)
    }

    /**
     * Always true for any type other than REAL_TYPE. Example: with now = 1,000,000 ms and
     * startTime = 1,100,000 ms, the gap is 100,000 ms, which is not over 180,000, so the result is
     * false.
     */
    fun isOutsideWindow(context: Context): Boolean {
        val result: Boolean
        if (type == REAL_TYPE) {
            // 現在時刻より前、または現在時刻から3分を超えて先の予約は範囲外とする。
            val now = DateTimeUtils.getServerTimeMillis(context)
            result = startTime < now || startTime - now > 180000L
        } else {
            result = true
        }
        return result
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into an int. For id 0x100000002, id ushr 32 is 1, the xor gives
        // 0x100000003, and truncation leaves 3.
        return (appointmentId xor (appointmentId ushr 32)).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Appointment) {
            return false
        }
        return true && (appointmentId == other.appointmentId)
    }

    override fun toString(): String {
        return "Appointment(id=$appointmentId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(appointmentId)
        parcel.writeString(title)
        parcel.writeParcelable(target, flags)
        parcel.writeStringList(memberIds)
        parcel.writeLong(startTime)
        parcel.writeParcelable(period, flags)
        parcel.writeInt(type)
        parcel.writeString(remark)
        parcel.writeString(place)
        parcel.writeInt(sortOrder)
        parcel.writeByte((if (notified) 1 else 0).toByte())
        // A null span list is written as empty, so it reads back as an empty list, not null.
        parcel.writeTypedList(atReplySpans ?: ArrayList())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Appointment> = object : Parcelable.Creator<Appointment> {
            override fun createFromParcel(source: Parcel): Appointment {
                val r = Appointment(source.readLong())
                r.title = source.readString()
                @Suppress("DEPRECATION")
                r.target = source.readParcelable(IContact::class.java.classLoader)!!
                r.memberIds.clear()
                source.readStringList(r.memberIds)
                r.startTime = source.readLong()
                @Suppress("DEPRECATION")
                r.period = source.readParcelable(AppointmentPeriod::class.java.classLoader)!!
                r.type = source.readInt()
                r.remark = source.readString()
                r.place = source.readString()
                r.sortOrder = source.readInt()
                r.notified = source.readByte().toInt() != 0
                r.atReplySpans = ArrayList()
                source.readTypedList(r.atReplySpans!!, AtReplySpan.CREATOR)
                return r
            }

            override fun newArray(size: Int): Array<Appointment?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Only this type value gets the time-window check in isOutsideWindow.
         */
        const val REAL_TYPE = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
