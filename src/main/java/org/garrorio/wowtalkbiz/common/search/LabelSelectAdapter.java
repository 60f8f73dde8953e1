/*
 * Lists all labels and marks those found in a separate selection list. The adapter is built on the
 * full list. The selection is copied into its own ArrayList, so later changes to the caller's list
 * do not reach it. replaceSelected swaps the selection but triggers no refresh, so rows keep their
 * old marks until the adapter is notified.
 */
package org.garrorio.wowtalkbiz.common.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;

import unnamed.NamedCount;

public class LabelSelectAdapter extends BaseQuickAdapter {
    public final ArrayList<NamedCount> selectedLabels = new ArrayList<NamedCount>();

    public static class ViewHolder extends BaseViewHolder {
        public final ImageView checkIcon;
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.label_checked_iv);
            this.nameText = (TextView) itemView.findViewById(R.id.label_name_tv);
        }
    }

    public LabelSelectAdapter(List<NamedCount> allLabels, List<NamedCount> selectedLabels) {
        super(R.layout.listitem_label_select, allLabels);
        this.selectedLabels.clear();
        // A null selection leaves every label unchecked.
        if (selectedLabels != null) {
            this.selectedLabels.addAll(selectedLabels);
        }
    }

    @Override
    public final void convert(BaseViewHolder base, Object obj) {
        ViewHolder holder = (ViewHolder) base;
        NamedCount item = (NamedCount) obj;
        // contains uses NamedCount.equals. Without an override of equals, only the same instance
        // counts as selected.
        holder.checkIcon.setSelected(this.selectedLabels.contains(item));
        holder.nameText.setText(item.text);
    }

    public final void replaceSelected(List<NamedCount> newData) {
        this.selectedLabels.clear();
        // newData must not be null, because ArrayList.addAll throws on a null argument.
        this.selectedLabels.addAll(newData);
    }
}
