/*
 * Immutable pair of an optional Payload and a completed flag; the no-argument form means no value
 * and not completed.
 */
package unnamed;

public final class ValueWithFlag {
   public final Payload value;
   public final boolean completed;

   public ValueWithFlag() {
      this((Payload)null, false);
   }

   public ValueWithFlag(Payload payload, boolean completed) {
      this.completed = completed;
      this.value = payload;
   }

}
