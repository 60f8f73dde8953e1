/*
 * Binds legend rows for a pie chart. Each PiePiece supplies a color swatch, a label and a
 * percentage of the fixed total given to the constructor.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.PiePiece;

import unnamed.PinyinHelper;

/**
 * 作用：饼状图
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class PiePieceAdapter extends BaseQuickAdapter<PiePiece, PiePieceAdapter.ViewHolder> {
    // Denominator for every row's percentage. It is set once and does not follow later changes to
    // the data.
    public final int total;

    public static class ViewHolder extends BaseViewHolder {
        public final View pieceIcon;
        public final TextView pieceName;
        public final TextView percentText;

        public ViewHolder(View view) {
            super(view);
            pieceIcon = view.findViewById(R.id.piece_icon);
            pieceName = view.findViewById(R.id.piece_item);
            percentText = view.findViewById(R.id.piece_percent);
        }
    }

    /**
     * 构造函数
     * @param data 饼状图数据
     * @param total 总共的数据
     */
    public PiePieceAdapter(List<PiePiece> data, int total) {
        super(R.layout.listview_pie_piece_item, data);
        this.total = total;
    }

    @Override
    public final void convert(ViewHolder holder, PiePiece item) {
        holder.pieceIcon.setBackgroundColor(item.color);
        holder.pieceName.setText(item.label);
        // value is cast to int and then passed, together with total, to formatPercent to produce
        // the row's text.
        String percent = PinyinHelper.formatPercent((int) item.value, total);
        holder.percentText.setText(percent);
    }
}
