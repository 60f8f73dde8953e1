/*
 * RecyclerView adapter for a vote result list with three row kinds: position 0 is a header with
 * title, vote ratio and pie chart, position 1 a two-tab switch, and every later position a detail
 * row. The currentTab field, 10 or 11, decides both the row count and how detail rows bind;
 * clicking a tab changes it and rebinds everything. State arrives through public fields that must
 * be set before the list is shown, and the view holders cache child views found in
 * onCreateViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.PiePieceAdapter;
import org.garrorio.wowtalkbiz.adapter.VotePieAdapter;
import org.garrorio.wowtalkbiz.model.PiePiece;
import org.garrorio.wowtalkbiz.ui.PieChartView;

public final class VotePieSectionAdapter extends RecyclerView.Adapter {
    /**
     * Chart pieces; on tab 10 each gets its own detail row starting at position 2.
     */
    public List<PiePiece> pieces;
    /**
     * Read only on tab 11, where just its first element is shown; while empty that row shows a
     * loading spinner.
     */
    public ArrayList nonVotedItems;
    public Context context;
    public String title;
    /**
     * Denominator passed with each piece's value to formatPercent.
     */
    public int percentBase;
    public int memberCount;
    public int votedCount;
    /**
     * 10 shows one row per piece, 11 a single row for the non-voted list.
     */
    public int currentTab;
    public PiePieceAdapter pieAdapter;
    public VotePieAdapter.PieClickListener pieClickListener;
    /**
     * -1 means no count is known, and the second tab's label is shown without a number.
     */
    public int nonVotedCount;
    public RichTextConverter richTextConverter;

    @Override
    public final int getItemCount() {
        // Header and tabs take two positions; tab 10 adds one per piece, e.g. 4 pieces give 6
        // items, while any other tab always gives 3, leaving one detail row.
        if (this.currentTab == 10) {
            return this.pieces.size() + 2;
        }
        return 3;
    }

    @Override
    public final int getItemViewType(int i) {
        // Positions 0 and 1 keep their own type; every position from 2 up shares type 2.
        return i > 1 ? 2 : i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder d, int i) {
        int itemViewType = getItemViewType(i);
        final List<PiePiece> list = this.pieces;
        final Context context = this.context;
        if (itemViewType == 0) {
            PieHeaderHolder pieHeaderHolder = (PieHeaderHolder) d;
            pieHeaderHolder.voteTitle.setText(this.richTextConverter.toSpannable(this.title));
            // The ratio text takes the voted count first and the member count second.
            String string = context.getString(R.string.pie_vote_ratio_number, Integer.valueOf(this.votedCount), Integer.valueOf(this.memberCount));
            TextView textView = pieHeaderHolder.ratioNumber;
            textView.setText(string);
            PieChartView pieChartView = pieHeaderHolder.pieChart;
            pieChartView.setData(list);
            // The same pieAdapter is attached to the legend list on every bind.
            pieHeaderHolder.pieRv.setAdapter(this.pieAdapter);
        } else if (itemViewType == 1) {
            TabHolder tabHolder = (TabHolder) d;
            // Listeners are set again on each bind; a click acts only when the tab actually
            // changes, and notifyDataSetChanged is needed because the item count changes with the
            // tab.
            tabHolder.tabHeader1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VotePieSectionAdapter votePieSectionAdapter = VotePieSectionAdapter.this;
                    if (votePieSectionAdapter.currentTab != 10) {
                        votePieSectionAdapter.currentTab = 10;
                        votePieSectionAdapter.notifyDataSetChanged();
                    }
                }
            });
            tabHolder.tabHeader2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VotePieSectionAdapter votePieSectionAdapter = VotePieSectionAdapter.this;
                    if (votePieSectionAdapter.currentTab != 11) {
                        votePieSectionAdapter.currentTab = 11;
                        votePieSectionAdapter.notifyDataSetChanged();
                    }
                }
            });
            int i2 = this.currentTab;
            TextView textView2 = tabHolder.tabTitle1;
            View view = tabHolder.tabBorder1;
            View view2 = tabHolder.tabBorder2;
            TextView textView3 = tabHolder.tabTitle2;
            // The selected tab gets the blue title and a visible border, the other the default
            // colour and a hidden border; a currentTab other than 10 or 11 leaves the styling as
            // previously set.
            if (i2 == 10) {
                view2.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                textView3.setTextColor(context.getResources().getColor(R.color.color_on_background));
                textView2.setTextColor(context.getResources().getColor(R.color.blue));
            } else if (i2 == 11) {
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                textView3.setTextColor(context.getResources().getColor(R.color.blue));
                textView2.setTextColor(context.getResources().getColor(R.color.color_on_background));
            }
            int i3 = this.nonVotedCount;
            if (i3 != -1) {
                textView3.setText(String.format(context.getString(R.string.non_voted_with_num), Integer.valueOf(i3)));
            } else {
                textView3.setText(String.format(context.getString(R.string.non_voted)));
            }
        } else {
            PieItemHolder pieItemHolder = (PieItemHolder) d;
            // Position p maps to index p - 2: on tab 10 position 3 shows pieces[1]; on tab 11 the
            // single row shows the first non-voted item, or null while that list is empty.
            PiePiece piePiece = this.currentTab == 10 ? list.get(i - 2) : this.nonVotedItems.size() > 0 ? (PiePiece) this.nonVotedItems.get(i - 2) : null;
            // The detail grid has 3 columns on tab 10 and 4 on tab 11.
            int i4 = this.currentTab == 10 ? 3 : 4;
            if (this.currentTab == 10) {
                pieItemHolder.pieLeft.setVisibility(View.VISIBLE);
                TextView textView4 = pieItemHolder.infoText;
                textView4.setVisibility(View.VISIBLE);
                int i5 = piePiece.color;
                View view3 = pieItemHolder.colorView;
                view3.setBackgroundColor(i5);
                List<String> list2 = piePiece.details;
                // A null details list counts as 0 entries.
                String string2 = context.getString(R.string.pie_grid_number, Integer.valueOf(list2 == null ? 0 : list2.size()));
                TextView textView5 = pieItemHolder.numbersText;
                textView5.setText(string2);
                // The piece value is truncated to int before being formatted against percentBase.
                String percent = PinyinHelper.formatPercent((int) piePiece.value, this.percentBase);
                TextView textView6 = pieItemHolder.percentText;
                textView6.setText(percent);
                textView4.setText(piePiece.label);
            } else {
                pieItemHolder.pieLeft.setVisibility(View.GONE);
                pieItemHolder.infoText.setVisibility(View.GONE);
            }
            VotePieAdapter votePieAdapter = null;
            if (piePiece != null) {
                // A new VotePieAdapter is built on every bind, given the piece and whether tab 10
                // is current.
                votePieAdapter = new VotePieAdapter(this.context, com.bumptech.glide.Glide.with(context), piePiece, false, this.currentTab == 10, this.pieClickListener);
            }
            if (votePieAdapter != null) {
                pieItemHolder.detailRv.setLayoutManager(new GridLayoutManager(context, i4));
                RecyclerView recyclerView = pieItemHolder.detailRv;
                recyclerView.setAdapter(votePieAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                pieItemHolder.loadingProgress.setVisibility(View.GONE);
                return;
            }
            // With no piece only the loading spinner shows, which on tab 11 holds until
            // nonVotedItems has an entry.
            pieItemHolder.detailRv.setVisibility(View.GONE);
            pieItemHolder.loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder d;
        // RecyclerView passes the view type here, not a position; getItemViewType leaves 0, 1 and
        // 2 unchanged, so the result is that same type.
        int itemViewType = getItemViewType(i);
        Context context = this.context;
        if (itemViewType == 0) {
            PieHeaderHolder pieHeaderHolder = new PieHeaderHolder(LayoutInflater.from(context).inflate(R.layout.listitem_vote_header_pie_circle, viewGroup, false));
            pieHeaderHolder.voteTitle = (TextView) pieHeaderHolder.itemView.findViewById(R.id.vote_title);
            pieHeaderHolder.pieChart = (PieChartView) pieHeaderHolder.itemView.findViewById(R.id.pie_chart);
            TextView textView = (TextView) pieHeaderHolder.itemView.findViewById(R.id.vote_ratio_tip);
            pieHeaderHolder.ratioNumber = (TextView) pieHeaderHolder.itemView.findViewById(R.id.pie_ratio_number);
            pieHeaderHolder.pieRv = (RecyclerView) pieHeaderHolder.itemView.findViewById(R.id.pie_rv);
            View findViewById = pieHeaderHolder.itemView.findViewById(R.id.line1);
            View findViewById2 = pieHeaderHolder.itemView.findViewById(R.id.line2);
            // Both divider lines are forced visible whatever the layout's default.
            findViewById.setVisibility(View.VISIBLE);
            findViewById2.setVisibility(View.VISIBLE);
            d = pieHeaderHolder;
        } else if (itemViewType == 1) {
            TabHolder tabHolder = new TabHolder(LayoutInflater.from(context).inflate(R.layout.view_switch_tab_layout, viewGroup, false));
            tabHolder.tabHeader1 = (LinearLayout) tabHolder.itemView.findViewById(R.id.tab_header_1);
            tabHolder.tabHeader2 = (LinearLayout) tabHolder.itemView.findViewById(R.id.tab_header_2);
            tabHolder.tabTitle1 = (TextView) tabHolder.itemView.findViewById(R.id.tab_title_1);
            tabHolder.tabTitle2 = (TextView) tabHolder.itemView.findViewById(R.id.tab_title_2);
            tabHolder.tabBorder1 = tabHolder.itemView.findViewById(R.id.tab_border_1);
            tabHolder.tabBorder2 = tabHolder.itemView.findViewById(R.id.tab_border_2);
            d = tabHolder;
        } else {
            PieItemHolder pieItemHolder = new PieItemHolder(LayoutInflater.from(context).inflate(R.layout.listview_pie_piece_info_item, viewGroup, false));
            pieItemHolder.pieLeft = (RelativeLayout) pieItemHolder.itemView.findViewById(R.id.pie_left);
            pieItemHolder.colorView = pieItemHolder.itemView.findViewById(R.id.color_view);
            pieItemHolder.percentText = (TextView) pieItemHolder.itemView.findViewById(R.id.pie_piece_info_percent);
            pieItemHolder.numbersText = (TextView) pieItemHolder.itemView.findViewById(R.id.pie_piece_numbers);
            pieItemHolder.infoText = (TextView) pieItemHolder.itemView.findViewById(R.id.item_info_tv);
            pieItemHolder.detailRv = (RecyclerView) pieItemHolder.itemView.findViewById(R.id.detail_rv);
            pieItemHolder.loadingProgress = (ProgressBar) pieItemHolder.itemView.findViewById(R.id.non_voted_loading_progress);
            d = pieItemHolder;
        }
        return d;
    }

    /**
     * Holders are inner classes whose child views are cached by onCreateViewHolder, so binding
     * needs no further lookups.
     */
    public final class PieHeaderHolder extends RecyclerView.ViewHolder {
        public TextView voteTitle;
        public PieChartView pieChart;
        public TextView ratioNumber;
        public RecyclerView pieRv;

        public PieHeaderHolder(View view) {
            super(view);
        }
    }

    public final class TabHolder extends RecyclerView.ViewHolder {
        public LinearLayout tabHeader1;
        public LinearLayout tabHeader2;
        public TextView tabTitle1;
        public TextView tabTitle2;
        public View tabBorder1;
        public View tabBorder2;

        public TabHolder(View view) {
            super(view);
        }
    }

    /**
     * Row for one piece or the non-voted list; its left panel and info text are hidden on tab 11.
     */
    public final class PieItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout pieLeft;
        public View colorView;
        public TextView percentText;
        public TextView numbersText;
        public TextView infoText;
        public RecyclerView detailRv;
        public ProgressBar loadingProgress;

        public PieItemHolder(View view) {
            super(view);
        }
    }
}
