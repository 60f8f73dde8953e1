/*
 * Acts as an annotation collection that answers lookups for a single fully qualified name. h
 * returns iK.a only when the given name equals fqNameToMatch and null otherwise, while isEmpty
 * always reports false and iteration always hands back zJ.b.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class AnnotationsMatchingFqName implements E7 {

    public final XS fqNameToMatch;

    public AnnotationsMatchingFqName(XS fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqNameToMatch");
        this.fqNameToMatch = fqName;
    }

    @Override
    public final t7 h(XS fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // Matching uses equals on XS, so a different instance with an equal name still yields
        // iK.a.
        if (fqName.equals(this.fqNameToMatch)) {
            return iK.a;
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator<t7> iterator() {
        return zJ.b;
    }

    @Override
    public final boolean q0(XS fqName) {
        // Membership is delegated to E7.b.b with this instance and the name, so it follows the
        // lookup behaviour defined here.
        return E7.b.b(this, fqName);
    }
}
