/*
 * Holds two ItemName identifiers, getFirst and getLast, created once when the class loads.
 */
package unnamed;

public final class PropertyNames {

    public static final ItemName GET_FIRST_NAME = ItemName.identifier("getFirst");

    public static final ItemName GET_LAST_NAME = ItemName.identifier("getLast");
}
