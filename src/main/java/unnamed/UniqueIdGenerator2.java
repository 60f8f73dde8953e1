/*
 * Makes a string id from a random UUID taken from RandomUuidFunction. The UUID text passes through
 * iU0.x(uuid, "-", "") and is lowercased under Locale.ROOT, and the constructor computes the id
 * once and stores it. The position starts at -1.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.UUID;

public final class UniqueIdGenerator2 {
    public GeneratorCallback callback;
    public final boolean enabled;
    public final String id;
    public int position;
    public final ColorInterpolator uuidGenerator;
    public final ResultSupplier<UUID> uuidSource;

    public UniqueIdGenerator2(boolean enabled, ColorInterpolator uuidGenerator) {
        RandomUuidFunction uuidSource = RandomUuidFunction.randomUuidFunction;
        this.enabled = enabled;
        this.uuidGenerator = uuidGenerator;
        // uuidSource must be set before generateId runs on the next line, because generateId reads
        // it; otherwise it would throw a NullPointerException.
        this.uuidSource = uuidSource;
        this.id = generateId();
        this.position = -1;
    }

    public final String generateId() {
        String uuid = this.uuidSource.getResult().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "uuidGenerator().toString()");
        // Locale.ROOT keeps lowercasing the same on every device, whatever the default language
        // rules are.
        String lowerCase = iU0.x(uuid, "-", "").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return lowerCase;
    }
}
