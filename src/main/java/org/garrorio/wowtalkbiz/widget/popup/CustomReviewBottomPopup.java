/*
 * Bottom popup for writing a comment. onCreate looks up the input, the length counter and the send
 * button, then applies whatever hint, filters and back-key listener the setters stored earlier. A
 * text watcher enables send only for non-empty text and shows a length counter once the text fills
 * the input's maximum line count. A click on send hands the button to sendClickListener, and
 * handleBackKey simply dismisses the popup.
 */
package org.garrorio.wowtalkbiz.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.EditTextWithBackKey;

/**
 * Bottom popup with a comment box and send button. Hint, filters and back-key listener are applied
 * only in onCreate(), so set them before it runs.
 */
public class CustomReviewBottomPopup extends BottomPopupView {
    public EditTextWithBackKey commentInput;
    public View commentLayout;
    public Button sendButton;
    public String hint;
    public View.OnClickListener sendClickListener;
    public InputFilter[] inputFilters;
    public EditTextWithBackKey.BackKeyListener backKeyListener;

    public CustomReviewBottomPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_review_bottom_popup;
    }

    /**
     * Null until onCreate() has run.
     */
    public EditText getCommentET() {
        return commentInput;
    }

    /**
     * Like getCommentET, this returns null until onCreate has run.
     */
    public View getCommentLayout() {
        return commentLayout;
    }

    @Override
    public void onCreate() {
        commentInput = findViewById(R.id.comment_input_et);
        if (hint != null) commentInput.setHint(hint);
        if (inputFilters != null) commentInput.setFilters(inputFilters);
        if (backKeyListener != null) commentInput.setBackListener(backKeyListener);
        TextView commentLengthTV = findViewById(R.id.comment_length_tv);
        commentLayout = findViewById(R.id.comment_send_layout);
        sendButton = findViewById(R.id.comment_send_btn);
        // Send starts disabled because the watcher only reacts to later edits, and the box starts
        // empty.
        sendButton.setEnabled(false);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if(commentInput.getLineCount() >= commentInput.getMaxLines()){
                    commentLengthTV.setVisibility(View.VISIBLE);
                    commentLengthTV.setText(s.length()+" / 260");
                } else {
                    commentLengthTV.setVisibility(View.GONE);
                }
                // Any non-empty text enables send, including text that is only spaces.
                sendButton.setEnabled(s.length() != 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // sendClickListener is read at click time, so it may be set after onCreate, but it must be
        // set before the user can press send.
        sendButton.setOnClickListener(view -> sendClickListener.onClick(sendButton));
    }

    public void setSendClickListener(View.OnClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setFilter(InputFilter[] filters){
        inputFilters = filters;
    }

    public void setBackKeyListener(EditTextWithBackKey.BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    /**
     * Dismissal is the whole back-key action; the typed text is not read or kept here.
     */
    public void handleBackKey() {
        dismiss();
    }
}
