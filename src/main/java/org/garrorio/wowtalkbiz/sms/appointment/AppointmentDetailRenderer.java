/*
 * Inserts the appointment-detail string, formatted with an empty argument, at the start of a span
 * builder and shows the result in the text view. The adapter is used only to get the context for
 * the string lookup.
 */
package org.garrorio.wowtalkbiz.sms.appointment;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class AppointmentDetailRenderer implements AppointmentAdapter.SpanFormatter {

    public final AppointmentAdapter adapter;

    public AppointmentDetailRenderer(AppointmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void apply(TextView tv, SpannableStringBuilder ssb) {
        ssb.insert(0, adapter.getContext().getString(R.string.chat_appointment_detail_content, ""));
        tv.setText(ssb);
    }
}
