/*
 * RecyclerView adapter that shows one label and value row for each pair in the list it was given.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;

import java.util.List;

public final class EventDetailAdapter extends RecyclerView.Adapter<EventDetailAdapter.DetailHolder> {
    public final Context context;
    /**
     * Held by reference, so whoever changes the list must notify the adapter.
     */
    public final List<Pair<Integer, String>> details;

    public static final class DetailHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;

        public DetailHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.event_detail_label);
            valueView = view.findViewById(R.id.event_detail_value);
        }
    }

    public EventDetailAdapter(Context context, List<Pair<Integer, String>> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attaching is left to RecyclerView, but the parent still supplies the row's layout
        // params.
        return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.listitem_event_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        Pair<Integer, String> detail = details.get(position);
        // first is a string resource id, so setText(int) looks it up; a null first throws on
        // unboxing.
        holder.labelView.setText(detail.first);
        holder.valueView.setText(detail.second);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return details.size();
    }
}
