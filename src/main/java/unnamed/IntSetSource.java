/*
 * Passes the set of int arrays held by IntSetStore straight through to callers.
 */
package unnamed;

import java.util.Set;

public final class IntSetSource
{
   public static Set<int[]> getAll()
   {
      Set<int[]> set = IntSetStore.getAll();
      return set;
   }
}
