/*
 * Holds one public ConcurrentHashMap field, null until a caller assigns it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapHolder {
    public ConcurrentHashMap<Object, Object> map;
}
