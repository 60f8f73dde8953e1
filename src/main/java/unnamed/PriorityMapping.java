package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Maps {@link EventPriority} values to integer codes and back.
 */
public final class PriorityMapping {
    public static final SparseArray<EventPriority> priorityByValue = new SparseArray<>();
    public static final HashMap<EventPriority, Integer> valueByPriority = new HashMap<>();

    static {
        // Codes do not follow priority order: DEFAULT is 0, VERY_LOW is 1, HIGHEST is 2.
        // toPriority reads back only these three codes.
        valueByPriority.put(EventPriority.DEFAULT, 0);
        valueByPriority.put(EventPriority.VERY_LOW, 1);
        valueByPriority.put(EventPriority.HIGHEST, 2);

        // The reverse table is built from the forward one so the two cannot disagree. HashMap
        // gives no order, and SparseArray.append falls back to a sorted insert; a duplicate code
        // would replace the earlier priority.
        for (EventPriority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
        }
    }

    /**
     * Convert an {@link EventPriority} to its integer code.
     * @param priority Priority to convert.
     * @return The converted priority.
     */
    public static int toValue(EventPriority priority) {
        Integer priorityValue = valueByPriority.get(priority);
        if (priorityValue == null) {
            // Thrown for any priority not put above, null included.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return priorityValue;
        }
    }

    /**
     * Convert an integer code to a {@link EventPriority}.
     * @param value Priority code to convert.
     * @return The converted priority.
     */
    public static EventPriority toPriority(int value) {
        EventPriority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }

        // Any code other than 0, 1 or 2 throws.
        throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
}
