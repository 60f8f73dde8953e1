/*
 * Carries the metadata of a voice clip, as the class comment lists, and moves it across a Parcel.
 * Every field starts as null until it is assigned or read.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * fileName: 音频文件名
 * checksum: 校验值
 * codec: 格式
 * durationMs: 时长(ms)
 * messageId: 唯一标识
 *
 */
public class PTTMessage implements Parcelable {

    public String messageId = null;
    public String fileName = null;
    public String checksum = null;
    public String codec = null;
    public Long   durationMs = null;

    public PTTMessage() {
    }

    /** 供反序列化使用，字段保持默认值。 */
    public PTTMessage(int ignored) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes four strings and then one long. createFromParcel reads them back in the same
        // order and boxes the long again into durationMs.
        dest.writeString(messageId);
        dest.writeString(fileName);
        dest.writeString(checksum);
        dest.writeString(codec);
        dest.writeLong(durationMs);
    }

    public static final Parcelable.Creator<PTTMessage> CREATOR = new Parcelable.Creator<PTTMessage>() {

        @Override
        public final PTTMessage createFromParcel(Parcel source) {

            // Uses the int constructor, which leaves every field null until the reads below fill
            // them.
            PTTMessage v = new PTTMessage(0);

            v.messageId = source.readString();
            v.fileName = source.readString();
            v.checksum = source.readString();
            v.codec = source.readString();
            v.durationMs = source.readLong();
            return v;
        }

        @Override
        public final PTTMessage[] newArray(int size) {
            return new PTTMessage[size];
        }
    };
}
