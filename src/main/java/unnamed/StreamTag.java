/*
 * Immutable value identified by a non-empty id, two formats and two integer dimensions, with
 * equality and hashing over all five fields.
 */
package unnamed;

import android.text.TextUtils;

public final class StreamTag {
    public final String id;
    public final androidx.media3.common.h inputFormat;
    public final androidx.media3.common.h outputFormat;
    public final int widthValue;
    public final int heightValue;

    public StreamTag(String id, androidx.media3.common.h inputFormat, androidx.media3.common.h outputFormat, int widthValue, int heightValue) {
        // rB.n is called with whether width or height is zero, before the id is examined.
        rB.n(widthValue == 0 || heightValue == 0);
        // A null id also counts as empty and throws IllegalArgumentException.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException();
        }
        this.id = id;
        // getClass() makes a null format throw NullPointerException before it is stored.
        inputFormat.getClass();
        this.inputFormat = inputFormat;
        outputFormat.getClass();
        this.outputFormat = outputFormat;
        this.widthValue = widthValue;
        this.heightValue = heightValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        return StreamTag.class == obj.getClass()
                && this.widthValue == ((StreamTag) obj).widthValue
                && this.heightValue == ((StreamTag) obj).heightValue
                && this.id.equals(((StreamTag) obj).id)
                && this.inputFormat.equals(((StreamTag) obj).inputFormat)
                && this.outputFormat.equals(((StreamTag) obj).outputFormat);
    }

    @Override
    public final int hashCode() {
        // The hash starts from 527 and folds in width and height with factor 31. For example,
        // width 2 and height 0 give ((527 + 2) * 31 + 0) * 31 = 508369. That value is then
        // combined with the id, then the input format, then the output format.
        return this.outputFormat.hashCode() + ((this.inputFormat.hashCode() + ColorUtil.combineHash(((((527 + this.widthValue) * 31) + this.heightValue) * 31), 31, this.id)) * 31);
    }
}
