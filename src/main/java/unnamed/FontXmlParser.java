/*
 * Turns a compiled font-family XML resource into a description of the fonts it declares.
 * parseFontFamily finds the root tag, requires it to be font-family and reads its attributes. When
 * provider authority, package and query are all set, it returns a ProviderFontFamily whose
 * FontRequest takes its certificates from readCerts. Otherwise it collects each child font element
 * into a FontFile and returns a FontFileFamily, or null if there were none. skip consumes a whole
 * element subtree and is how unwanted content is passed over; the parser must sit on a start tag
 * when it is called.
 */
package unnamed;

import androidx.core.provider.FontRequest;

import org.garrorio.wowtalkbiz.R;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontXmlParser {

    public static FontFamilyResult parseFontFamily(XmlResourceParser parser,
            Resources resources) throws XmlPullParserException, IOException {
        int type;
        // The loop advances past anything before the first element, and stopping at END_DOCUMENT
        // lets an element-free document reach the exception below instead of looping forever.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Skip everything until we hit the first start tag.
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        FontFamilyResult result = null;

        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");

        if (parser.getName().equals("font-family")) {
            // Attributes are read from the current tag against the FontFamily styleable, so the
            // parser must still sit on the font-family start tag.
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                    R.styleable.FontFamily);

            String providerAuthority = array.getString(
                    R.styleable.FontFamily_fontProviderAuthority);
            String providerPackage = array.getString(
                    R.styleable.FontFamily_fontProviderPackage);
            String query = array.getString(
                    R.styleable.FontFamily_fontProviderQuery);
            // A missing certificate attribute gives 0, which readCerts turns into an empty list.
            int certsId = array.getResourceId(
                    R.styleable.FontFamily_fontProviderCerts, 0);
            // When the attribute is absent, the strategy defaults to 1 and the timeout below
            // defaults to 500.
            int strategy = array.getInteger(
                    R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            int timeoutMs = array.getInteger(
                    R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            String systemFontFamily = array.getString(
                    R.styleable.FontFamily_fontProviderSystemFontFamily);

            // The array is recycled before further parsing, so no value may be read from it after
            // this line.
            array.recycle();

            // All three provider attributes must be non-null; if any one is missing, the family is
            // treated as a list of font files even when the others are set.
            if (providerAuthority != null && providerPackage != null && query != null) {
                // Provider based font.
                while (parser.next() != XmlPullParser.END_TAG) {
                    skip(parser);
                }
                List<List<byte[]>> certs = readCerts(resources, certsId);
                FontRequest request = new FontRequest(
                        providerAuthority, providerPackage, query, certs);
                result = new ProviderFontFamily(request, strategy, timeoutMs, systemFontFamily);
            } else {
                List<FontFile> fonts = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    // Events other than start tags, such as text, are passed over without calling
                    // skip.
                    if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                    if (parser.getName().equals("font")) {
                        TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                R.styleable.FontFamilyFont);
                        // The app-namespace attribute wins when present, with the android: one as
                        // fallback; style, ttcIndex, variation settings and font follow the same
                        // rule.
                        int weightAttr = fontArray.hasValue(R.styleable.FontFamilyFont_fontWeight)
                                ? R.styleable.FontFamilyFont_fontWeight
                                        : R.styleable.FontFamilyFont_android_fontWeight;
                        // Weight defaults to 400 when neither attribute is set.
                        int weight = fontArray.getInt(weightAttr, 400);
                        int styleAttr = fontArray.hasValue(R.styleable.FontFamilyFont_fontStyle)
                                ? R.styleable.FontFamilyFont_fontStyle
                                        : R.styleable.FontFamilyFont_android_fontStyle;
                        // Only a style value of exactly 1 counts as italic; 0 or an absent
                        // attribute gives an upright font.
                        boolean isItalic = (1 == fontArray.getInt(styleAttr, 0));
                        int ttcIndexAttr =
                                fontArray.hasValue(R.styleable.FontFamilyFont_ttcIndex)
                                ? R.styleable.FontFamilyFont_ttcIndex
                                        : R.styleable.FontFamilyFont_android_ttcIndex;
                        int variationSettingsAttr =
                                fontArray.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                                ? R.styleable.FontFamilyFont_fontVariationSettings
                                        : R.styleable.FontFamilyFont_android_fontVariationSettings;
                        String variationSettings = fontArray.getString(variationSettingsAttr);
                        int ttcIndex = fontArray.getInt(ttcIndexAttr, 0);
                        int resourceAttr = fontArray.hasValue(R.styleable.FontFamilyFont_font)
                                ? R.styleable.FontFamilyFont_font
                                        : R.styleable.FontFamilyFont_android_font;
                        // The same attribute is read twice: resourceId is 0 when it is not a
                        // reference, and filename keeps its string form.
                        int resourceId = fontArray.getResourceId(resourceAttr, 0);
                        String filename = fontArray.getString(resourceAttr);
                        fontArray.recycle();
                        // Any nested content inside a font element is consumed, so the outer loop
                        // resumes at the next sibling.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            skip(parser);
                        }
                        fonts.add(new FontFile(weight, ttcIndex, resourceId, filename,
                                variationSettings, isItalic));
                    } else {
                        // Unknown child elements are skipped along with their whole subtree.
                        skip(parser);
                    }
                }
                // A family with no font children leaves the result null.
                if (!fonts.isEmpty()) {
                    result = new FontFileFamily(fonts.toArray(new FontFile[0]));
                }
            }
        } else {
            skip(parser);
        }
        // Callers get null or one of the two FontFamilyResult types and must check which one.
        return result;
    }

    public interface FontFamilyResult {}

    /**
     * Pairs the provider request with the fetch strategy, timeout and optional system family name
     * read from the XML.
     */
    public static final class ProviderFontFamily implements FontFamilyResult {
        public final FontRequest mRequest;
        public final int mFetchStrategy;
        public final int mTimeoutMs;
        public final String mSystemFontFamily;

        public ProviderFontFamily(FontRequest request, int fetchStrategy, int timeoutMs,
                String systemFontFamily) {
            mRequest = request;
            mFetchStrategy = fetchStrategy;
            mTimeoutMs = timeoutMs;
            mSystemFontFamily = systemFontFamily;
        }

    }

    /**
     * The fonts are stored in the order their elements appear in the document.
     */
    public static final class FontFileFamily implements FontFamilyResult {
        public final FontFile[] mFonts;

        public FontFileFamily(FontFile[] fonts) {
            mFonts = fonts;
        }

    }

    public static final class FontFile {
        public final String mFileName;
        public final int mWeight;
        public final boolean mItalic;
        public final String mVariationSettings;
        public final int mTtcIndex;
        public final int mResourceId;

        public FontFile(int weight, int ttcIndex, int resourceId, String fileName,
                String variationSettings, boolean italic) {
            mFileName = fileName;
            mWeight = weight;
            mItalic = italic;
            mVariationSettings = variationSettings;
            mTtcIndex = ttcIndex;
            mResourceId = resourceId;
        }
    }

    /**
     * Certificates come in one of two layouts, and the type of element 0 decides which applies to
     * the whole array. Example: an array of two references to string arrays yields a list of two
     * lists. A plain string array yields one list. Each string is Base64-decoded, and reference
     * entries that resolve to 0 are dropped.
     */
    public static List<List<byte[]>> readCerts(Resources resources, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certsId);
        // The finally block recycles the array on every exit, including the early empty return and
        // a Base64 decode that throws IllegalArgumentException.
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();
            if (ArrayCompat.getAttributeType(typedArray, 0)
                    == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    if (certId != 0) {
                        String[] certArray = resources.getStringArray(certId);
                        List<byte[]> byteArraySet = new ArrayList<>();
                        for (String item: certArray) {
                            byteArraySet.add(Base64.decode(item, Base64.DEFAULT));
                        }
                        result.add(byteArraySet);
                    }
                }
            } else {
                String[] certArray = resources.getStringArray(certsId);
                List<byte[]> byteArraySet = new ArrayList<>();
                for (String item: certArray) {
                    byteArraySet.add(Base64.decode(item, Base64.DEFAULT));
                }
                result.add(byteArraySet);
            }
            return result;
        } finally {
            typedArray.recycle();
        }
    }

    public static final class ArrayCompat {
        public static int getAttributeType(TypedArray typedArray, int index) {
            return typedArray.getType(index);
        }
    }

    /**
     * depth starts at 1 for the start tag the parser is on, and the method returns after its
     * matching end tag; for <a><b/></a> starting on a, depth goes 2, 1, 0.
     */
    public static void skip(XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
