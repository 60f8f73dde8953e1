/*
 * Builds a ColorStateList from a selector XML resource. createFromXml skips to the first start tag
 * and hands off to parseSelector, which reads each direct item child. For each item it resolves
 * the color, following a nested color resource by recursion and taking its default color. It then
 * applies optional alpha and L* adjustments and records the item's remaining attributes as a state
 * spec. Colors and specs grow in parallel arrays and are trimmed into the result at the end, and a
 * per-thread TypedValue is reused for resource lookups across calls on one thread.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Creates a ColorStateList from an XML document using given a set of
 * {@link Resources} and a {@link Resources.Theme}.
 */
public final class ColorStateListInflater {
    /** Per-thread holder used to resolve color resource values. */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Precondition: the parser sits before the root element. A document with no start tag at all
     * throws rather than returning an empty list. The caller keeps ownership of the parser and
     * must close it, as the nested-resource branch in parseSelector does.
     */
    public static ColorStateList createFromXml(Resources r,
                                               XmlResourceParser parser,
                                               Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The attribute view reads from this same parser, so it reflects whichever tag the parser
        // currently sits on; parseSelector relies on this to read each item's attributes.
        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        //noinspection StatementWithEmptyBody
        while ((type=parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Seek parser to start tag.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseSelector(r, parser, attrs, theme);
    }

    public static ColorStateList parseSelector(Resources r,
                                               XmlResourceParser parser,
                                               AttributeSet attrs,
                                               Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Only a root named selector is accepted; any other root tag is an error whose message
        // carries the parser position.
        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }

        // Items must sit exactly one level below the selector, and deeper tags are skipped. The
        // loop ends at the end of the document or at the first end tag shallower than the items,
        // which is the selector's own closing tag.
        final int innerDepth = parser.getDepth()+1;
        int depth;

        // Both arrays start with room for 20 entries and grow separately below, but they always
        // hold the same count, listSize. The spec array is typed Object[] so it can be grown
        // reflectively.
        Object[] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;

        int type;
        while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth=parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG
                    || depth > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }

            int color;
            float alphaFloat;
            float lStar;

            TypedArray a;
            // Without a theme, theme attributes in the item cannot be resolved, so only plain
            // resource attributes are read.
            if (theme == null) {
                a = r.obtainAttributes(attrs, R.styleable.ColorStateListItem);
            } else {
                a = theme.obtainStyledAttributes(attrs, R.styleable.ColorStateListItem, 0, 0);
            }

            // A color given as a resource reference is inspected first. A direct color value is
            // read as is, while a reference to another color XML is inflated recursively and
            // collapsed to its default color. If that nested inflation throws, the plain color
            // read is used instead, and magenta stands in when no color can be read.
            final int colorRes = a.getResourceId(R.styleable.ColorStateListItem_android_color, -1);
            if (colorRes != -1) {
                TypedValue value = ColorStateListInflater.typedValueCache.get();
                if (value == null) {
                    ColorStateListInflater.typedValueCache.set(value = new TypedValue());
                }
                // Passing true resolves reference chains down to the final value before its type
                // is checked.
                r.getValue(colorRes, value, true);
                boolean colorIsInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (colorIsInt) {
                    color = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                } else {
                    try {
                        XmlResourceParser nestedParser = r.getXml(colorRes);
                        try {
                            color = createFromXml(r, nestedParser, theme)
                                    .getDefaultColor();
                        } finally {
                            // Closed in finally so the nested parser is released even when
                            // inflation throws.
                            nestedParser.close();
                        }
                    } catch (Exception ex) {
                        color = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                    }
                }
            } else {
                color = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
            }

            // The framework android:alpha wins over the app's alpha attribute. Without either,
            // alpha stays 1 and the color's own alpha is left untouched.
            if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                alphaFloat = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1);
            } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                alphaFloat = a.getFloat(R.styleable.ColorStateListItem_alpha, 1);
            } else {
                alphaFloat = 1;
            }

            // From API 31 the framework android:lStar attribute is checked first, falling back to
            // the app attribute; a result of -1 means no L* was requested.
            if (Build.VERSION.SDK_INT >= 31) {
                if (a.hasValue(R.styleable.ColorStateListItem_android_lStar)) {
                    lStar = a.getFloat(R.styleable.ColorStateListItem_android_lStar, -1f);
                } else {
                    lStar = a.getFloat(R.styleable.ColorStateListItem_lStar, -1f);
                }
            } else {
                lStar = a.getFloat(R.styleable.ColorStateListItem_lStar, -1f);
            }

            // Recycled before the state attributes are read, because those come from attrs rather
            // than from the typed array.
            a.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int j = 0;
            // Each attribute other than color, alpha and lStar becomes a state: its resource id
            // when the value is true, and the negated id when false, which ColorStateList reads as
            // a state that must be absent. For example, state_pressed="false" stores
            // -android.R.attr.state_pressed.
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                int stateResId = attrs.getAttributeNameResource(i);
                if (stateResId != android.R.attr.color
                        && stateResId != android.R.attr.alpha
                        && stateResId != Attrs.alpha
                        && stateResId != Attrs.lStar) {
                    if (!attrs.getAttributeBooleanValue(i, false)) {
                        stateResId = -stateResId;
                    }

                    stateSpec[j++] = stateResId;
                }
            }
            // The array was sized for every attribute, including color and alpha, so it is cut
            // down to the j states actually stored.
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            // Apply alpha modulation if available.
            boolean canUseLstar = lStar >= 0 && lStar <= 100;
            // Only L* values within 0..100 count as requested; -1 leaves hue and chroma alone.
            // Example alpha: base alpha 255 with alphaFloat 0.5 gives (int)(127.5 + 0.5) = 128.
            if (alphaFloat != 1 || canUseLstar) {
                // Taken from the original color's alpha before any L* change, because the L* path
                // builds a new color and this value replaces that color's alpha at the end.
                final int alphaMod = MathUtils.clamp((int) (Color.alpha(color) * alphaFloat + 0.5f), 0, 255);
                if (canUseLstar) {
                    // The color is moved into CAM hue/chroma/J terms so its hue can be kept while
                    // its lightness is retargeted.
                    CamColor cam = CamColor.fromColor(color);
                    ViewingConditions conditions = ViewingConditions.DEFAULT;
                    float highChroma = cam.chroma;
                    // Colors with chroma below 1, and L* that rounds to 0 or 100, skip the search
                    // and take the direct L* conversion instead.
                    if (!(highChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                        float hue = cam.hue < 0.0f ? 0.0f : Math.min(360.0f, cam.hue);
                        float lowChroma = 0.0f;
                        float chroma = highChroma;
                        CamColor best = null;
                        // The first pass tries the original chroma unchanged; only when it finds
                        // no match does the chroma range start being halved.
                        boolean firstPass = true;
                        // Bisect the chroma, keeping the highest one for which a color with the requested L* exists.
                        while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                            float bestDeltaL = 1000.0f;
                            float lowJ = 0.0f;
                            float highJ = 100.0f;
                            float bestDeltaE = 1000.0f;
                            CamColor found = null;
                            // Bisect J until the resulting color's L* is close to the requested one.
                            while (Math.abs(lowJ - highJ) > 0.01f) {
                                // Each step halves the J interval until it is narrower than 0.01,
                                // which takes 14 steps from the initial 0..100 unless the loop
                                // breaks early.
                                float midJ = (highJ - lowJ) / 2.0f + lowJ;
                                // The candidate is rendered to an ARGB int first, so the L* check
                                // measures the color that would actually be produced.
                                int argb = CamColor.fromJch(midJ, chroma, hue).viewed(ViewingConditions.DEFAULT);
                                float red = CamUtils.linearized(Color.red(argb));
                                float green = CamUtils.linearized(Color.green(argb));
                                float blue = CamUtils.linearized(Color.blue(argb));
                                float[] yRow = CamUtils.SRGB_TO_XYZ[1];
                                // Relative luminance Y is the second row of the sRGB-to-XYZ matrix
                                // applied to the linearized channels, scaled from 0..100 down to
                                // 0..1.
                                float y = (blue * yRow[2] + (green * yRow[1] + red * yRow[0])) / 100.0f;
                                float candidateLStar;
                                // CIE L* from Y: linear below the 0.008856 threshold and cube-root
                                // above it.
                                if (y <= 0.008856452f) {
                                    candidateLStar = y * 903.2963f;
                                } else {
                                    candidateLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                }
                                float deltaL = Math.abs(lStar - candidateLStar);
                                // Only candidates within 0.2 of the requested L* are scored.
                                // deltaE compares the rendered color with the ideal color at the
                                // same J and chroma but the requested hue, and a score of 1.0 or
                                // less is accepted. A later accepted candidate replaces an earlier
                                // one.
                                if (deltaL < 0.2f) {
                                    CamColor candidate = CamColor.fromColor(argb);
                                    CamColor reference = CamColor.fromJch(candidate.j, candidate.chroma, hue);
                                    float dJ = candidate.jstar - reference.jstar;
                                    float dA = candidate.astar - reference.astar;
                                    float dB = candidate.bstar - reference.bstar;
                                    float deltaE = (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                                    if (deltaE <= 1.0f) {
                                        bestDeltaE = deltaE;
                                        found = candidate;
                                        bestDeltaL = deltaL;
                                    }
                                }
                                // An exact match in both L* and deltaE stops the J search early.
                                if (bestDeltaL == 0.0f && bestDeltaE == 0.0f) {
                                    break;
                                }
                                // The search treats L* as rising with J, so a candidate that is
                                // too dark raises the lower bound.
                                if (candidateLStar < lStar) {
                                    lowJ = midJ;
                                } else {
                                    highJ = midJ;
                                }
                            }
                            if (firstPass) {
                                if (found != null) {
                                    best = found;
                                    break;
                                }
                                chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                firstPass = false;
                            } else {
                                // A chroma with no match lowers the upper bound. A chroma with a
                                // match is remembered and raises the lower bound.
                                if (found == null) {
                                    highChroma = chroma;
                                } else {
                                    best = found;
                                    lowChroma = chroma;
                                }
                                chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                            }
                        }
                        // If no chroma produced a match, the color falls back to the direct L*
                        // conversion.
                        if (best == null) {
                            color = CamUtils.intFromLStar(lStar);
                        } else {
                            color = best.viewed(conditions);
                        }
                    } else {
                        color = CamUtils.intFromLStar(lStar);
                    }
                }
                // The RGB part comes from the adjusted color and the alpha byte from alphaMod.
                // With alpha 1 and a valid L*, this still restores the original alpha.
                color = (color & 0xFFFFFF) | (alphaMod << 24);
            }

            // Grow the lists if needed.
            final int newSize = listSize + 1;
            if (newSize > colorList.length) {
                // Capacity becomes 8 when listSize is 4 or less, otherwise twice listSize. With
                // the initial 20 slots, adding the 21st item grows the array to 40.
                int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colorList, 0, grownColors, 0, listSize);
                colorList = grownColors;
            }
            colorList[listSize] = color;
            if (newSize > stateSpecList.length) {
                // The new array is created with the existing component type, int[], so the final
                // copy into int[][] stays type-correct.
                Class componentType = stateSpecList.getClass().getComponentType();
                Object[] grownSpecs = (Object[]) Array.newInstance(componentType, listSize <= 4 ? 8 : listSize * 2);
                System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                stateSpecList = grownSpecs;
            }
            stateSpecList[listSize] = stateSpec;
            listSize = newSize;
        }

        // Copy the existing arrays into new arrays of the appropriate size,
        // then create and return the new color state list.
        int[] colors = new int[listSize];
        // A selector with no items yields a ColorStateList with no entries.
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
