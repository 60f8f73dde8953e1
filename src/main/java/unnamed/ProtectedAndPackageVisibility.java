/*
 * Defines a single shared visibility object named protected_and_package, passing true to the w81
 * constructor, with fixed results for its three overridden methods.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProtectedAndPackageVisibility extends w81 {
    public static final ProtectedAndPackageVisibility PROTECTED_AND_PACKAGE = new ProtectedAndPackageVisibility("protected_and_package", true);

    public ProtectedAndPackageVisibility(String str, boolean z) {
        super(str, z);
    }

    @Override
    public final w81 c() {
        return v81.g.c;
    }

    @Override
    public final Integer a(w81 visibility) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        // Returns 0 for an equal visibility, null for v81.b.c, 1 for v81.e.c or v81.f.c, and -1
        // for any other. Equality is checked first.
        if (equals(visibility)) {
            return 0;
        }
        if (visibility == v81.b.c) {
            return null;
        }
        Pe0 pe0 = v81.a;
        return visibility == v81.e.c || visibility == v81.f.c ? 1 : -1;
    }

    @Override
    public final String b() {
        return "protected/*protected and package*/";
    }
}
