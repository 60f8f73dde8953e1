/*
 * Holds one notification time window, either the weekday or the weekend one as chosen by the
 * weekday flag, with an enabled switch, a list of repeat values and start and end times. fromJson
 * and fillJson use the same key names built from a "weekday_" or "weekend_" prefix, so both
 * windows can be read from and written into one JSON object. clone deep-copies the repeat list,
 * and writeToParcel and CREATOR keep a matching field order.
 */
package org.garrorio.wowtalkbiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * 야간 / 주말알림 설정 시각을 저장하는 객체
 */
public class NoticeTime implements Parcelable, Cloneable {

    public boolean enabled;
    // 주간인지 주말인지 여부
    public boolean weekday;

    /**
     * Repeat values are stored as plain integers, and fromJson leaves them in ascending order.
     */
    public ArrayList<Integer> repeats = new ArrayList<Integer>(); // 반복

    /**
     * The defaults span the whole day, 0:00 to 23:59, and survive only when fromJson cannot parse
     * its input.
     */
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;

    public NoticeTime() {
    }

    /**
     * The flag picks which prefixed keys are read and is stored on the result. With unparseable
     * input the result keeps the constructor defaults, disabled and with no repeats.
     */
    public static NoticeTime fromJson(String json, boolean weekday) {
        NoticeTime result = new NoticeTime();
        result.weekday = weekday;
        JsonObject jsonObject = JsonUtils.parseObject(json);
        if (jsonObject != null) {
            if (weekday) {
                // The window is enabled only when the stored int is 1, and fillJson writes it back
                // as 1 or 0.
                result.enabled = JsonUtils.optInt(0, jsonObject, "weekday_enabled") == 1;
                JsonArray repeats = JsonUtils.optArray(jsonObject, "weekday_repeats");
                if(repeats != null) {
                    for(int i=0; i<repeats.size(); i++) {
                        int repeat = JsonUtils.getIntAt(i, repeats);
                        result.repeats.add(repeat);
                    }
                }
                // Sorting after collecting means repeats that arrive as [5, 1, 3] are kept as [1,
                // 3, 5].
                Collections.sort(result.repeats);

                result.startHour = JsonUtils.optInt(0, jsonObject, "weekday_start_hour");
                result.startMinute = JsonUtils.optInt(0, jsonObject, "weekday_start_minute");
                result.endHour = JsonUtils.optInt(0, jsonObject, "weekday_end_hour");
                result.endMinute = JsonUtils.optInt(0, jsonObject, "weekday_end_minute");
            } else {
                result.enabled = JsonUtils.optInt(0, jsonObject, "weekend_enabled") == 1;
                JsonArray repeats = JsonUtils.optArray(jsonObject, "weekend_repeats");
                if(repeats != null) {
                    for(int i=0; i<repeats.size(); i++) {
                        int repeat = JsonUtils.getIntAt(i, repeats);
                        result.repeats.add(repeat);
                    }
                }

                Collections.sort(result.repeats);

                // weekend
                result.startHour = JsonUtils.optInt(0, jsonObject, "weekend_start_hour");
                result.startMinute = JsonUtils.optInt(0, jsonObject, "weekend_start_minute");
                result.endHour = JsonUtils.optInt(0, jsonObject, "weekend_end_hour");
                result.endMinute = JsonUtils.optInt(0, jsonObject, "weekend_end_minute");
            }
        }
        return result;
    }

    @Override
    public NoticeTime clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the repeats list is cloned separately; without
        // this, editing the copy's repeats would change the original too.
        NoticeTime cloned = (NoticeTime)super.clone();
        cloned.repeats = (ArrayList<Integer>) repeats.clone();
        return cloned;
    }

    /**
     * Adds this window's keys to an object the caller supplies and leaves its other properties in
     * place, so a weekday instance and a weekend instance can fill the same object.
     */
    public void fillJson(JsonObject object) {
        if(weekday) {
            //주간 설정일 경우
            object.addProperty("weekday_enabled", enabled ? 1 : 0);

            object.addProperty("weekday_start_hour", startHour);
            object.addProperty("weekday_start_minute", startMinute);
            object.addProperty("weekday_end_hour", endHour);
            object.addProperty("weekday_end_minute", endMinute);

            JsonArray array = new JsonArray();
            JsonUtils.addAll(array, repeats);
            object.add("weekday_repeats", array);
        } else {
            // week end time
            object.addProperty("weekend_enabled", enabled ? 1 : 0);

            object.addProperty("weekend_start_hour", startHour);
            object.addProperty("weekend_start_minute", startMinute);
            object.addProperty("weekend_end_hour", endHour);
            object.addProperty("weekend_end_minute", endMinute);

            JsonArray array = new JsonArray();
            JsonUtils.addAll(array, repeats);
            object.add("weekend_repeats", array);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(weekday ? 1 : 0);
        // writeList pairs with readArrayList in CREATOR, and the enabled flag, weekday flag, list
        // and four time ints must stay in this order on both sides.
        dest.writeList(repeats);

        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
    }

    public static final Parcelable.Creator<NoticeTime> CREATOR = new Parcelable.Creator<NoticeTime>() {
        @Override
        public NoticeTime createFromParcel(Parcel source) {
            NoticeTime value = new NoticeTime();
            value.enabled = source.readInt() == 1;
            value.weekday = source.readInt() == 1;
            value.repeats = source.readArrayList(Integer.class.getClassLoader());

            value.startHour = source.readInt();
            value.startMinute = source.readInt();
            value.endHour = source.readInt();
            value.endMinute = source.readInt();

            return value;
        }

        @Override
        public NoticeTime[] newArray(int size) {
            return new NoticeTime[size];
        }
    };
}
