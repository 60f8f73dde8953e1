/*
 * Binds editable vote options held as mutable StringBuffer items. convert fills each row's
 * EditText from its buffer, then attaches a CreateVoteOptionTextWatcher that writes edits back
 * into that same buffer, and a CreateVoteOptionRemoveListener on the remove icon. The watcher in
 * use is kept in the EditText's tag so that a recycled row can drop it before it is bound again.
 * updateCountView shows a length counter only once the text passes 200 characters.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.garrorio.wowtalkbiz.R;

public class CreateVoteOptionAdapter extends BaseQuickAdapter<StringBuffer, CreateVoteOptionAdapter.ViewHolder> {
    /**
     * Hint built once from the max_input_length string formatted with 200, the same limit that
     * updateCountView checks.
     */
    public final String maxLengthHint;
    /**
     * Read by CreateVoteOptionRemoveListener, which casts it to TimelineActivityHolder.
     */
    public final OptionCallback callback;

    public static class ViewHolder extends BaseViewHolder {
        public final EditText contentEdit;
        public final ImageView removeIcon;
        public final TextView numberText;

        public ViewHolder(View view) {
            super(view);
            contentEdit = view.findViewById(R.id.survey_option_content);
            removeIcon = view.findViewById(R.id.iv_remove_icon);
            numberText = view.findViewById(R.id.num_tv);
        }
    }

    public interface OptionCallback {
    }

    public CreateVoteOptionAdapter(Context context, List<StringBuffer> data, OptionCallback ot) {
        super(R.layout.listitem_create_vote_options_content, data);
        maxLengthHint = String.format(context.getString(R.string.max_input_length), 200);
        callback = ot;
    }

    @Override
    public final void convert(ViewHolder holder, StringBuffer item) {
        final StringBuffer sb = item;
        EditText editText = holder.contentEdit;
        // The tag holds the watcher attached when this view was last bound. It is removed before
        // setText so that the new item's text is not copied into the previous item's buffer.
        TextWatcher txLastWatcher = (TextWatcher) editText.getTag();
        if (txLastWatcher != null) {
            editText.removeTextChangedListener(txLastWatcher);
        }
        editText.setHint(maxLengthHint);
        editText.setText(sb);
        String text = sb.toString();
        updateCountView(holder.numberText, text);
        // Added only after setText, so filling the view does not trigger a write back into sb.
        CreateVoteOptionTextWatcher textChangedListener = new CreateVoteOptionTextWatcher(this, sb, holder);
        editText.addTextChangedListener(textChangedListener);
        editText.setTag(textChangedListener);
        CreateVoteOptionRemoveListener removeListener = new CreateVoteOptionRemoveListener(this, holder);
        holder.removeIcon.setOnClickListener(removeListener);
    }

    @SuppressLint("DefaultLocale")
    public static void updateCountView(final TextView tvCount, String text) {
        int maxLimit = 200;
        // Null text, or text of 200 characters or fewer, hides the counter; 205 characters shows
        // "205/200".
        if (text != null && text.length() > maxLimit) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.format("%d/%d", text.length(), maxLimit));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }
}
