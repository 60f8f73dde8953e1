/*
 * Immutable slice of a pie chart with a value, color, label, answered flag and detail strings. One
 * constructor builds answered slices from values the caller gives. The other builds an unanswered
 * slice with the red color resource and a fixed label. Parceling round-trips all five fields, and
 * CREATOR picks the constructor from the answered flag.
 */
package org.garrorio.wowtalkbiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;

public class PiePiece implements Parcelable {
    public final float value;
    public final int color;
    public final String label;
    public final boolean answered;
    public final List<String> details;

    public static Parcelable.Creator<PiePiece> CREATOR = new Creator<PiePiece>() {
        @Override
        public PiePiece createFromParcel(Parcel in) {
            float value = in.readFloat();
            int color = in.readInt();
            ArrayList<String> details = new ArrayList<>();
            in.readList(details, String.class.getClassLoader());
            String label = in.readString();
            boolean answered = in.readInt() != 0;
            // For unanswered slices the parceled color and label are read but dropped, because the
            // unanswered constructor sets them again.
            return answered ? new PiePiece(value, color, label, details) : new PiePiece(value, details);
        }

        @Override
        public PiePiece[] newArray(int size) {
            return new PiePiece[size];
        }
    };

    public PiePiece(float value, int color, String label, List<String> details){
        this.value = value;
        this.color = color;
        this.label = label;
        this.details = details;
        this.answered = true;
    }

    public PiePiece(float value, ArrayList<String> details){
        this.value = value;
        // Holds a color resource id, not a resolved color value.
        this.color = R.color.red;
        this.label = "\u672a\u56de\u7b54";
        this.details = details;
        this.answered = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is value, color, details, label, answered, and CREATOR reads it back the same way.
        dest.writeFloat(this.value);
        dest.writeInt(this.color);
        dest.writeList(details);
        dest.writeString(label);
        dest.writeInt(answered ? 1 : 0);
    }
}
