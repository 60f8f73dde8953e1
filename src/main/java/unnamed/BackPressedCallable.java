/*
 * Function-reference adapter whose getResult calls f() on its receiver, cast to
 * OnBackPressedDispatcher, and returns Unit; the receiver must be that dispatcher or the cast
 * fails.
 */
package unnamed;

import kotlin.Unit;

import androidx.activity.OnBackPressedDispatcher;

public final class BackPressedCallable extends FunctionReferenceBase implements Callback2 {
   @Override
   public final Object getResult() {
      ((OnBackPressedDispatcher) this.receiver).f();
      return Unit.INSTANCE;
   }

   public BackPressedCallable(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }
}
