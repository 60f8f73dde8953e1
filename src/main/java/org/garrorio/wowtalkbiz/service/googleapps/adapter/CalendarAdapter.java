/*
 * Binds a list of integers to rows of the given layout through BaseQuickAdapter; convert binds
 * nothing, so each row shows the layout as inflated.
 */
package org.garrorio.wowtalkbiz.service.googleapps.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CalendarAdapter extends BaseQuickAdapter<Integer, CalendarAdapter.ViewHolder>{
    public CalendarAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);

    }

    @Override
    public final void convert(@NonNull ViewHolder holder, Integer integer) {
    }

    /**
     * Adds nothing to BaseViewHolder; it exists as the adapter's holder type.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
