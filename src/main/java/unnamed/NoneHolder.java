/*
 * Declares an abstract base type and one shared instance of its nested subclass Empty.
 */
package unnamed;

public abstract class NoneHolder {
   public static final NoneHolder.Empty INSTANCE = new NoneHolder.Empty();

   public static final class Empty extends NoneHolder {
   }
}
