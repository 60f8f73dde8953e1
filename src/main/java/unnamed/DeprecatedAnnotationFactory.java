/*
 * Stateless supplier, shared through INSTANCE, that builds a one-entry map from the standard
 * deprecated-annotation name to the message string "Deprecated in Java".
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class DeprecatedAnnotationFactory extends Lambda implements ResultSupplier {
    public static final DeprecatedAnnotationFactory INSTANCE = new DeprecatedAnnotationFactory(0);

    @Override
    public final Object getResult() {
        return MapUtils.singletonMapFrom(new Pair2<>(StandardNames.DEPRECATED, new StringValue("Deprecated in Java")));
    }

    public DeprecatedAnnotationFactory(int i) {
        super(i);
    }
}
