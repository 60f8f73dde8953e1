package unnamed;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

/**
 * Helpers that many screens and tasks share: storing a flag in preferences, posting a result
 * code to a LiveData from a background thread, and building log and error texts around a
 * number (prefix, number, suffix).
 */
public final class BaseModel {

    private BaseModel() {
    }

    /** Stores the flag under the key, applied in the background. */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putBooleanPref(SharedPreferences prefs, String key, boolean value) { putBoolean(prefs, key, value); }

    /** Posts the code to the LiveData (safe from any thread). */
    public static void postValue(int value, MutableLiveData<Integer> liveData) {
        liveData.postValue(value);
    }

    public static void postErrno(int errno, MutableLiveData<Integer> liveData) { postValue(errno, liveData); }
    public static void setIntValue(int value, MutableLiveData<Integer> liveData) { postValue(value, liveData); }

    /** prefix + number + suffix, left open for more. */
    public static StringBuilder describeStatus(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder describeIndex(int number, String prefix, String suffix) { return describeStatus(number, prefix, suffix); }
    public static StringBuilder indexMessage(int number, String prefix, String suffix) { return describeStatus(number, prefix, suffix); }
    public static StringBuilder endMessage(int number, String prefix, String suffix) { return describeStatus(number, prefix, suffix); }
    public static StringBuilder newBuilderWithInt(int number, String prefix, String suffix) { return describeStatus(number, prefix, suffix); }

    /** prefix + number + suffix as text. */
    public static String buildLogPrefix(int number, String prefix, String suffix) {
        return describeStatus(number, prefix, suffix).toString();
    }

    /** Logs prefix + number under the tag. */
    public static void logStatus(int number, String prefix, String tag) {
        Logger2.debug(tag, prefix + number);
    }

    /** text + separator, left open for more. */
    public static StringBuilder newBuilder(String text, String separator) {
        return new StringBuilder().append(text).append(separator);
    }

    public static StringBuilder builderOf(String text, String separator) { return newBuilder(text, separator); }
}
