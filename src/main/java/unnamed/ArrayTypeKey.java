/*
 * Value key pairing an AnnotationDescriptor with an array nesting depth. Two keys match only when
 * both the descriptor, compared null-tolerantly through Intrinsics.areEqual, and the depth agree.
 * hashCode and toString derive from the same two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ArrayTypeKey {
   public final AnnotationDescriptor type;
   public final int dimensions;

   public ArrayTypeKey(AnnotationDescriptor type, int dimensions) {
      this.type = type;
      this.dimensions = dimensions;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ArrayTypeKey)) {
         return false;
      }
      ArrayTypeKey key = (ArrayTypeKey) other;
      AnnotationDescriptor otherType = key.type;
      if (!Intrinsics.areEqual(this.type, otherType)) {
         return false;
      }
      return this.dimensions == key.dimensions;
   }

   @Override
   public final int hashCode() {
      // Folds the depth into the descriptor's hash: a descriptor hashing to 7 with depth 2 gives 7
      // * 31 + 2 = 219.
      return this.type.hashCode() * 31 + this.dimensions;
   }

   @Override
   public final String toString() {
      // Wraps the descriptor in one "kotlin/Array<" per dimension and closes each with ">". A
      // descriptor printing as T with dimensions 2 yields kotlin/Array<kotlin/Array<T>>, and a
      // depth of 0 or less yields just T.
      StringBuilder builder = new StringBuilder();
      int closed = 0;
      int opened = 0;
      int dimensions;
      while (true) {
         dimensions = this.dimensions;
         if (opened >= dimensions) {
            break;
         }
         builder.append("kotlin/Array<");
         opened++;
      }

      builder.append(this.type);
      for (; closed < dimensions; closed++) {
         builder.append(">");
      }

      String result = builder.toString();
      Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
      return result;
   }
}
