/*
 * Makes a tap on the group name act as a tap on the row's action button by calling performClick,
 * so both run one handler.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.view.View;

/**
 * Select the entire list item
 */

public  final class ProxyClickListener implements View.OnClickListener {

    public final DeptTreeAdapter.ViewHolder holder;

    public ProxyClickListener(DeptTreeAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.actionButton.performClick();
    }
}
