/*
 * Describes how an appointment repeats: a RepeatType plus day-of-month, day-of-week and
 * week-in-month values. Equality and hash use only repeatType, so two periods with different days
 * compare equal. PeriodFactory fills the day fields from a timestamp. The four ints are parcelled
 * in a fixed order, and PeriodCreator reads them back in that order.
 */
package org.garrorio.wowtalkbiz.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * 予約時刻の周期設定。
 */
class AppointmentPeriod : Parcelable {

    /**
     * 日付の設定
     * (例: 7日), 1-31
     */
    var dayOfMonth: Int = 0

    /**
     * 曜日の設定
     * (例: 日曜日 = 1, 1-7)
     */
    var dayOfWeek: Int = 0

    /**
     * 当月の第何週
     */
    var weekInMonth: Int = 1

    var repeatType = RepeatType.NO

    constructor()

    constructor(period: RepeatType) {
        this.repeatType = period
    }

    /**
     * This constructor leaves repeatType as NO.
     */
    constructor(dayOfMonth: Int, dayOfWeek: Int, weekInMonth: Int) {
        this.dayOfMonth = dayOfMonth
        this.dayOfWeek = dayOfWeek
        this.weekInMonth = weekInMonth
    }

    enum class RepeatType(val value: Int) {
        NO(1),
        EVERY_DAY(2),
        EVERY_WORKING_DAY(3),
        ONCE_WEEK(4),
        ONCE_MONTH_TH_WEEK(5),
        ONCE_MONTH_LAST_WEEK(6),
        ONCE_MONTH_DAY(7);

        companion object {
            /**
             * Unknown numbers fall back to NO instead of failing. This overload takes the int
             * value, while the enum's built-in valueOf takes a name.
             */
            fun valueOf(v: Int): RepeatType = values().firstOrNull { it.value == v } ?: NO
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AppointmentPeriod) {
            return false
        }
        return repeatType == other.repeatType
    }

    override fun hashCode(): Int {
        return repeatType.value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dayOfMonth)
        dest.writeInt(dayOfWeek)
        dest.writeInt(weekInMonth)
        dest.writeInt(repeatType.value)
    }

    object PeriodFactory {
        /**
         * タイムゾーン付きの日時を元に、周期設定を作成する。
         *
         * @param tz        タイムゾーン
         * @param timestamp 日時の longint
         * @return 周期設定。3 つのフィールドがセットされた周期設定が戻る。
         */
        fun createFromTime(typeValue: Int, tz: Int, timestamp: Long): AppointmentPeriod {

            val type = RepeatType.valueOf(typeValue)

            val p = AppointmentPeriod(type)


            val cal = Calendar.getInstance(SimpleTimeZone(tz, TimeZone.getDefault().id))
            cal.timeInMillis = timestamp
            p.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
            p.dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
            p.weekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH)
            return p
        }
    }

    class PeriodCreator : Parcelable.Creator<AppointmentPeriod> {
        override fun createFromParcel(parcel: Parcel): AppointmentPeriod {
            val r = AppointmentPeriod()
            r.dayOfMonth = parcel.readInt()
            r.dayOfWeek = parcel.readInt()
            r.weekInMonth = parcel.readInt()
            // Fields are read in the same order writeToParcel wrote them.
            r.repeatType = RepeatType.valueOf(parcel.readInt())
            return r
        }

        override fun newArray(size: Int): Array<AppointmentPeriod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PeriodCreator()
    }
}
