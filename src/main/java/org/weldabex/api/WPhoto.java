/*
 * Photo entry built on WFile that adds selection, caption, a crop rectangle, gallery origin,
 * album, status and MIME type. Its Creator constructs a WPhoto and calls the overridden
 * readFromParcel. That method reads WFile's fields first, then these fields in the order
 * writeToParcel appends them. thumbView is never parceled and comes back null.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.view.View;

public class WPhoto extends WFile {
    public boolean selected;
    public String caption;
    public int cropX, cropY, cropWidth, cropHeight; // 裁剪信息
    public View thumbView;
    /** Picked from the device gallery, with the gallery path it was picked under. */
    public boolean fromGallery;
    public String galleryPath;
    public long albumId;
    public int status;
    public String mimeType;

    public static Creator<WPhoto> CREATOR = new Creator<WPhoto>() {

        @Override
        public WPhoto[] newArray(int size) {
            return new WPhoto[size];
        }

        @Override
        public WPhoto createFromParcel(Parcel source) {
            WPhoto file = new WPhoto();
            file.readFromParcel(source);
            return file;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Must run first, because WFile's fields come before this class's fields in the parcel.
        super.readFromParcel(source);
        // Booleans travel as ints; only 1 reads as true.
        selected = (source.readInt() == 1);
        caption = source.readString();
        cropX = source.readInt();
        cropY = source.readInt();
        cropWidth = source.readInt();
        cropHeight = source.readInt();
        fromGallery = (source.readInt() == 1);
        galleryPath = source.readString();
        albumId = source.readLong();
        status = source.readInt();
        mimeType = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in readFromParcel, or every later
        // field is misread.
        super.writeToParcel(dest, flags);
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(caption);
        dest.writeInt(cropX); dest.writeInt(cropY);
        dest.writeInt(cropWidth); dest.writeInt(cropHeight);
        dest.writeInt(fromGallery ? 1 : 0);
        dest.writeString(galleryPath);
        dest.writeLong(albumId);
        dest.writeInt(status);
        dest.writeString(mimeType);
    }
}
