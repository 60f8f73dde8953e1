/*
 * Wraps a SimpleType so that it reports itself as not nullable while keeping the wrapped type for
 * everything else. Attribute changes and delegate replacement build a new wrapper around the
 * changed delegate. Asking for a nullable version unwraps to the delegate's nullable form.
 * createScope turns a replacement type into a non-null form, wrapping any bound that was nullable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingSimpleType extends WrappedSimpleType implements ReplaceableType {
   public final SimpleType delegate;

   public DelegatingSimpleType(SimpleType delegate) {
      super();
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      this.delegate = delegate;
   }

   @Override
   public final boolean isMarkedNullable() {
      // Always false, whatever the nullability of the delegate.
      return false;
   }

   /**
    * Types that are neither nullable nor type parameters come back unchanged. A SimpleType is made
    * non-null and wrapped again only if it was nullable. A FlexibleType gets the same treatment on
    * each bound and is rebuilt keeping the original enhancement. Any other type throws
    * IllegalStateException.
    */
   @Override
   public final ConfigBuilder createScope(KotlinType replacement) {
      Intrinsics.checkNotNullParameter(replacement, "replacement");
      ConfigBuilder origin = replacement.getExpandedType();
      if (!TypeChecks.isNullableType(origin) && !TypeChecks.isTypeParameter(origin)) {
         return origin;
      }
      ConfigBuilder result;
      if (origin instanceof SimpleType) {
         SimpleType simpleType = (SimpleType)origin;
         SimpleType notNullType = simpleType.makeNullableAsSpecified(false);
         result = notNullType;
         if (TypeChecks.isNullableType(simpleType)) {
            result = new DelegatingSimpleType(notNullType);
         }
      } else {
         if (!(origin instanceof FlexibleType)) {
            throw new IllegalStateException(("Incorrect type: " + origin).toString());
         }

         FlexibleType flexibleType = (FlexibleType)origin;
         SimpleType lowerBound = flexibleType.lowerBound;
         SimpleType lowerNotNull = lowerBound.makeNullableAsSpecified(false);
         SimpleType lower = TypeChecks.isNullableType(lowerBound) ? new DelegatingSimpleType(lowerNotNull) : lowerNotNull;
         SimpleType upperBound = flexibleType.upperBound;
         SimpleType upperNotNull = upperBound.makeNullableAsSpecified(false);
         result = TypeEnhancement.inheritEnhancement(TypeFactory.flexibleType(lower, TypeChecks.isNullableType(upperBound) ? new DelegatingSimpleType(upperNotNull) : upperNotNull), TypeEnhancement.getEnhancement(origin));
      }

      return result;
   }

   @Override
   public final ConfigBuilder withAttributes(AttributeSet2 newAttributes) {
      Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
      return new DelegatingSimpleType(this.delegate.replaceAttributes(newAttributes));
   }

   @Override
   public final SimpleType makeNullableAsSpecified(boolean newNullability) {
      // true returns the delegate's nullable type, dropping this wrapper; false keeps this, which
      // already reports non-null.
      return newNullability ? this.delegate.makeNullableAsSpecified(true) : this;
   }

   @Override
   public final SimpleType replaceAttributes(AttributeSet2 newAttributes) {
      Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
      return new DelegatingSimpleType(this.delegate.replaceAttributes(newAttributes));
   }

   @Override
   public final SimpleType getDelegate() {
      return this.delegate;
   }

   @Override
   public final WrappedSimpleType replaceDelegate(SimpleType delegate) {
      return new DelegatingSimpleType(delegate);
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
