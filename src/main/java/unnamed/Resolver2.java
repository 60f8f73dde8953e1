/*
 * Extends Resolver with two version-aware lookups returning a resolved result. Result has two
 * subtypes: Resolved holds the target class, Unresolved holds nothing.
 */
package unnamed;

public interface Resolver2 extends Resolver {

    public static abstract class Result {

        public static final class Resolved extends Result {

            public final BinaryClass target;

            public Resolved(ReflectBinaryClass value) {
                this.target = value;
            }
        }

        public static final class Unresolved extends Result {
        }
    }

    Result.Resolved resolveFirst(ConversationInfo conversationInfo, MetadataVersion version);

    Result.Resolved resolveSecond(SourceClass source, MetadataVersion version);
}
