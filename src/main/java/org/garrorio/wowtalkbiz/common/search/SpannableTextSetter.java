/*
 * Callback that puts a finished SpannableStringBuilder into its target TextView, so spans built
 * elsewhere show as styled text.
 */
package org.garrorio.wowtalkbiz.common.search;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import unnamed.ViewTextHelper;

public final class SpannableTextSetter implements ViewTextHelper.SpanCallback {
    @Override
    public final void onTextSpansReady(TextView targetTv, SpannableStringBuilder body) {
        targetTv.setText(body);
    }
}
