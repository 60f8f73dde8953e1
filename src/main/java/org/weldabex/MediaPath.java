/*
 * Parcelable record of a media file path, flagged by whether it came from a copy; the two-String
 * constructor also records the original name and always sets the flag.
 */
package org.weldabex;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPath implements Parcelable {
	public String path, originalName;
	public boolean fromCopy;

	/**
	 * @param directPath
	 * @param isFromCopy 是否为拷贝得到的
	 */
	public MediaPath(String directPath, boolean isFromCopy) {
		this.path = directPath;
		this.fromCopy = isFromCopy;
	}

	// 用于保存拷贝的图片，同时记录原始名字
	public MediaPath(String copyPath, String originalPath) {
		this.path = copyPath;
		this.originalName = originalPath;
		this.fromCopy = true;
	}

	public MediaPath() {
	}
	@Override
	public final String toString() {
		return "MediaPath{" +
				"path='" + path + '\'' +
				", originalName='" + originalName + '\'' +
				", isFromCopy=" + fromCopy +
				'}';
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The flag goes out as one byte, 1 or 0, and createFromParcel reads these two values in
		// the same order, treating any non-zero byte as true.
		dest.writeString(path);
		dest.writeByte((byte) (fromCopy ? 1 : 0));
	}

	public static final Parcelable.Creator<MediaPath> CREATOR = new Parcelable.Creator<>() {
		public MediaPath createFromParcel(Parcel in) {
			MediaPath o = new MediaPath();
			o.path = in.readString();
			o.fromCopy = in.readByte() != 0;
			return o;
		}
		public MediaPath[] newArray(int size) {
			return new MediaPath[size];
		}
	};
}
