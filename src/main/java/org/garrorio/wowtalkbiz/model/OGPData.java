/*
 * Link preview data holding a title, description, image, url, wrapped url and content url as
 * strings. writeToParcel writes the six strings in one fixed order, CREATOR reads them back in
 * that same order, and toString renders them in a bracketed form for logs.
 */
package org.garrorio.wowtalkbiz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OGPData implements Parcelable {

    public String title;
    public String description;
    public String image;
    public String url;
    public String wrappedUrl;
    public String contentUrl;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Open Graph Data: ");
        sb.append("[title:").append(title).append(", ");
        sb.append("desc:").append(description).append(", ");
        sb.append("image:").append(image).append(", ");
        sb.append("url:").append(url).append(", ");
        sb.append("wrapped_url:").append(wrappedUrl).append(", ");
        sb.append("content_url:").append(contentUrl).append("]");
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and reads back as null, so a partly filled
        // preview survives the round trip.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(wrappedUrl);
        dest.writeString(contentUrl);
    }

    public static final Parcelable.Creator<OGPData> CREATOR = new Parcelable.Creator<OGPData>() {
        @Override
        public OGPData createFromParcel(Parcel source) {
            // Reading must follow the write order exactly, because Parcel strings carry no names;
            // swapping two lines would swap those fields.
            OGPData ret = new OGPData();
            ret.title = source.readString();
            ret.description = source.readString();
            ret.image = source.readString();
            ret.url = source.readString();
            ret.wrappedUrl = source.readString();
            ret.contentUrl = source.readString();
            return ret;
        }

        @Override
        public OGPData[] newArray(int size) {
            return new OGPData[size];
        }
    };
}
