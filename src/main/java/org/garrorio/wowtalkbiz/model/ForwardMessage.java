/*
 * Parcelable message being forwarded, carrying its type, favorite id, raw content, attached file,
 * media paths and URI, and optional link preview. writeToParcel and CREATOR must list the fields
 * in the same order. clearFileExpiration rewrites the JSON content of "u" messages, and getContent
 * unwraps the inner content of "ref" messages.
 */
package org.garrorio.wowtalkbiz.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.weldabex.api.WFile;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;

public class ForwardMessage implements Parcelable {
    public boolean isTransfer;
    public String msgType;
    public long favoriteId;
    public String content;
    public OGPData ogp;
    public WFile file;
    public String thumbPath;
    public String mediaPath;
    public String originalFileName;
    public Uri mediaUri;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    public static Parcelable.Creator<ForwardMessage> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            ForwardMessage ret = new ForwardMessage();
            // The boolean travels as an int: 1 reads as true and anything else reads as false.
            ret.isTransfer = 1 == source.readInt();
            ret.msgType = source.readString();
            ret.favoriteId = source.readLong();
            ret.content = source.readString();
            ret.file = source.readParcelable(WFile.class.getClassLoader());
            ret.thumbPath = source.readString();
            ret.mediaPath = source.readString();
            ret.originalFileName = source.readString();
            ret.mediaUri = source.readParcelable(Uri.class.getClassLoader());
            ret.ogp = source.readParcelable(OGPData.class.getClassLoader());

            return ret;
        }

        @Override
        public Object[] newArray(int size) {
            return new ForwardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isTransfer ? 1 : 0);
        dest.writeString(msgType);
        dest.writeLong(favoriteId);
        dest.writeString(content);
        dest.writeParcelable(file, flags);
        dest.writeString(thumbPath);
        dest.writeString(mediaPath);
        dest.writeString(originalFileName);
        dest.writeParcelable(mediaUri, flags);
        dest.writeParcelable(ogp, flags);
    }

    /**
     *  파일전송기능 시 file_expiration_timestamp 속성을 0으로 초기화한다.
     */
    public void clearFileExpiration() {

        // Messages of any type other than "u" return without touching content.
        if(!"u".equals(msgType)) {
            return;
        }

        if(TextUtils.isEmpty(content)) {
            Logger2.log(ForwardMessage.class.getSimpleName(), "#clearFileExpiration, content is " + content);
            return;
        }

        // Gson's addProperty replaces an existing value, so {"file_expiration_timestamp":1700}
        // becomes {"file_expiration_timestamp":0}; if parsing yields null, the content stays as it
        // was.
        JsonObject json = JsonUtils.parseObject(content);
        if(json != null) {
            json.addProperty("file_expiration_timestamp", 0);
            content = json.toString();
        }
    }

    /**
     *  reference 타입 type 은 감싸진 json 에서 content 만 가져온다.
     */
    public String getContent(){
        // For "ref" messages, content holds a wrapping JSON object, and its "content" member is
        // returned with an empty string as the fallback. Other types return the raw content field.
        if("ref".equals(msgType)) {
            JsonObject json = JsonUtils.parseObject(this.content);
            return JsonUtils.optString(json, "content", "");
        } else {
            return content;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("isTransfer ").append(isTransfer)
                .append(", msgType ").append(msgType)
                .append(", favoriteId ").append(favoriteId)
                .append(", content ").append(content)
                .append(", thumb_path ").append(thumbPath)
                .append(", media_path ").append(mediaPath)
                .append(", original_file_name ").append(originalFileName)
                .append(", ogp ").append(ogp);

        return sb.toString();
    }
}
