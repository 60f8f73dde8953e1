package unnamed;

import android.content.Context;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Sort keys for names. The contact list sorts and groups by the first letter of a key in Latin
 * letters: a Chinese character gives its pinyin, kana give their romaji, Latin letters stay, and
 * everything is upper case; the list puts keys that start below 'A' under '#'.
 */
public final class PinyinHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Romaji of the hiragana あ (U+3042) to ん (U+3093), in code point order; "" for marks. */
    private static final String[] KANA = {
            "A", "A", "I", "I", "U", "U", "E", "E", "O", "O",
            "KA", "GA", "KI", "GI", "KU", "GU", "KE", "GE", "KO", "GO",
            "SA", "ZA", "SHI", "JI", "SU", "ZU", "SE", "ZE", "SO", "ZO",
            "TA", "DA", "CHI", "JI", "TSU", "TSU", "ZU", "TE", "DE", "TO", "DO",
            "NA", "NI", "NU", "NE", "NO",
            "HA", "BA", "PA", "HI", "BI", "PI", "FU", "BU", "PU", "HE", "BE", "PE", "HO", "BO", "PO",
            "MA", "MI", "MU", "ME", "MO",
            "YA", "YA", "YU", "YU", "YO", "YO",
            "RA", "RI", "RU", "RE", "RO",
            "WA", "WA", "I", "E", "O", "N"
    };

    private PinyinHelper() {
    }

    /** The sort key of the text (see the class comment); "" for null. */
    public static String getSortKey(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String kana = kanaRomaji(c);
            if (kana != null) {
                sb.append(kana);
            } else if (isChineseChar(c)) {
                sb.append(pinyin(c));
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    public static String getPinyin(Context context, String text) { return getSortKey(context, text); }
    public static String toPinyin(Context context, String text) { return getSortKey(context, text); }

    /** The sort key of a name's reading in kana (its first characters). */
    public static String getJapaneseSortKey(String kana) {
        return getSortKey(null, kana);
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** True for a CJK unified ideograph. */
    public static boolean isChineseChar(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** value of total as a whole percentage, "40%"; "0%" when the total is 0. */
    public static String formatPercent(int value, int total) {
        int percent = total <= 0 ? 0 : Math.round(value * 100f / total);
        return String.format(Locale.US, "%d%%", percent);
    }

    private static String kanaRomaji(char c) {
        if (c >= '\u30A1' && c <= '\u30F3') {
            c = (char) (c - 0x60); // katakana to hiragana
        }
        if (c >= '\u3041' && c <= '\u3093') {
            return KANA[c - '\u3041'];
        }
        return null;
    }

    private static String pinyin(char c) {
        try {
            String[] all = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (all != null && all.length > 0) {
                return all[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Logger2.warn("PinyinHelper", e);
        }
        return String.valueOf(c);
    }
}
