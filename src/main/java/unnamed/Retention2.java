/*
 * Enum of three constants, with its entries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum Retention2 {
   RUNTIME,
   BINARY,
   SOURCE;

   private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());
}
