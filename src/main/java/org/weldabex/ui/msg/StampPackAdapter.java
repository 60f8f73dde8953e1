/*
 * Feeds a quick adapter list of StampPack items for one of two tabs. When tabType is 2, the rows
 * show stamp pack covers loaded from ChatDatabase, either the owned packs or the full list
 * depending on ownedOnly. Any other tabType shows six fixed kaomoji category labels built from
 * string resources. getPackList loads each list lazily and caches it, switchTab can replace the
 * cached remote list, and convert draws each row by checking selectedPosition against the row's
 * layout position.
 */
package org.weldabex.ui.msg;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.ChatDatabase;

import unnamed.ColorIds2;
import unnamed.ViewIds2;
import unnamed.InputClickListener;
import com.bumptech.glide.RequestManager;
import unnamed.LayoutResources;
import unnamed.StampImageLoader;
import unnamed.KaomojiClickListener;
import unnamed.StampPack;

// 支持一个列表显示两类数据（由 tabType 区分）：
// 
//  1. Stamp Pack: 表情包列表
//  2. Kaomoji: 伪列表，内容来自本地字符串资源
public class StampPackAdapter extends BaseQuickAdapter<StampPack, StampPackAdapter.ViewHolder> {

    public final Context context;
    public final RequestManager requestManager;
    public int tabType;
    public final boolean ownedOnly;
    public final OnStampClickListener stampClickListener;

    /**
     * Starts at 0, so the first row is drawn as selected until the position changes.
     */
    public int selectedPosition = 0;
    /**
     * The remote list stays loaded for the adapter's lifetime unless switchTab supplies newer
     * data.
     */
    public List<StampPack> remoteStamps = null;         // tabType == 2 时有效
    public ArrayList kaomojiList = null;   // tabType != 2 时有效

    public StampPackAdapter(Context context, RequestManager requestManager,
                            int tabType, boolean ownedOnly, OnStampClickListener stampClickListener) {
        super(LayoutResources.msg_facetype_item);
        this.context = context;
        this.requestManager = requestManager;
        this.stampClickListener = stampClickListener;
        this.tabType = tabType;
        this.ownedOnly = ownedOnly;
        // 立即预加载相关图片
        List<StampPack> packs = getPackList();
        setList(new ArrayList<StampPack>(packs));
        for (StampPack pack : packs) {
            // Each cover is preloaded for both flag values, the same flag convert passes to
            // loadPackCover to show whether the row is selected.
            StampImageLoader.preloadCover(context, requestManager, pack, true);
            StampImageLoader.preloadCover(context, requestManager, pack, false);
        }
    }

    @Override
    public final void convert(ViewHolder viewHolder, StampPack item) {
        final int position = viewHolder.getLayoutPosition();

        if (tabType == 2) {
            viewHolder.kaomojiView.setVisibility(View.GONE);
            viewHolder.stampView.setVisibility(View.VISIBLE);
            // The badge shows when the local copy is older than either remote timestamp; for
            // example local 100, update 90 and server 150 gives visible.
            viewHolder.newBadge.setVisibility(
                    item.localTimestamp < item.updateTimestamp
                            || item.localTimestamp < item.serverTimestamp
                            ? View.VISIBLE
                            : View.GONE);

            final boolean selected = position == selectedPosition;
            // The cache key for the current selection state is put on the view before loading
            // starts, so a selected and an unselected cover are keyed apart.
            viewHolder.stampView.setTag(ViewIds2.glide_tag, item.getCacheKey(selected));
            StampImageLoader.loadPackCover(requestManager, viewHolder.stampView, item, selected);
            viewHolder.stampView.setOnClickListener(new InputClickListener(position, 1, this, item));
        }
        else {
            viewHolder.kaomojiView.setVisibility(View.VISIBLE);
            viewHolder.newBadge.setVisibility(View.GONE);
            viewHolder.stampView.setVisibility(View.GONE);

            // Kaomoji rows have no image; selection is shown only by the text color, blue for the
            // selected row and gray for the rest.
            if (selectedPosition == position) {
                viewHolder.kaomojiView.setTextColor(context.getResources().getColor(ColorIds2.weldabex_blue));
            } else {
                viewHolder.kaomojiView.setTextColor(context.getResources().getColor(ColorIds2.weldabex_gray));
            }
            viewHolder.kaomojiView.setText(item.defaultName);
            viewHolder.kaomojiView.setOnClickListener(new KaomojiClickListener(this, position));
        }
    }

    /**
     * With tabType 2, ownedOnly picks getStampPackages over getStampPackList, and the result is
     * cached so the database is read at most once per adapter unless switchTab replaces it.
     */
    public final List<StampPack> getPackList() {
        if (tabType == 2) {
            if (remoteStamps == null) {
                if (ownedOnly) {
                    remoteStamps = ChatDatabase.getInstance(context).getStampPackages();
                }
                else {
                    remoteStamps = ChatDatabase.getInstance(context).getStampPackList();
                }
            }
            return remoteStamps;
        }
        else {
            if (kaomojiList == null) {
                // Only defaultName is set on these packs; their order fixes which category each
                // row position stands for.
                kaomojiList = new ArrayList(6);
                StampPack pack1 = new StampPack();
                pack1.defaultName = context.getString(R.string.msg_kaomoji_based);
                kaomojiList.add(pack1);

                StampPack pack2 = new StampPack();
                pack2.defaultName = context.getString(R.string.msg_kaomoji_happy);
                kaomojiList.add(pack2);

                StampPack pack3 = new StampPack();
                pack3.defaultName = context.getString(R.string.msg_kaomoji_sad);
                kaomojiList.add(pack3);

                StampPack pack4 = new StampPack();
                pack4.defaultName = context.getString(R.string.msg_kaomoji_angry);
                kaomojiList.add(pack4);

                StampPack pack5 = new StampPack();
                pack5.defaultName = context.getString(R.string.msg_kaomoji_animal);
                kaomojiList.add(pack5);

                StampPack pack6 = new StampPack();
                pack6.defaultName = context.getString(R.string.msg_kaomoji_others);
                kaomojiList.add(pack6);
            }
            return kaomojiList;
        }
    }

    /**
     * A null data argument falls back to the cached or freshly loaded list for the new tab;
     * non-null data is cached only for tab 2, so kaomoji data passed here is shown but not kept.
     */
    public final void switchTab(int tabType, ArrayList data) {
        List list = data;
        this.tabType = tabType;
        if (data == null) {
            list = getPackList();
        }
        // 保存最新结果备用
        else if (2 == tabType) {
            remoteStamps = data;
        }
        h0(list);
    }

    public static class ViewHolder extends BaseViewHolder {
        public final TextView kaomojiView;
        public final ImageView stampView;
        public final ImageView newBadge;

        /**
         * The three child views are looked up once here and reused each time convert binds a row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            kaomojiView = itemView.findViewById(ViewIds2.faceitem_kaomoji);
            stampView = itemView.findViewById(ViewIds2.faceitem_stamp);
            newBadge = itemView.findViewById(ViewIds2.faceitem_new);
        }
    }

    /**
     * Carries two indexes, the pack's position in the adapter and the stamp's position inside that
     * pack.
     */
    public interface OnStampClickListener {
        public void onStampClick(int adapterPosition, int stampPosition);
    }

}
