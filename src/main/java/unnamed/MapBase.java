/*
 * isRestrictedType is true only for the exact string "0"; null and anything else give false.
 */
package unnamed;

public final class MapBase {

    public static boolean isRestrictedType(String msgType) {
        return "0".equals(msgType);
    }
}
