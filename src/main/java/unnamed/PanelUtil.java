/*
 * Static helpers for unrelated callers, plus a stack-trace transformer. binomial feeds
 * countPartitions, which ranks width sequences, and findMalformedUtf8 scans bytes and hands a
 * sequence cut off at the end to decodeMultiByte and encodeTwoBytes. dpToPx and getKeyboardHeight
 * turn density-independent sizes into pixels; the latter caches one height per orientation in two
 * static fields shared by all callers. Link previews take three steps: getOGPData picks the single
 * link of a text message, fetchOGPMeta downloads the page at its wrappedUrl and fills the Open
 * Graph fields, and matchesOGPUrl compares a URL with the stored contentUrl.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;


import java.util.HashMap;

import org.garrorio.wowtalkbiz.model.OGPData;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.select.Elements;

public final class PanelUtil implements StackTraceTransformer {
    /**
     * Zero, passed as the SharedPreferences mode (the value of Context.MODE_PRIVATE) and used as a
     * start index.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 竖屏下的键盘高度缓存
     */
    public static int portraitKeyboardHeight = -1;

    /**
     * 横屏下的键盘高度缓存
     */
    public static int landscapeKeyboardHeight = -1;

    /**
     * Computes n choose r. It first swaps so that r holds the larger of r and n - r, then runs n -
     * r times, multiplying by n down to r + 1 and dividing by 1, 2, … in step, so each partial
     * result is itself a binomial coefficient. Example n = 5, r = 2: other becomes 2 and r becomes
     * 3; result is 5/1 = 5, then 20/2 = 10, which is C(5,2).
     */
    public static int binomial(int n, int r) {
        int other = n - r;
        if (other > r) {
            int swap = other;
            other = r;
            r = swap;
        }
        int result = 1;
        int divisor = 1;
        for (; n > r; n--) {
            result *= n;
            if (divisor <= other) {
                result /= divisor;
                divisor++;
            }
        }
        for (; divisor <= other; divisor++) {
            result /= divisor;
        }
        return result;
    }

    /**
     * Ranks widths among sequences of the same length and total. For each position but the last,
     * and each width w below its actual one, it adds the ways the remaining elementsLeft - 1
     * positions can split sum - w into positive widths, which is C(remaining - 1, elementsLeft -
     * 2). Example widths {2, 1} with maxWidth 2: w = 1 leaves remaining 2 for one position, C(1,
     * 0) = 1, so the result is 1, while {1, 2} gives 0.
     */
    public static int countPartitions(int[] widths, int maxWidth, boolean noNarrow) {
        int sum = 0;
        for (int width : widths) {
            sum += width;
        }
        int length = widths.length;
        int value = 0;
        // A position's bit is set only while w = 1 is tried for it, and stays set if its actual
        // width is 1. The mask is therefore zero exactly when the candidate width is above 1 and
        // no earlier position has width 1.
        int narrowMask = 0;
        for (int index = 0; index < length - 1; index++) {
            int bit = 1 << index;
            narrowMask |= bit;
            int elementWidth;
            for (elementWidth = 1; elementWidth < widths[index]; elementWidth++) {
                int remaining = sum - elementWidth;
                int elementsLeft = length - index;
                int count = binomial(remaining - 1, elementsLeft - 2);
                // With noNarrow and no width 1 so far, this subtracts the completions in which
                // every remaining width is at least 2, C(remaining - elementsLeft, elementsLeft -
                // 2), since such sequences would contain no width 1 at all. The guard skips this
                // when remaining is too small for them to exist.
                if (noNarrow && narrowMask == 0) {
                    int others = elementsLeft - 1;
                    if (remaining - others >= others) {
                        count -= binomial(remaining - elementsLeft, elementsLeft - 2);
                    }
                }
                // Subtracts completions with a width above maxWidth. For each too-large value, the
                // other positions split the rest in C(remaining - largest - 1, elementsLeft - 3)
                // ways, and the total is multiplied by the elementsLeft - 1 places that value can
                // take. With one position left, its width is fixed at remaining.
                if (elementsLeft - 1 > 1) {
                    int tooWide = 0;
                    for (int largest = remaining - (elementsLeft - 2); largest > maxWidth; largest--) {
                        tooWide += binomial(remaining - largest - 1, elementsLeft - 3);
                    }
                    count -= tooWide * (elementsLeft - 1);
                } else if (remaining > maxWidth) {
                    count--;
                }
                value += count;
                narrowMask &= ~bit;
            }
            // For a positive width, elementWidth now equals widths[index], so sum becomes the
            // total of the positions to the right.
            sum -= elementWidth;
        }
        return value;
    }

    /**
     * Packs a sequence cut off at limit into a state int, or returns -1 if the bytes seen can't
     * begin a valid sequence. index is just past the lead byte, and limit - index is the 0, 1 or 2
     * bytes that follow. The lead goes in the low byte and each later byte 8 bits higher; no other
     * count reaches here from findMalformedUtf8.
     */
    public static int decodeMultiByte(int index, int limit, byte[] bytes) {
        byte first = bytes[index - 1];
        int remaining = limit - index;
        if (remaining == 0) {
            return first > -12 ? -1 : first;
        } else if (remaining == 1) {
            return encodeTwoBytes(first, bytes[index]);
        } else {
            if (remaining == 2) {
                byte second = bytes[index];
                byte third = bytes[index + 1];
                // -65 is 0xBF as a signed byte, so these tests accept only the continuation bytes
                // 0x80 to 0xBF.
                if (first <= -12 && second <= -65) {
                    if (third <= -65) {
                        return (third << 16) ^ (first ^ (second << 8));
                    }
                }
                return -1;
            }
            throw new AssertionError();
        }
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds non-negative
     * results to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void requireBundleKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Bundle must contain ".concat(key));
        }
    }

    /**
     * 当前方向下的键盘高度：维护shared preference
     */
    public static final int getKeyboardHeight(Context context) {
        // Returns the cached height for the current orientation when its field isn't -1. Otherwise
        // it reads the stored value, defaulting to 230 dp in portrait or 198 dp in landscape,
        // converted as in dpToPx (230 dp at density 3 is 690 px).
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait && portraitKeyboardHeight != -1) {
            return portraitKeyboardHeight;
        }
        if (!isPortrait && landscapeKeyboardHeight != -1) {
            return landscapeKeyboardHeight;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("ky_panel_name", PanelUtil.DEFAULT_VALUE);
        String key = isPortrait ? "keyboard_height_for_p" : "keyboard_height_for_l";
        float defaultDp = isPortrait ? 230.0f : 198.0f;
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        int defaultHeight = (int) ((resources.getDisplayMetrics().density * defaultDp) + 0.5f);
        int height = sharedPreferences.getInt(key, defaultHeight);
        // Only a stored value that differs from the default is cached, so while the default is in
        // use every call reads SharedPreferences again.
        if (height != defaultHeight) {
            if (isPortrait) {
                portraitKeyboardHeight = height;
            } else {
                landscapeKeyboardHeight = height;
            }
        }
        return height;
    }

    public static OGPData getOGPData(ChatMessage3 chatMessage) {
        // Only message types "0" and "ref" are scanned. A preview is built only when linkifying
        // yields exactly one URL span: contentUrl is the text the span covers and wrappedUrl is
        // the span's URL. Empty text, no links or several links give null.
        if ("0".equals(chatMessage.messageType) || "ref".equals(chatMessage.messageType)) {
            String text = chatMessage.getText();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            SpannableString spannable = SpannableString.valueOf(text);
            UrlLinkifier.linkify(spannable);
            URLSpan[] spans = spannable.getSpans(PanelUtil.DEFAULT_VALUE, spannable.length(), URLSpan.class);
            if (spans.length == 1) {
                URLSpan span = spans[PanelUtil.DEFAULT_VALUE];
                String contentUrl = text.substring(spannable.getSpanStart(span), spannable.getSpanEnd(span));
                OGPData ogpData = new OGPData();
                ogpData.contentUrl = contentUrl;
                ogpData.wrappedUrl = span.getURL();
                Logger2.log("gp0", "#getOGPURL, " + ogpData + ", from " + text);
                return ogpData;
            }
        }
        return null;
    }

    /**
     * Returns 0 when bytes index to limit - 1 are well-formed UTF-8, -1 on a malformed sequence,
     * and otherwise a nonzero state for a sequence cut off at limit. The first loop skips the
     * ASCII prefix.
     */
    public static int findMalformedUtf8(int index, int limit, byte[] bytes) {
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return PanelUtil.DEFAULT_VALUE;
        }
        while (index < limit) {
            int next = index + 1;
            byte lead = bytes[index];
            if (lead < 0) {
                // For a two-byte lead, one below -62 (0xC0 or 0xC1) would be an overlong form and
                // fails. A lead with nothing after it is returned as the state.
                if (lead < -32) {
                    if (next >= limit) {
                        return lead;
                    }
                    if (lead >= -62) {
                        index = index + 2;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                } else if (lead < -16) {
                    if (next >= limit - 1) {
                        return decodeMultiByte(next, limit, bytes);
                    }
                    int thirdIndex = index + 2;
                    byte second = bytes[next];
                    // For a three-byte lead, the second byte must be at least 0xA0 after 0xE0,
                    // which rejects overlong forms, and below 0xA0 after 0xED, which rejects
                    // surrogates. With fewer than two bytes left, decodeMultiByte handles the
                    // remainder.
                    if (second <= -65 && ((lead != -32 || second >= -96) && (lead != -19 || second < -96))) {
                        index = index + 3;
                        if (bytes[thirdIndex] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                } else if (next >= limit - 2) {
                    return decodeMultiByte(next, limit, bytes);
                } else {
                    int thirdIndex = index + 2;
                    byte second = bytes[next];
                    // For a four-byte lead, the shift test admits only the allowed lead and
                    // second-byte pairs, and the third and fourth bytes must then be continuation
                    // bytes.
                    if (second <= -65 && (((lead << 28) + (second + 112)) >> 30) == 0) {
                        int fourthIndex = index + 3;
                        if (bytes[thirdIndex] <= -65) {
                            index += 4;
                            if (bytes[fourthIndex] <= -65) {
                                continue;
                            }
                        }
                    }
                    return -1;
                }
            }
            index = next;
        }
        return PanelUtil.DEFAULT_VALUE;
    }

    /**
     * Makes a blocking Jsoup GET of wrappedUrl, so getOGPData must have set it first; the timeout
     * is 10,000 ms. A failed request or a page without meta tags gives null.
     */
    public static OGPData fetchOGPMeta(OGPData ogpData) {
        String url = ogpData.wrappedUrl;
        Elements metas;
        try {
            Connection connection = Jsoup.connect(url).timeout(10000);
            metas = connection.get().select("meta");
            if (metas.isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        boolean found = false;
        try {
            // Matching tags fill title, url, description and image on the same object, a later tag
            // of one kind overwriting an earlier one, and the object is returned only if at least
            // one matched.
            for (int index = PanelUtil.DEFAULT_VALUE; index < metas.size(); index++) {
                Attributes attributes = metas.get(index).attributes();
                if (!attributes.hasKey("property")) {
                    continue;
                }
                // a recognized tag counts as found even if reading its content fails
                switch (attributes.get("property")) {
                    case "og:title":
                        found = true;
                        ogpData.title = attributes.get("content");
                        break;
                    case "og:url":
                        found = true;
                        ogpData.url = attributes.get("content");
                        break;
                    case "og:description":
                        found = true;
                        ogpData.description = attributes.get("content");
                        break;
                    case "og:image":
                        found = true;
                        ogpData.image = attributes.get("content");
                        break;
                    default:
                        break;
                }
            }
            Logger2.log("gp0", String.valueOf(ogpData));
        } catch (Exception e) {
            // keeps what was found before the failure
        }
        return found ? ogpData : null;
    }

    /**
     * Gives false for a null preview, a null contentUrl or an empty url, so two missing values
     * never count as a match.
     */
    public static boolean matchesOGPUrl(String url, OGPData ogpData) {
        return ogpData != null && ogpData.contentUrl != null && !TextUtils.isEmpty(url) && ogpData.contentUrl.equals(url);
    }

    /**
     * Packs a lead and one continuation byte the same way decodeMultiByte does for longer tails.
     */
    public static int encodeTwoBytes(int first, int second) {
        return (first <= -12 && second <= -65) ? first ^ (second << 8) : -1;
    }

    /**
     * Collapses repeated sequences of frames, keeping at most 10 repetitions of each.
     */
    @Override
    public StackTraceElement[] transformStackTrace(StackTraceElement[] elements) {
        // Maps each frame to the index where it last began a step, so a frame seen again marks a
        // possible cycle whose period is the distance back.
        HashMap map = new HashMap();
        StackTraceElement[] collapsed = new StackTraceElement[elements.length];
        int repeats = 1;
        int count = 0;
        int next;
        for (int index = 0; index < elements.length; index = next + 1) {
            StackTraceElement element = elements[index];
            Integer previous = (Integer) map.get(element);
            boolean repeated = false;
            if (previous != null) {
                int period = index - previous.intValue();
                // A cycle counts only if a whole period fits again from index and matches the
                // previous one frame by frame.
                if (index + period <= elements.length) {
                    repeated = true;
                    for (int offset = 0; offset < period; offset++) {
                        if (!elements[previous.intValue() + offset].equals(elements[index + offset])) {
                            repeated = false;
                            break;
                        }
                    }
                }
            }
            if (repeated) {
                int period = index - previous.intValue();
                // The first pass through a cycle is copied frame by frame, and each repeat adds
                // one copy until repeats reaches 10, so ten copies are kept. Twelve passes of A B
                // therefore leave 20 of 24 frames. Skipped periods still move index past the whole
                // block.
                if (repeats < 10) {
                    System.arraycopy(elements, index, collapsed, count, period);
                    count += period;
                    repeats++;
                }
                next = index + period - 1;
            } else {
                collapsed[count] = elements[index];
                count++;
                repeats = 1;
                next = index;
            }
            map.put(element, Integer.valueOf(index));
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(collapsed, 0, result, 0, count);
        // When nothing was dropped, the input array itself is returned.
        return count < elements.length ? result : elements;
    }

    /**
     * Because T is erased, the cast is unchecked and the throwable, checked or not, is thrown
     * unchanged; the declared RuntimeException is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
