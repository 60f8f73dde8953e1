/*
 * Chains several transformations into one. transform feeds each output into the next in list
 * order, and the disk cache key is built from every member in the same order. Equality and hash
 * code follow the ordered list, so the same transformations in another order count as different.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiTransformation<T> implements Transformation<T> {
   public final List transformations;

   @SafeVarargs
   public MultiTransformation(Transformation<T>... transformations) {
      // An empty array is rejected here, so transform always runs at least one step.
      if (transformations.length == 0) {
         throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
      } else {
         this.transformations = (List) Arrays.asList(transformations);
      }
   }

   @Override
   public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
      Resource previous = resource;
      Iterator iterator = this.transformations.iterator();

      while(iterator.hasNext()) {
         Resource transformed = ((Transformation)iterator.next()).transform(context, previous, outWidth, outHeight);
         // Recycle intermediate results that are neither the input nor the new output.
         if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
            previous.recycle();
         }

         previous = transformed;
      }

      return previous;
   }

   @Override
   public final void updateDiskCacheKey(MessageDigest messageDigest) {
      // Each member writes into the same digest in list order, so the key changes if the order
      // changes.
      Iterator iterator = this.transformations.iterator();

      while(iterator.hasNext()) {
         ((Transformation)iterator.next()).updateDiskCacheKey(messageDigest);
      }

   }

   @Override
   public final boolean equals(Object o) {
      if (o instanceof MultiTransformation) {
         MultiTransformation other = (MultiTransformation)o;
         return this.transformations.equals(other.transformations);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.transformations.hashCode();
   }
}
