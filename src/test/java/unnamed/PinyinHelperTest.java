/*
 * Checks PinyinHelper on fixed inputs: sort keys for Chinese, kana and Latin names,
 * first-character classification, and percentages as whole numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinHelperTest {

    @Test
    public void sortKeysAreLatinUpperCase() {
        // Chinese and hiragana names both become upper-case Latin keys, and a null context is
        // accepted.
        assertEquals("ZHANGSAN", PinyinHelper.getSortKey(null, "张三"));
        assertEquals("YAMADA", PinyinHelper.getSortKey(null, "やまだ"));
        // Katakana goes through the Japanese-specific method and gives the same kind of key.
        assertEquals("TANAKA", PinyinHelper.getJapaneseSortKey("タナカ"));
        // Latin text is only upper-cased, and the space and digit are kept as they are.
        assertEquals("BOB 2", PinyinHelper.getSortKey(null, "Bob 2"));
        // A null name gives an empty key rather than failing.
        assertEquals("", PinyinHelper.getSortKey(null, null));
    }

    @Test
    public void classifiesFirstCharacters() {
        assertTrue(PinyinHelper.isChineseChar('张'));
        assertFalse(PinyinHelper.isChineseChar('や'));
        assertTrue(PinyinHelper.isDigit('7'));
        assertFalse(PinyinHelper.isDigit('A'));
    }

    @Test
    public void percentOfTotal() {
        // The result is a whole percent: 2 of 5 is 40%, and 1 of 3 is 33%.
        assertEquals("40%", PinyinHelper.formatPercent(2, 5));
        assertEquals("33%", PinyinHelper.formatPercent(1, 3));
        // A zero total gives "0%" instead of dividing by zero.
        assertEquals("0%", PinyinHelper.formatPercent(3, 0));
    }
}
