package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of BindingItems (the task detail's header and comment rows, the status list's task rows).
 * Each item's layout is its view type; the row's binding is inflated through DataBindingUtil and
 * handed back to the item on bind. setItems replaces the whole list.
 */
public class ItemAdapter<VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {
    public final ArrayList<BindingItem> items = new ArrayList<>();

    /** Each group contributes its single item (a BindingItem is a group of one). */
    public void setItems(Collection<? extends ItemGroup> groups) {
        items.clear();
        if (groups != null) {
            for (ItemGroup group : groups) {
                items.add(group.getItem(0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getStableId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int layoutRes) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false);
        return (VH) new ItemViewHolder(binding.getRoot());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        BindingItem item = items.get(position);
        holder.item = item;
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        item.bind(binding, position);
        if (binding != null) {
            binding.executePendingBindings();
        }
    }
}
