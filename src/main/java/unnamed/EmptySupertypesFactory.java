/*
 * Supplies a one-argument function that only casts and null-checks its Boolean argument. It
 * returns a fresh supertypes holder whose raw supertypes are just the error type.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import java.util.Collection;

public final class EmptySupertypesFactory extends Lambda implements Function1 {
    public static final EmptySupertypesFactory EMPTY_FACTORY = new EmptySupertypesFactory(1);

    public EmptySupertypesFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        return new LazySupertypesClass.SupertypesHolder((Collection) AppContext.listOf(ErrorTypes.ERROR_TYPE));
    }
}
