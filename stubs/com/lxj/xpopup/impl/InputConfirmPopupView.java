/* Stand-in for XPopup's InputConfirmPopupView (a library that no registry serves): a centred popup with title F, content G, an input with hint H and text L, in layout z (tv_title, tv_content, et_input, tv_cancel, tv_confirm); confirm hands the input to the confirm listener, cancel tells the cancel listener; both dismiss. */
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
    public int z;
    public CharSequence F;
    public CharSequence G;
    public CharSequence H;
    public CharSequence L;
    public OnInputConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return z;
    }

    @Override
    public void y() {
        if (getPopupImplView() == null) {
            super.y();
        }
    }

    public void setListener(OnInputConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public void r() {
        View content = getPopupImplView();
        if (content == null) {
            return;
        }
        setText((TextView) content.findViewById(getId("tv_title")), F);
        setText((TextView) content.findViewById(getId("tv_content")), G);
        EditText input = content.findViewById(getId("et_input"));
        if (input != null) {
            input.setHint(H);
            input.setText(L);
        }
        TextView cancel = content.findViewById(getId("tv_cancel"));
        if (cancel != null) {
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                i();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        }
        TextView confirm = content.findViewById(getId("tv_confirm"));
        if (confirm != null) {
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> {
                i();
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
