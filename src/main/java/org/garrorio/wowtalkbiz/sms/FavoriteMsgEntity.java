/*
 * Wraps a ChatMessage3 as a list item whose view type comes from its recall date and message type,
 * and as a Parcelable that carries the message as a Bundle. Equality is delegated to the wrapped
 * message.
 */
package org.garrorio.wowtalkbiz.sms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChatMessage3;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import unnamed.PanelUtil;

public class FavoriteMsgEntity implements MultiItemEntity, Parcelable {
    public final ChatMessage3 message;

    public FavoriteMsgEntity(ChatMessage3 cm) {
        message = cm;
    }

    @Override
    public final int getItemType() {
        return getKind();
    }

    /**
     * Recall wins over type: a message with recallDate > 0 gives -1 whatever its type. Type "0" or
     * "ref" gives 2 when OGP data is present on the message or found by PanelUtil, else 1.
     */
    public final int getKind() {
        if (message.recallDate > 0) {
            return -1;
        } else if ("0".equals(message.messageType)
                || "ref".equals(message.messageType)) {
            if (message.ogpData != null || PanelUtil.getOGPData(message) != null) {
                return 2;
            } else {
                return 1;
            }
        } else if ("d".equals(message.messageType)) {
            return 6;
        } else if ("c".equals(message.messageType)) {
            return 4;
        } else if ("e".equals(message.messageType)) {
            return 5;
        } else if ("a".equals(message.messageType)) {
            return 3;
        } else if ("u".equals(message.messageType)) {
            return 7;
        } else {
            return 0;
        }
    }

    public final boolean isDisplayable() {
        int k = getKind();
        // Kinds -1, 0 and 3, meaning recalled messages, unlisted types and type "a", are not
        // displayable.
        return -1 != k && 0 != k && 3 != k;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof FavoriteMsgEntity)) {
            return false;
        }
        FavoriteMsgEntity other = (FavoriteMsgEntity) o;
        // Two entities whose message is null are never equal, even to each other.
        return message != null && other.message != null && message.equals(other.message);
    }

    @Override
    public final int hashCode() {
        // ChatMessage3 matches on any one of several keys and keeps the identity hash, so only a
        // constant agrees with equals.
        return 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Requires a non-null message; only its Bundle form is written.
        dest.writeBundle(message.toBundle());
    }

    public static Parcelable.Creator<FavoriteMsgEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public FavoriteMsgEntity createFromParcel(Parcel source) {
            // The class loader is passed so the bundle can rebuild values of app classes.
            Bundle b = source.readBundle(FavoriteMsgEntity.class.getClassLoader());
            ChatMessage3 cm = null;
            if (b != null) {
                cm = new ChatMessage3(b);
                // Favourite id and timestamp are read back separately after construction;
                // Bundle.getLong returns 0 when a key is missing.
                cm.favId = b.getLong("org.weldabex.chatmessage.extras_fav_id");
                cm.favTimestamp = b.getLong("org.weldabex.chatmessage.extras_fav_timestamp");
            }
            // A null bundle produces an entity with a null message.
            return new FavoriteMsgEntity(cm);
        }

        @Override
        public FavoriteMsgEntity[] newArray(int size) {
            return new FavoriteMsgEntity[size];
        }
    };
}
