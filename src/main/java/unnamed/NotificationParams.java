package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.MissingFormatArgumentException;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * The source type depends on the constructor and the method used: List, Bundle, ParameterizedType,
 * ChattingActivity, Annotations or U80. A method called on the wrong kind throws
 * ClassCastException.
 */
public class NotificationParams implements Annotated, IndexedItems, ObjectConstructor, Callable2 {
    public final Object source;

    public NotificationParams(Object source) {
        this.source = source;
    }

    /**
     * Reports a null argument (0) or a null return value (1).
     */
    public static void throwNullArgumentError(int i) {
        String format = i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        // The argument message has three placeholders and the return message has two.
        Object[] objArr = new Object[i != 1 ? 3 : 2];
        if (i != 1) {
            objArr[0] = "annotations";
        } else {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        }
        if (i != 1) {
            objArr[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        } else {
            objArr[1] = "getAnnotations";
        }
        if (i != 1) {
            objArr[2] = "<init>";
        }
        String message = String.format(format, objArr);
        // Any value other than 1 is treated as the argument case.
        throw i != 1 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Non-word characters are removed first, so keys that differ only in those map to the same
     * name.
     */
    public static String cacheFileName(String str, FileExtension fileExtension, boolean temp) {
        String extension = temp ? fileExtension.tempExtension() : fileExtension.extension;
        String replaceAll = str.replaceAll("\\W+", "");
        // With a 5-character extension, the key may be up to 237 characters before it is replaced.
        int length = 242 - extension.length();
        if (replaceAll.length() > length) {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                byte[] digest = instance.digest(replaceAll.getBytes());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // Each byte becomes two lowercase hex digits, so 16 digest bytes give 32
                    // characters.
                    sb.append(String.format("%02x", new Object[]{Byte.valueOf(digest[i])}));
                }
                replaceAll = sb.toString();
            } catch (NoSuchAlgorithmException unused) {
                // If MD5 is unavailable, the key is cut to the allowed length instead.
                replaceAll = replaceAll.substring(0, length);
            }
        }
        return "lottie_cache_" + replaceAll + extension;
    }

    public static boolean isNotificationEvent(Bundle bundle) {
        // Only the value "1" counts, under either the short key or the long key form.
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public static String stripGcmPrefix(String str) {
        // 6 is the length of "gcm.n.".
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }

    @Override
    public int size2() {
        return ((List<?>) source).size();
    }

    /**
     * A literal value wins. Otherwise the _loc_key resource is formatted with _loc_args. The
     * result is null when neither exists, the resource is missing, or an argument is missing.
     */
    public String getLocalizedMessage(String packageName, Resources resources, String key) {
        String str2 = getString(key);
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        String str3 = null;
        String string = getString(key.concat("_loc_key"));
        if (!TextUtils.isEmpty(string)) {
            int identifier = resources.getIdentifier(string, "string", packageName);
            // Identifier 0 means the resource name was not found.
            if (identifier == 0) {
                Log.w("NotificationParams",
                        stripGcmPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            } else {
                o30 jsonArray = getJsonArray(key.concat("_loc_args"));
                String[] args;
                if (jsonArray == null) {
                    args = null;
                } else {
                    int length = jsonArray.b.size();
                    String[] strArr = new String[length];
                    for (int i = 0; i < length; i++) {
                        strArr[i] = jsonArray.i(i);
                    }
                    args = strArr;
                }
                if (args == null) {
                    str3 = resources.getString(identifier);
                } else {
                    try {
                        str3 = resources.getString(identifier, (Object[]) args);
                    } catch (MissingFormatArgumentException e) {
                        Log.w("NotificationParams",
                                "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.", e);
                    }
                }
            }
        }
        return str3;
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range index returns "" instead of throwing.
        return (i < 0 || i >= ((List<?>) source).size()) ? "" : ((List<?>) source).get(i);
    }

    @Override
    public Object construct() {
        if (source instanceof ParameterizedType) {
            // The first type argument is the EnumMap key; a type that is not a Class, such as a
            // type variable, leads to JsonIOException.
            Type type = ((ParameterizedType) source).getActualTypeArguments()[0];
            if (type instanceof Class) {
                return new EnumMap((Class) type);
            }
        }
        throw new JsonIOException("Invalid EnumMap type: " + source.toString());
    }

    @Override
    public void dismissWaiting() {
        ((ChattingActivity) source).msgBox.dismissWaitDialog();
    }

    @Override
    public Annotations getAnnotations() {
        if (source == null) {
            throwNullArgumentError(1);
        }
        return (Annotations) source;
    }

    public NotificationParams(Annotations annotations) {
        if (annotations == null) {
            throwNullArgumentError(0);
        }
        source = annotations;
    }

    public NotificationParams(Bundle bundle) {
        // The bundle is copied, so later changes to the caller's bundle are not seen here.
        source = new Bundle(bundle);
    }

    public NotificationParams() {
        source = new ArrayList();
    }

    public boolean getBoolean(String str) {
        String string = getString(str);
        // "1" or any casing of "true" gives true; a missing or empty value gives false.
        return "1".equals(string) || Boolean.parseBoolean(string);
    }

    public Integer getInteger(String str) {
        String string = getString(str);
        // A missing or empty value gives null, and unparsable text is logged and also gives null.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException unused) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + string + ") into an int");
            return null;
        }
    }

    public o30 getJsonArray(String str) {
        String string = getString(str);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new o30(string);
        } catch (p30 unused) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + string + ", falling back to default");
            return null;
        }
    }

    /**
     * The final names are checked in the order JSON, ZIP, GZIP; the result is null when none
     * exists.
     */
    public File findCachedFile(String str) throws FileNotFoundException {
        File file = new File(getNetworkCacheDir(), cacheFileName(str, FileExtension.JSON, false));
        if (file.exists()) {
            return file;
        }
        File file2 = new File(getNetworkCacheDir(), cacheFileName(str, FileExtension.ZIP, false));
        if (file2.exists()) {
            return file2;
        }
        File file3 = new File(getNetworkCacheDir(), cacheFileName(str, FileExtension.GZIP, false));
        if (file3.exists()) {
            return file3;
        }
        return null;
    }

    public String getString(String str) {
        // The long "gcm.notification." form is tried only when the short key is absent.
        if (!((Bundle) source).containsKey(str) && str.startsWith("gcm.n.")) {
            String str2 = !str.startsWith("gcm.n.") ? str : str.replace("gcm.n.", "gcm.notification.");
            if (((Bundle) source).containsKey(str2)) {
                str = str2;
            }
        }
        return ((Bundle) source).getString(str);
    }

    public Bundle stripReservedKeys() {
        Bundle bundle = new Bundle((Bundle) source);
        // Iteration runs over source while removals hit the copy, so the loop never modifies the
        // set it walks.
        for (String next : ((Bundle) source).keySet()) {
            // Only keys starting with "google.c.a." and the key "from" survive.
            if (!next.startsWith("google.c.a.") && !next.equals("from")) {
                bundle.remove(next);
            }
        }
        return bundle;
    }

    public File getNetworkCacheDir() {
        U80 provider = (U80) source;
        provider.getClass();
        File file = new File(provider.b.getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted so that mkdirs can create the
        // directory.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public File writeToCache(String str, InputStream inputStream, FileExtension fileExtension) throws IOException {
        // The file is written under the temporary name, which findCachedFile does not look for.
        String cacheFileName = cacheFileName(str, fileExtension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            // Both streams are closed even when the copy fails; the output stream closes before
            // the input stream.
            inputStream.close();
        }
        return file;
    }
}
