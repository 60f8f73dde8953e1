/*
 * Writes a Map to a Parcel as its size followed by each entry's key and then its value, and reads
 * it back into a map from newMap. Subclasses supply map creation and the coding of each key and
 * value.
 */
package unnamed;

import android.os.Parcel;

import java.util.Map;

public abstract class ParcelableMapCodec<K, V, M extends Map<K, V>> implements ParcelAdapter {

    @Override
    public final void writeToParcel(Object obj, Parcel dest) {
        Map<K, V> map = (Map<K, V>) obj;
        if (map == null) {
            // -1 marks a null map, so readFromParcel returns null rather than an empty map.
            dest.writeInt(-1);
            return;
        }
        int size = map.size();
        dest.writeInt(size);
        for (Map.Entry<K, V> entry : map.entrySet()) {
            K key = entry.getKey();
            writeKey(key, dest);
            V value = entry.getValue();
            writeValue(value, dest);
        }
    }

    public final Object readFromParcel(Parcel source) {
        M m = null;
        int size = source.readInt();
        if (size == -1) {
            return m;
        }
        m = newMap();
        // Reads must follow the write order exactly: the key, then the value, for each entry.
        for (int i = 0; i < size; i++) {
            K key = readKey(source);
            V value = readValue(source);
            m.put(key, value);
        }
        return m;
    }

    public abstract M newMap();

    public abstract K readKey(Parcel in);

    public abstract void writeKey(K k, Parcel out);

    public abstract V readValue(Parcel in);

    public abstract void writeValue(V v, Parcel out);

}
