/*
 * RecyclerView adapter showing a fixed palette of ten color swatches and reporting the tapped
 * color to a listener. Each bind paints its swatch, sets a click handler carrying that color, and
 * manages a single enlarged swatch through highlightedView, which starts on the black entry at
 * position 8.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Positions index this array directly, and the default highlight is tied to position 8, so
     * reordering moves it.
     */
    public final int[] colors = {
            Color.rgb(0xff, 0x00, 0x00), // Red
            Color.rgb(0xff, 0x80, 0x00), // Orange
            Color.rgb(0xff, 0xff, 0x00), // Yellow
            Color.rgb(0x00, 0xff, 0x00), // Green
            Color.rgb(0x00, 0xff, 0xff), // Cyan
            Color.rgb(0x00, 0x00, 0xff), // Blue
            Color.rgb(0x80, 0x00, 0xff), // Purple
            Color.rgb(0xff, 0xff, 0xff),  // White
            Color.rgb(0x00, 0x00, 0x00) , // Black
            Color.rgb(0x90, 0x90, 0x90)   // Gray
    };
    /**
     * May be null; taps then report nothing.
     */
    public final OnColorSelectedListener listener;

    /**
     * The swatch currently enlarged. While set, no later bind enlarges another swatch; rebinding
     * its holder shrinks it back and clears it.
     */
    public View highlightedView;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerAdapter(Context context, OnColorSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Grows or shrinks both width and height of the layout params by change pixels, e.g. a 40 by
     * 40 swatch becomes 50 by 50 for 10; a null view is ignored.
     */
    public static void resizeView(int change, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width += change;
        lp.height += change;
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_color, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        // The ImageView is looked up once here and reused on every bind of this holder.
        holder.colorView = view.findViewById(ViewIds.color_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int color = colors[position];
        ((ColorViewHolder) holder).colorView.setImageDrawable(new ColorDrawable(color));
        ((ColorViewHolder) holder).colorView.setOnClickListener(v -> {
            // The color is captured per bind, so a recycled holder reports the color of its
            // current position.
            if (listener != null) {
                listener.onColorSelected(color);
            }
        });
        // The black swatch starts out enlarged as the default selection
        if (highlightedView == ((ColorViewHolder) holder).colorView) {
            // A recycled highlighted swatch shrinks by the same 10 it grew, restoring its size
            // before reuse.
            resizeView(-10, highlightedView);
            highlightedView = null;
        }
        // Runs after the shrink above, so rebinding position 8 into the same holder shrinks and
        // regrows it with no net change; while another holder keeps the highlight, position 8
        // stays normal size.
        if (highlightedView == null && position == 8) {
            resizeView(10, ((ColorViewHolder) holder).colorView);
            highlightedView = ((ColorViewHolder) holder).colorView;
        }
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
