/*
 * Holds small static helpers for building strings, reading a binder from a Parcel, indexing a list
 * from its end, closing cursors and logging. Instance methods act as fixed callbacks: reading a
 * long from a cursor's next row, scaling a view from an animator, and setting spanned text.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import org.weldabex.api.ChatDatabase;

public final class ChannelBindingHelpers {
    public final int kind;

    public ChannelBindingHelpers(int kind) {
        this.kind = kind;
    }

    public static int offsetByLength(int offset, String text) {
        // String.valueOf turns a null text into "null", so it adds 4; offset 3 with "ab" gives 5.
        return String.valueOf(text).length() + offset;
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not touch it after this call.
        parcel.recycle();
        return wrapper;
    }

    public static Object getFromEnd(int fromEnd, List list) {
        // fromEnd 1 returns the last element; 0 or a value above the size throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    public static String appendClassName(Class cls, String prefix) {
        // The class is appended through its toString, so the text includes a "class " or
        // "interface " prefix before the name.
        return new StringBuilder(prefix).append(cls).toString();
    }

    public static String appendValue(Object value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        // The returned string is the builder's whole content, including whatever it held before.
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        // Calling toString on first throws NullPointerException for a null first, while a null
        // second is appended as "null".
        sb.append(first.toString());
        sb.append(second);
        return sb.toString();
    }

    public static void closeCursorsAndNotify(Cursor cursor, Cursor secondCursor, ChatDatabase database) {
        ChatDatabase.closeCursor(cursor);
        ChatDatabase.closeCursor(secondCursor);
        // The database pointer is released only after both cursors are closed.
        database.releasePtr();
    }

    public static void logBuilt(StringBuilder sb, String part, String tag) {
        sb.append(part);
        Logger2.log(tag, sb.toString());
    }

    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // Each call advances the cursor one row and returns that row's first column; null means no
        // rows remain.
        if (!cursor.moveToNext()) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    public boolean isActive() {
        return false;
    }

    public void update(ValueAnimator valueAnimator, View view) {
        // The animated value must be a Float; the same value on both axes gives uniform scaling.
        Float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f);
        view.setScaleY(f);
    }

    public void onTextSpansReady(TextView textView, SpannableStringBuilder spannableStringBuilder) {
        textView.setText(spannableStringBuilder);
    }

    public void release() {
    }
}
