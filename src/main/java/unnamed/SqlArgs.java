package unnamed;

import android.content.Context;
import android.text.InputFilter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Small helpers the database and screens share: selection arguments for SQLite (each value as
 * its text, a null as null), "?" lists for IN clauses, fresh local keys, the unread badge text,
 * input length caps and the MD5 digest that the server's requests carry.
 */
public final class SqlArgs {

    /** The largest unread count a badge shows as a number; more shows as "99+". */
    public static final int MAX_BADGE_COUNT = 99;

    private SqlArgs() {
    }

    /** The values as selection arguments: String.valueOf of each, a null value stays null. */
    public static String[] of(Object... values) {
        if (values == null) {
            return new String[]{null};
        }
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = values[i] == null ? null : String.valueOf(values[i]);
        }
        return args;
    }

    public static String[] args(Object... values) { return of(values); }
    public static String[] toArgs(Object... values) { return of(values); }
    public static String[] longArgs(Object... values) { return of(values); }
    public static String[] toStringArray(Object... values) { return of(values); }

    /** "?,?,?" for count 3: the placeholders of an IN clause; empty for 0 or less. */
    public static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /** The unread badge text: the count itself up to 99, "99+" above. */
    public static String formatCount(int count) {
        return count > MAX_BADGE_COUNT ? MAX_BADGE_COUNT + "+" : String.valueOf(count);
    }

    public static String formatUnreadCount(int count) { return formatCount(count); }

    /** A new local key (a random UUID) for a message or record made on this device. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String newKey() { return newId(); }
    public static String nextId() { return newId(); }
    public static String newUniqueKey() { return newId(); }
    public static String newLocalUniqueKey() { return newId(); }
    public static String generateLocalKey() { return newId(); }
    public static String createUniqueKey() { return newId(); }

    /** Caps an input at maxLength characters. */
    public static InputFilter[] createLengthFilters(Context context, int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    public static InputFilter[] createInputFilters(Context context, int maxLength) { return createLengthFilters(context, maxLength); }
    public static InputFilter[] lengthFilters(Context context, int maxLength) { return createLengthFilters(context, maxLength); }
    public static InputFilter[] maxLengthFilter(Context context, int maxLength) { return createLengthFilters(context, maxLength); }
    public static InputFilter[] lengthFilter(Context context, int maxLength) { return createLengthFilters(context, maxLength); }

    /** The lower-case hex MD5 digest of the stream's bytes, read to its end and closed; null if it fails. */
    public static String digest(InputStream in) {
        try (InputStream input = in) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : md.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The lower-case hex MD5 digest of the text's UTF-8 bytes; null for null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) { return encode(text); }
}
