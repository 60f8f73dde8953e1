/*
 * Callback invoked with a proto message and the name resolver, type table and type deserializer
 * needed to read it. Defaults.EMPTY is a shared visitor that does nothing. It only null-checks
 * proto, typeTable and typeDeserializer, and leaves nameResolver unchecked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface ProtoVisitor {
    void visit(ProtoMessage proto, NameResolver nameResolver, TypeTable typeTable, TypeDeserializer typeDeserializer);

    public final class Defaults {
        public static final NoOpVisitor EMPTY = new NoOpVisitor();

        public static final class NoOpVisitor implements ProtoVisitor {
            @Override
            public final void visit(ProtoMessage proto, NameResolver nameResolver, TypeTable typeTable, TypeDeserializer typeDeserializer) {
                Intrinsics.checkNotNullParameter(proto, "proto");
                Intrinsics.checkNotNullParameter(typeTable, "typeTable");
                Intrinsics.checkNotNullParameter(typeDeserializer, "typeDeserializer");
            }
        }
    }
}
