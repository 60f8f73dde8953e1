/*
 * Copies each edit of a vote option's EditText into that option's StringBuffer and refreshes the
 * row's length counter.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CreateVoteOptionTextWatcher implements TextWatcher {
    public final CreateVoteOptionAdapter adapter;
    public final StringBuffer text;
    public final CreateVoteOptionAdapter.ViewHolder holder;

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public CreateVoteOptionTextWatcher(CreateVoteOptionAdapter adapter1, StringBuffer text, CreateVoteOptionAdapter.ViewHolder holder) {
        adapter = adapter1;
        this.text = text;
        this.holder = holder;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        StringBuffer sb1 = text;
        // The same buffer is cleared and refilled rather than replaced, so the object held in the
        // adapter's data list always has the current text.
        sb1.delete(0, sb1.length());
        String text = sb1.append(s.toString()).toString();
        TextView numberText = holder.numberText;
        CreateVoteOptionAdapter.updateCountView(numberText, text);
    }
}
