package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class HashMapProvider<K, V> extends ParcelableMapCodec {
    @Override
    public final Map newMap() {
        return new HashMap();
    }
}
