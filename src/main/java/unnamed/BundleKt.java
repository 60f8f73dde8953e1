/*
 * Builds an Android Bundle from key/value pairs. It tests each value's runtime type in a fixed
 * order and calls the matching typed put method. A null value is stored through putString, and
 * object arrays are routed by their element type. A value that matches no branch throws
 * IllegalArgumentException naming its class and key. A repeated key overwrites the earlier entry,
 * because each put replaces what the key held.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import java.io.Serializable;

public final class BundleKt {
    public static final Bundle bundleOf(Pair2<String, ? extends Object>... pair2Arr) {
        // The initial capacity is the pair count, allowing one entry per pair; duplicate keys
        // leave the bundle with fewer entries than that.
        Bundle bundle = new Bundle(pair2Arr.length);
        for (Pair2<String, ? extends Object> pair2 : pair2Arr) {
            String str = (String) pair2.first;
            Object component2 = pair2.second;
            // A null value is written with putString, so the key is present with a null value
            // rather than missing.
            if (component2 == null) {
                bundle.putString(str, null);
            } else if (component2 instanceof Boolean) {
                bundle.putBoolean(str, ((Boolean) component2).booleanValue());
            } else if (component2 instanceof Byte) {
                bundle.putByte(str, ((Number) component2).byteValue());
            } else if (component2 instanceof Character) {
                bundle.putChar(str, ((Character) component2).charValue());
            } else if (component2 instanceof Double) {
                bundle.putDouble(str, ((Number) component2).doubleValue());
            } else if (component2 instanceof Float) {
                bundle.putFloat(str, ((Number) component2).floatValue());
            } else if (component2 instanceof Integer) {
                bundle.putInt(str, ((Number) component2).intValue());
            } else if (component2 instanceof Long) {
                bundle.putLong(str, ((Number) component2).longValue());
            } else if (component2 instanceof Short) {
                bundle.putShort(str, ((Number) component2).shortValue());
            } else if (component2 instanceof Bundle) {
                bundle.putBundle(str, (Bundle) component2);
            } else if (component2 instanceof CharSequence) {
                bundle.putCharSequence(str, (CharSequence) component2);
            } else if (component2 instanceof Parcelable) {
                bundle.putParcelable(str, (Parcelable) component2);
            } else if (component2 instanceof boolean[]) {
                bundle.putBooleanArray(str, (boolean[]) component2);
            } else if (component2 instanceof byte[]) {
                bundle.putByteArray(str, (byte[]) component2);
            } else if (component2 instanceof char[]) {
                bundle.putCharArray(str, (char[]) component2);
            } else if (component2 instanceof double[]) {
                bundle.putDoubleArray(str, (double[]) component2);
            } else if (component2 instanceof float[]) {
                bundle.putFloatArray(str, (float[]) component2);
            } else if (component2 instanceof int[]) {
                bundle.putIntArray(str, (int[]) component2);
            } else if (component2 instanceof long[]) {
                bundle.putLongArray(str, (long[]) component2);
            } else if (component2 instanceof short[]) {
                bundle.putShortArray(str, (short[]) component2);
            } else if (component2 instanceof Object[]) {
                Class<?> componentType = component2.getClass().getComponentType();
                Intrinsics.checkNotNull(componentType);
                if (Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(str, (Parcelable[]) component2);
                } else if (String.class.isAssignableFrom(componentType)) {
                    bundle.putStringArray(str, (String[]) component2);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(str, (CharSequence[]) component2);
                } else if (Serializable.class.isAssignableFrom(componentType)) {
                    // The whole array is stored as one Serializable value; every Java array
                    // implements Serializable.
                    bundle.putSerializable(str, (Serializable) component2);
                } else {
                    // This branch is reached for arrays such as Object[], whose element type is
                    // neither Parcelable, CharSequence nor Serializable.
                    String canonicalName = componentType.getCanonicalName();
                    throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \"" + str + "\"");
                }
            } else if (component2 instanceof Serializable) {
                // This check comes after the array and Parcelable checks and before IBinder, Size
                // and SizeF. A value that is Serializable and also one of those later types is
                // therefore stored here.
                bundle.putSerializable(str, (Serializable) component2);
            } else if (component2 instanceof IBinder) {
                bundle.putBinder(str, (IBinder) component2);
            } else if (component2 instanceof Size) {
                BundleSizeHelper.putSize(bundle, str, (Size) component2);
            } else if (component2 instanceof SizeF) {
                BundleSizeHelper.putSizeF(bundle, str, (SizeF) component2);
            } else {
                // This branch is reached by any value outside all the types above, for example a
                // plain Object.
                String canonicalName2 = component2.getClass().getCanonicalName();
                throw new IllegalArgumentException("Illegal value type " + canonicalName2 + " for key \"" + str + "\"");
            }
        }
        return bundle;
    }
}
