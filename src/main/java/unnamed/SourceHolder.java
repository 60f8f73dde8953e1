/*
 * Holds one ResponseSource, fixed at construction.
 */
package unnamed;

public final class SourceHolder {
   public final ResponseSource source;

   public SourceHolder(ResponseSource source) {
      this.source = source;
   }
}
