/*
 * Abstract base for functions with a fixed arity, whose string form is produced by rendering the
 * instance through LambdaPrinter.Printer.
 */
package unnamed;

import java.io.Serializable;

public abstract class LambdaBase<R> implements ArityFunction<R>, Serializable {
   public final int arity;

   public LambdaBase(int arity) {
      this.arity = arity;
   }

   @Override
   public final int arity() {
      return this.arity;
   }

   @Override
   public final String toString() {
      String lambdaToString = LambdaPrinter.Printer.render(this);
      return lambdaToString;
   }
}
