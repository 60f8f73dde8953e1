/*
 * Specializes ValueWrapper with the fixed type name "VCARD".
 */
package unnamed;

public final class VCardValue extends ValueWrapper {
    public VCardValue() {
        super("VCARD");
    }
}
