/*
 * Writes and reads values in a Parcel that is split into fields, each starting with a header
 * holding the field's total size and its id. On the write side, writeFieldHeader reserves a size
 * slot and closeField later returns to fill it in. On the read side, seekToKey jumps from header
 * to header by the stored sizes until it reaches the requested id. Child helpers share the same
 * Parcel and the three caches, and each covers a narrower range.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public final class ParcelHelper extends ParcelBase {

    public final Parcel parcel;
    public final int startPosition;
    /**
     * Exclusive end of this helper's range; seekToKey reads no header at or beyond it.
     */
    public final int endPosition;

    /**
     * Offset of the next field header to read; it starts at the range start and moves forward by
     * each field's stored size.
     */
    public int nextFieldPosition;
    /**
     * -1 until a header has been read.
     */
    public int nextFieldId = -1;

    public int currentFieldIndex = -1;
    /**
     * Maps a field id to the offset of its size slot, which closeField fills in.
     */
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    public final String indent;

    public ParcelHelper(Parcel parcel) {
        // Covers the Parcel from its current position to its data size, with no indent and empty
        // caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new CompactMap<String, Method>(),
                new CompactMap<String, Method>(),
                new CompactMap<String, Class>());
    }

    public ParcelHelper(
            Parcel parcel,
            int startPosition,
            int endPosition,
            String indent,
            CompactMap<String, Method> readMethodCache,
            CompactMap<String, Method> writeMethodCache,
            CompactMap<String, Class> parcelizerCache) {
        super(readMethodCache, writeMethodCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        nextFieldPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelHelper createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int nextFieldPosition = this.nextFieldPosition;
        // If no header has been consumed yet, the child keeps this helper's end; otherwise it ends
        // where the next field header begins.
        int endPosition = nextFieldPosition == startPosition ? this.endPosition : nextFieldPosition;
        // Indent grows by two spaces for each level of nesting.
        String indent = this.indent + "  ";

        return new ParcelHelper(
                parcel,
                dataPosition,
                endPosition,
                indent,
                this.readMethodCache,
                this.writeMethodCache,
                this.parcelizerCache);
    }

    // Writes the size of the field that is currently open into its header.
    public final void closeField() {
        int index = currentFieldIndex;
        if (index >= 0) {
            int offset = fieldOffsets.get(index);
            Parcel parcel = this.parcel;
            int position = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The size is measured from the size slot, so it includes both header ints. Example: a
            // header at 100 with 12 bytes of data ends at 120 and stores 20. The position is
            // restored afterwards so that writing continues.
            parcel.writeInt(position - offset);
            parcel.setDataPosition(position);
        }
    }

    @Override
    public final void writeFieldHeader(int fieldId) {
        // Opening a field closes the previous one; the last field still needs an explicit
        // closeField call.
        closeField();
        currentFieldIndex = fieldId;
        fieldOffsets.put(fieldId, parcel.dataPosition());
        // Placeholder for the size, overwritten by closeField.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public final boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        int length = parcel.readInt();
        // A length of -1, which writeByteArray writes for null, gives null back.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        ClassLoader loader = ParcelHelper.class.getClassLoader();
        return parcel.readParcelable(
                loader);
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final boolean seekToKey(int fieldId) {
        // Walk the field headers until the id is found or a larger id is reached.
        while (true) {
            int nextFieldPosition = this.nextFieldPosition;

            if (nextFieldPosition >= endPosition) {
                return nextFieldId == fieldId;
            }
            int i = nextFieldId;
            if (i == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings, not as numbers. Example: seeking id 9 while the
            // current id is 10, "10" sorts before "9", so the walk continues.
            if (String.valueOf(i).compareTo(String.valueOf(fieldId)) <= 0) {
                Parcel parcel = this.parcel;
                // Reading the header leaves the position at the field's contents, and adding the
                // size, which includes the header, lands on the next header.
                parcel.setDataPosition(nextFieldPosition);
                int fieldSize = parcel.readInt();
                nextFieldId = parcel.readInt();
                this.nextFieldPosition += fieldSize;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void writeBoolean(boolean value) {
        // Written as an int 1 or 0; readBoolean treats any non-zero value as true.
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        Parcel parcel = this.parcel;
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String value) {
        parcel.writeString(value);
    }
}
