/*
 * Serialized form of an enum entries list that stores only the enum class; readResolve rebuilds
 * the entries from that class's constants when the object is deserialized.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesSerializer<E extends Enum<E>> implements Serializable {
    private static final long serialVersionUID = 0L;

    public final Class<E> enumClass;

    public EnumEntriesSerializer(E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        // The array's component type is the enum class, so a Color[] gives Color.class even when
        // the array is empty.
        Class<?> componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.enumClass = (Class<E>) componentType;
    }

    private final Object readResolve() {
        Object[] enumConstants = this.enumClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return EnumEntriesKt.enumEntries((Enum[]) enumConstants);
    }
}
