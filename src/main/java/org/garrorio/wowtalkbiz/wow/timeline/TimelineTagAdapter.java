/*
 * Binds ItemKey tags to rows that show the tag name, with a check mark on the row whose code
 * equals selectedIndex. Each bind attaches a TimelineTagClickListener for that row's tag.
 * TagSelectListener declares no methods and is only stored.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.weldabex.api.ItemKey;
import org.garrorio.wowtalkbiz.R;

public class TimelineTagAdapter extends BaseQuickAdapter {
    public int selectedIndex;
    public final TagSelectListener listener;

    public TimelineTagAdapter(List<ItemKey> data, TagSelectListener listener) {
        super(R.layout.listitem_timeline_tag, data);
        this.listener = listener;
    }

    public interface TagSelectListener {

    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ItemKey tag = (ItemKey) item;
        // selectedIndex is matched against tag.code, not the row position: with a selectedIndex of
        // 2, only the row with code 2 shows the check. INVISIBLE keeps the icon's space, so the
        // names stay aligned.
        viewHolder.checkedIcon.setVisibility(selectedIndex == tag.code ? View.VISIBLE : View.INVISIBLE);
        viewHolder.nameView.setText(tag.primary);

        // A fresh listener on each bind keeps a recycled row tied to the tag it now shows.
        TimelineTagClickListener l = new TimelineTagClickListener(TimelineTagAdapter.this, tag);
        viewHolder.layout.setOnClickListener(l);
    }

    public static class ViewHolder extends BaseViewHolder {
        public final View layout;
        public final ImageView checkedIcon;
        public final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.timeline_tag_layout);
            checkedIcon = itemView.findViewById(R.id.timeline_tag_checked_iv);
            nameView = itemView.findViewById(R.id.timeline_tag_tv);
        }
    }
}
