package unnamed;

import org.weldabex.api.Buddy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BuddyListLoader {

    public static final HashMap<Integer, List<Buddy>> buddyCache = new HashMap<>();
    public static final HashMap<Integer, List<String>> idListCache = new HashMap<>();
    public static final HashMap<Integer, List<String>> stringCache = idListCache;

    private BuddyListLoader() {
    }

    private static <T> ArrayList<T> take(HashMap<Integer, List<T>> cache, int slot) {
        List<T> stored = cache.remove(slot);
        ArrayList<T> result = new ArrayList<>();
        if (stored != null) {
            result.addAll(stored);
            stored.clear();
        }
        return result;
    }

    private static <T> void put(HashMap<Integer, List<T>> cache, int slot, List<T> values) {
        cache.put(slot, values == null ? new ArrayList<>() : new ArrayList<>(values));
    }

    public static ArrayList<Buddy> loadBuddies(int slot) {
        return take(buddyCache, slot);
    }

    public static ArrayList<Buddy> getBuddies(int slot) {
        return loadBuddies(slot);
    }

    public static ArrayList<Buddy> getSelectedBuddies(int slot) {
        return loadBuddies(slot);
    }

    public static ArrayList<Buddy> getPickedBuddies(int slot) {
        return loadBuddies(slot);
    }

    public static void saveBuddies(int slot, List<Buddy> buddies) {
        put(buddyCache, slot, buddies);
    }

    public static void putBuddies(int slot, List<Buddy> buddies) {
        saveBuddies(slot, buddies);
    }

    public static ArrayList<String> loadStrings(int slot) {
        return take(idListCache, slot);
    }

    public static ArrayList<String> getIds(int slot) {
        return loadStrings(slot);
    }

    public static ArrayList<String> getSelectedIds(int slot) {
        return loadStrings(slot);
    }

    public static ArrayList<String> getPickedUserIds(int slot) {
        return loadStrings(slot);
    }

    public static void saveStrings(int slot, List<String> ids) {
        put(idListCache, slot, ids);
    }

    public static void putIds(int slot, List<String> ids) {
        saveStrings(slot, ids);
    }
}
