/* Stand-in for XPopup's InputConfirmPopupView (a library that no registry serves): a centred popup with title, content, an input with hint and text inputContent, in layout bindLayoutId (tv_title, tv_content, et_input, tv_cancel, tv_confirm); confirm hands the input to the confirm listener, cancel tells the cancel listener; both dismiss. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends CenterPopupView {
    public int bindLayoutId;
    public CharSequence title;
    public CharSequence content;
    public CharSequence hint;
    public CharSequence inputContent;
    public OnInputConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    public void addInnerContent() {
        if (getPopupImplView() == null) {
            super.addInnerContent();
        }
    }

    public void setListener(OnInputConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate() {
        // With bindLayoutId left at 0, nothing is inflated and this returns without binding any
        // view, unlike XPopup, which falls back to its own built-in confirm layout.
        View implView = getPopupImplView();
        if (implView == null) {
            return;
        }
        setText((TextView) implView.findViewById(getId("tv_title")), title);
        setText((TextView) implView.findViewById(getId("tv_content")), this.content);
        EditText input = implView.findViewById(getId("et_input"));
        if (input != null) {
            input.setHint(hint);
            input.setText(inputContent);
        }
        TextView cancel = implView.findViewById(getId("tv_cancel"));
        if (cancel != null) {
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        }
        TextView confirm = implView.findViewById(getId("tv_confirm"));
        if (confirm != null) {
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(input == null ? "" : input.getText().toString());
                }
            });
        }
    }

    private int getId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
