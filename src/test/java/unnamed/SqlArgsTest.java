/*
 * Checks the SqlArgs helpers on fixed inputs: selection-argument arrays, comma-joined ?
 * placeholders, capped badge counts, fresh unique keys, a hex digest, and an input filter that
 * limits length.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlArgsTest {

    @Test
    public void selectionArgsKeepEachValueAsTextAndNullAsNull() {
        // Each value becomes its String form. Both the varargs form and the explicit array form
        // are accepted.
        assertArrayEquals(new String[]{"12", "3"}, SqlArgs.of(12L, 3));
        // A null element stays null rather than becoming the text "null".
        assertArrayEquals(new String[]{"5", null}, SqlArgs.of(new Object[]{5, null}));
        assertArrayEquals(new String[]{"id-1"}, SqlArgs.args("id-1"));
    }

    @Test
    public void placeholdersMatchTheArgumentCount() {
        assertEquals("?,?,?", SqlArgs.placeholders(3));
        assertEquals("?", SqlArgs.placeholders(1));
        // Zero placeholders give an empty string, not a lone "?".
        assertEquals("", SqlArgs.placeholders(0));
    }

    @Test
    public void badgeCountIsCappedAt99() {
        assertEquals("7", SqlArgs.formatCount(7));
        assertEquals("99", SqlArgs.formatCount(99));
        // Any count above 99 is shown as "99+".
        assertEquals("99+", SqlArgs.formatCount(100));
    }

    @Test
    public void keysAreFreshAndDigestIsMd5Hex() {
        // Two calls in a row must give different keys.
        assertNotEquals(SqlArgs.newUniqueKey(), SqlArgs.newUniqueKey());
        // The digest of "abc" comes back as 32 lowercase hex characters, compared against a fixed
        // expected value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SqlArgs.encode("abc"));
    }

    @Test
    public void lengthFilterCapsInput() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Only the first filter is used. Filtering source 0 to 8 into an empty destination keeps
        // just the first 5 characters, so "abcdefgh" becomes "abcde".
        CharSequence kept = SqlArgs.createLengthFilters(RuntimeEnvironment.getApplication(), 5)[0]
                .filter("abcdefgh", 0, 8, text, 0, 0);
        assertEquals("abcde", kept.toString());
    }
}
