package org.weldabex.ui.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of a message row; actionCallback, when set, is told when the row's action view is tapped. */
public class MessageItemHolder extends RecyclerView.ViewHolder {
    public MessageItemView.ActionCallback actionCallback;

    public MessageItemHolder(View itemView) {
        super(itemView);
    }
}
