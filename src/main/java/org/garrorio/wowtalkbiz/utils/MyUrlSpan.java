package org.garrorio.wowtalkbiz.utils;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * The app's link span. The touch listeners look up spans of this class under a touch and open
 * their URL; linkify marks the web addresses of a text with it.
 */
public class MyUrlSpan extends URLSpan {

    public MyUrlSpan(String url) {
        super(url);
    }

    /**
     * Returns the text with each web address found in it covered by a MyUrlSpan; the builder
     * stays editable so that search highlights can be added to it.
     */
    public static SpannableStringBuilder linkify(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new MyUrlSpan(span.getURL()), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
