/*
 * Handles a tap on an album row's menu button by running two permission checks and then opening an
 * anchored popup with a single delete entry, pointing at that row's button. The owning
 * AlbumListActivity is reached through the adapter's callback, which is cast to
 * AlbumListActivity.AdapterCallback. The popup's delete item is wired to ActionClickListener8 with
 * that callback, the popup itself and the row's album.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.weldabex.api.Album;
import org.garrorio.wowtalkbiz.R;

import unnamed.ActionClickListener8;
import unnamed.AnchoredPopup;
import unnamed.ToastUtils;

/**
 * Each instance is bound to one row: the adapter, its view holder and the album shown there.
 */
public final class AlbumDeleteClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final AlbumAdapter.ViewHolder holder;
    public final Album album;

    public AlbumDeleteClickListener(AlbumAdapter adapter, AlbumAdapter.ViewHolder viewHolder, Album album) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.album = album;
    }

    @Override
    public final void onClick(View v) {
        AlbumAdapter adapter = this.adapter;
        AlbumAdapter.ViewHolder holder = this.holder;
        Album bean = album;

        AlbumListActivity.AdapterCallback callback = (AlbumListActivity.AdapterCallback) adapter.callback;
        AlbumListActivity outer = callback.activity;
        ImageView menuButton = holder.menuButton;
        // Bit 0x10 is tested before canOperate, so a user lacking the bit gets the no-access
        // dialog rather than the permission toast.
        if ((outer.operatePermission & 0x10) == 0) {
            AlbumPhotoManager.showNoPermission(outer);
            return;
        }
        if (!outer.canOperate) {
            ToastUtils.showToast(outer, R.string.operation_no_permission);
            return;
        }

        // Both arrow view ids are given, one for each placement, because the popup is shown either
        // above or below the menu button.
        AnchoredPopup.Builder builder = new AnchoredPopup.Builder(outer, R.layout.sub_menu_delete_popupwindow);
        builder.dimAmount = 0.5f;
        builder.animationStyle = R.style.anim_popup_window;
        builder.arrowTopId = R.id.triangle_iv;
        builder.arrowBottomId = R.id.triangle_reverse_iv;

        AnchoredPopup popupWindow = builder.build();
        popupWindow.contentView.<TextView>findViewById(R.id.menu_delete_tv).setText(R.string.album_delete_menu);
        // The delete text is set before the click handler and before the popup is shown, so the
        // popup opens with its label already in place.
        popupWindow.contentView.findViewById(R.id.menu_delete_layout).setOnClickListener(new ActionClickListener8(callback, popupWindow, bean, 0));
        popupWindow.showAboveOrBelow(menuButton);
    }
}
