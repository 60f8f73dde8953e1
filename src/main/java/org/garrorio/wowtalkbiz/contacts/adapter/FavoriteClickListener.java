/*
 * Forwards a favorite-button tap to DeptTreeContactAdapter.toggleFavorite with posting on, so the
 * change is also sent to the server.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.view.View;

import org.weldabex.api.GroupChatRoom;

public  final class FavoriteClickListener implements View.OnClickListener {
    public final DeptTreeContactAdapter adapter;

    public final GroupChatRoom room;

    public final DeptTreeAdapter.ViewHolder holder;

    public FavoriteClickListener(DeptTreeContactAdapter adapter, GroupChatRoom room, DeptTreeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.room = room;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        adapter.toggleFavorite(room, holder, true);
    }
}
