/*
 * RecyclerView adapter that shows one row per pie piece of a vote result. In view mode 10, each
 * row shows the piece's colour, detail count, percentage of totalVotes and label, above a
 * three-column grid. Any other mode shows only a four-column grid. Each grid is filled by a new
 * VotePieAdapter, which gets the click listener. Rows are inflated from one layout, and their
 * views are looked up once when the holder is created.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.VotePieAdapter;
import org.garrorio.wowtalkbiz.model.PiePiece;

public final class PieAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<PiePiece> pieList;
    /**
     * Denominator for every row's percentage, so it must match the sum the pieces were counted
     * against.
     */
    public int totalVotes;
    public VotePieAdapter.PieClickListener pieClickListener;
    /**
     * Only the value 10 turns on the detailed row layout; every other value is treated the same.
     */
    public int view_mode;

    public final class PieViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout pieLeft;
        public TextView percentText;
        public TextView numbersText;
        public TextView infoText;
        public View colorView;
        public RecyclerView gridListView;
        public PieViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        // pieList must be set before the adapter is attached, because a null list throws here.
        return pieList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PieViewHolder pieViewHolder = (PieViewHolder) holder;
        PiePiece piePiece = pieList.get(position);
        Context context = this.context;
        int view_mode = this.view_mode;
        int gridSize;
        // In mode 10 the row shows the colour, detail count, percentage and label. Any other mode,
        // or a missing piece, hides the left panel and the info text.
        if (view_mode == 10 && piePiece != null) {
            pieViewHolder.pieLeft.setVisibility(View.VISIBLE);
            pieViewHolder.infoText.setVisibility(View.VISIBLE);
            pieViewHolder.colorView.setBackgroundColor(piePiece.color);
            // A piece with null details shows a count of 0.
            int size = piePiece.details != null ? piePiece.details.size() : 0;
            pieViewHolder.numbersText.setText(context.getString(R.string.pie_grid_number, new Object[]{Integer.valueOf(size)}));
            // The piece value is cast to int, so a value of 7.9 out of 20 votes is formatted as 7
            // out of 20.
            pieViewHolder.percentText.setText(PinyinHelper.formatPercent((int) piePiece.value, this.totalVotes));
            pieViewHolder.infoText.setText(piePiece.label);
            // The detailed layout has less room for the grid, so it gets three columns instead of
            // the four used otherwise.
            gridSize = 3;
        } else {
            pieViewHolder.pieLeft.setVisibility(View.GONE);
            pieViewHolder.infoText.setVisibility(View.GONE);
            gridSize = 4;
        }
        if (piePiece != null) {
            // A new inner adapter is created on every bind, so a recycled row never keeps another
            // piece's details.
            VotePieAdapter votePieAdapter = new VotePieAdapter(context, com.bumptech.glide.Glide.with(context), piePiece, true, view_mode == 10, this.pieClickListener);
            pieViewHolder.gridListView.setLayoutManager(new GridLayoutManager(context, gridSize));
            pieViewHolder.gridListView.setAdapter(votePieAdapter);
            pieViewHolder.gridListView.setVisibility(View.VISIBLE);
        } else {
            pieViewHolder.gridListView.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.listview_pie_piece_info_item, parent, false);
        PieViewHolder pieViewHolder = new PieViewHolder(view);
        pieViewHolder.pieLeft = view.findViewById(R.id.pie_left);
        pieViewHolder.colorView = view.findViewById(R.id.color_view);
        pieViewHolder.percentText = view.findViewById(R.id.pie_piece_info_percent);
        pieViewHolder.numbersText = view.findViewById(R.id.pie_piece_numbers);
        pieViewHolder.infoText = view.findViewById(R.id.item_info_tv);
        pieViewHolder.gridListView = view.findViewById(R.id.detail_rv);
        return pieViewHolder;
    }
}
