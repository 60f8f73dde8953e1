/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, v3), which no registry serves:
 * a RecyclerView adapter over a list of items, one row layout (or one per item type), with
 * optional header, footer, empty view and load-more row, and row click listeners. Rows are
 * bound by convert. The app's code reaches several members under the short names it was built
 * with (P, U, i, z, a0, f0, h0, l_2, o_2, t, u, v_2, w); each hands on to or
 * is the member of the long name.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ItemChildClickListener;

/**
 * Rows run as one header row holding every header view, then the items, then one footer row, then
 * the load-more row. While the list is empty, o_2 is set and an empty view exists, the empty row
 * replaces them all. The header and footer rows stay beside it only where headerWithEmptyEnable
 * and footerWithEmptyEnable are set.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    /** The items. */
    public List<T> l_2;
    /** Whether the empty view shows while the list is empty. */
    public boolean o_2 = true;
    /** Told of a tap on a row. */
    public OnItemClickListener t;
    /** Told of a long press on a row. */
    public OnItemLongClickListener u;
    /** Told of a long press on a child view registered with addChildLongClickViewIds. */
    public OnItemChildLongClickListener w;
    public boolean headerWithEmptyEnable;
    public boolean footerWithEmptyEnable;
    /** Row animations are not played by this stand-in; the flags are kept as set. */
    private boolean animationEnable;
    private boolean animationFirstOnly = true;
    /** Told of a tap on a child view registered with addChildClickViewIds. */
    public ItemChildClickListener v_2;

    private final List<Integer> childClickViewIds = new ArrayList<>();
    private final List<Integer> childLongClickViewIds = new ArrayList<>();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private BaseLoadMoreModule loadMoreModule;
    /** The drag support of an adapter that implements DraggableModule, else null. */
    public BaseDraggableModule draggableModule;
    private RecyclerView recyclerView;
    private Context context;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.l_2 = data != null ? data : new ArrayList<>();
        if (this instanceof LoadMoreModule) {
            loadMoreModule = ((LoadMoreModule) this).create(this);
        }
        if (this instanceof DraggableModule) {
            draggableModule = ((DraggableModule) this).addDraggableModule(this);
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter() {
        this(0, null);
    }

    // ---- rows

    /** Binds the item to its row. */
    protected void convert(VH holder, T item) {
    }

    /** Binds a partial change of the item to its row. */
    protected void convert(VH holder, T item, List<Object> payloads) {
    }

    protected int getDefItemCount() {
        return l_2.size();
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Makes the holder of an item row. */
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** A header, footer or empty view's holder: a plain BaseViewHolder where VH's constructor needs its row's views. */
    @SuppressWarnings("unchecked")
    private VH fixedViewHolder(View view) {
        try {
            return createBaseViewHolder(view);
        } catch (IllegalStateException e) {
            return (VH) new BaseViewHolder(view);
        }
    }

    /** A holder of the class this adapter names as VH, or a plain BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // Where the holder class found cannot be built, this stub throws IllegalStateException for
        // item rows, whereas the library falls back to a plain BaseViewHolder. Here only header,
        // footer and empty rows fall back, through fixedViewHolder.
        Class<?> holderClass = holderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (VH) c.newInstance(this, view);
                }
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (VH) c.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + holderClass.getName(), e);
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        // An adapter whose type arguments the build does not keep: the holder class it declares.
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            for (Class<?> member : c.getDeclaredClasses()) {
                if (BaseViewHolder.class.isAssignableFrom(member)) {
                    return member;
                }
            }
        }
        return null;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            return 1 + (headerWithEmptyEnable && hasHeaderLayout() ? 1 : 0)
                    + (footerWithEmptyEnable && getFooterLayoutCount() > 0 ? 1 : 0);
        }
        int count = getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount();
        if (loadMoreModule != null && loadMoreModule.hasLoadMoreView()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            int emptyPosition = headerWithEmptyEnable && hasHeaderLayout() ? 1 : 0;
            return position < emptyPosition ? HEADER_VIEW : position == emptyPosition ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjusted = position - headers;
        int items = getDefItemCount();
        if (adjusted < items) {
            return getDefItemViewType(adjusted);
        }
        return adjusted - items < getFooterLayoutCount() ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    private static boolean isFixedViewType(int viewType) {
        return viewType == EMPTY_VIEW || viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == LOAD_MORE_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return fixedViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return fixedViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return fixedViewHolder(detach(emptyLayout));
            case LOAD_MORE_VIEW:
                return (VH) loadMoreModule.createLoadMoreViewHolder(parent);
            default:
                VH holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
            if (t != null && position >= 0) {
                t.onItemClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
            return u != null && position >= 0 && u.onItemLongClick(this, v, position);
        });
        for (int id : childLongClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) {
                child.setOnLongClickListener(v -> {
                    int position = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
                    return w != null && position >= 0 && w.onItemChildLongClick(this, v, position);
                });
            }
        }
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) {
                child.setOnClickListener(v -> {
                    int position = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
                    if (v_2 != null && position >= 0) {
                        v_2.onItemChildClick(this, v, position);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOAD_MORE_VIEW) {
            loadMoreModule.bindLoadMoreViewHolder(holder);
        } else if (!isFixedViewType(viewType)) {
            if (draggableModule != null) {
                draggableModule.initView(holder);
            }
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        int viewType = holder.getItemViewType();
        if (payloads.isEmpty() || isFixedViewType(viewType)) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // No SpanSizeLookup is set here, so under a GridLayoutManager the header, footer, empty
        // and load-more rows each take one cell, not the whole row as in the library.
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (draggableModule != null) {
            draggableModule.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return context;
    }

    // ---- data

    public List<T> getData() {
        return l_2;
    }

    public T getItem(int position) {
        return P(position);
    }

    public T P(int position) {
        return l_2.get(position);
    }

    public T getItemOrNull(int position) {
        return position >= 0 && position < l_2.size() ? getItem(position) : null;
    }

    public int getItemPosition(T item) {
        return item == null ? -1 : l_2.indexOf(item);
    }

    /** Shows these items instead of the current ones (a copy of the list is not made). */
    public void setList(Collection<? extends T> list) {
        // Unlike the library, which clears and refills the list it already holds, this puts the
        // items into a new ArrayList. A list obtained earlier from getData therefore keeps the old
        // items, and the passed collection is copied, not kept.
        if (list != l_2) {
            List<T> items = new ArrayList<>();
            if (list != null) {
                items.addAll(list);
            }
            l_2 = items;
        }
        resetLoadMore();
        notifyDataSetChanged();
    }

    public void h0(Collection<? extends T> list) { setList(list); }

    /** Shows this very list. */
    public void setNewInstance(List<T> list) {
        l_2 = list != null ? list : new ArrayList<>();
        resetLoadMore();
        notifyDataSetChanged();
    }

    /** A new list starts its load-more afresh: the next load may bring more. */
    private void resetLoadMore() {
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
    }

    public void setNewData(List<T> list) { setNewInstance(list); }
    public void replaceData(Collection<? extends T> list) { setList(list); }
    public void setDiffNewData(List<T> list) { setDiffNewData(list, null); }

    private DiffUtil.ItemCallback<T> diffCallback;

    public void setDiffCallback(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void setDiffNewData(List<T> list, Runnable commitCallback) {
        // The diff is computed synchronously on the calling thread and commitCallback runs at
        // once. The library's differ instead computes off the main thread and calls back only when
        // the new list is committed.
        if (diffCallback == null) {
            setNewInstance(list);
        } else {
            final List<T> oldItems = l_2;
            final List<T> newItems = list != null ? list : new ArrayList<>();
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override public int getOldListSize() { return oldItems.size(); }
                @Override public int getNewListSize() { return newItems.size(); }
                @Override public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    return diffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
                }
                @Override public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    return diffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
                }
                @Override public Object getChangePayload(int oldPosition, int newPosition) {
                    return diffCallback.getChangePayload(oldItems.get(oldPosition), newItems.get(newPosition));
                }
            });
            l_2 = newItems;
            final int offset = getHeaderLayoutCount();
            result.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override public void onInserted(int position, int count) { notifyItemRangeInserted(position + offset, count); }
                @Override public void onRemoved(int position, int count) { notifyItemRangeRemoved(position + offset, count); }
                @Override public void onMoved(int fromPosition, int toPosition) { notifyItemMoved(fromPosition + offset, toPosition + offset); }
                @Override public void onChanged(int position, int count, Object payload) { notifyItemRangeChanged(position + offset, count, payload); }
            });
        }
        if (commitCallback != null) {
            commitCallback.run();
        }
    }

    /**
     * The library's addData and removeAt also call compatibilityDataSizeChanged, so that the first
     * item added or the last one removed refreshes the whole list as the empty row swaps in or
     * out. Here only the single insertion or removal is notified.
     */
    public void addData(T item) {
        l_2.add(item);
        notifyItemInserted(l_2.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(int position, T item) {
        l_2.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> items) {
        int start = l_2.size();
        l_2.addAll(items);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
    }

    public void z(Collection<? extends T> items) { addData(items); }

    public void setData(int index, T item) {
        // There is no bounds check, so an index outside the list throws from List.set; the library
        // returns without change when the index is past the end.
        l_2.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void removeAt(int position) {
        if (position < 0 || position >= l_2.size()) {
            return;
        }
        l_2.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void a0(int position) { removeAt(position); }

    public void compatibilityDataSizeChanged(int size) {
        if (l_2.size() == size) {
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        removeAt(l_2.indexOf(item));
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        t = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        u = listener;
    }

    public void setOnItemChildClickListener(ItemChildClickListener listener) {
        v_2 = listener;
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }


    public void addChildLongClickViewIds(int... ids) {
        for (int id : ids) {
            childLongClickViewIds.add(id);
        }
    }


    public boolean isAnimationEnable() {
        return animationEnable;
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public boolean isAnimationFirstOnly() {
        return animationFirstOnly;
    }

    public void setAnimationFirstOnly(boolean firstOnly) {
        animationFirstOnly = firstOnly;
    }

    public boolean isUseEmpty() {
        return o_2;
    }

    public void setUseEmpty(boolean useEmpty) {
        o_2 = useEmpty;
    }

    public void i(int position) { notifyItemChanged(position + getHeaderLayoutCount()); }

    // ---- header, footer, empty view, load more

    public int addHeaderView(View view, int index, int orientation) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(orientation);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    orientation == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    orientation == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int childCount = headerLayout.getChildCount();
        int at = index < 0 || index > childCount ? childCount : index;
        headerLayout.addView(view, at);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return at;
    }

    public int addHeaderView(View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }


    public int addFooterView(View view, int index, int orientation) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(orientation);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    orientation == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    orientation == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int childCount = footerLayout.getChildCount();
        int at = index < 0 || index > childCount ? childCount : index;
        footerLayout.addView(view, at);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + l_2.size());
        }
        return at;
    }

    public int addFooterView(View view) {
        return addFooterView(view, -1, LinearLayout.VERTICAL);
    }


    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    public boolean U() { return hasHeaderLayout(); }

    public boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    public void removeAllHeaderView() {
        if (hasHeaderLayout()) {
            headerLayout.removeAllViews();
            notifyItemRemoved(0);
        }
    }

    public void removeHeaderView(View header) {
        if (hasHeaderLayout()) {
            headerLayout.removeView(header);
            if (headerLayout.getChildCount() == 0) {
                notifyItemRemoved(0);
            }
        }
    }

    /** Shown in place of the rows while the list is empty (and o_2 is set). */
    public void setEmptyView(View view) {
        // Unlike the library, this does not turn o_2 on, so after setUseEmpty(false) the new empty
        // view stays hidden until setUseEmpty(true).
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The row takes the empty view's own width and height where it has them, so a footer after a wrapping empty view is on screen.
        if (view.getLayoutParams() != null) {
            emptyLayout.getLayoutParams().width = view.getLayoutParams().width;
            emptyLayout.getLayoutParams().height = view.getLayoutParams().height;
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(detach(view));
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId) {
        if (recyclerView != null) {
            setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
        }
    }

    public void f0(View view) { setEmptyView(view); }

    /** The row that holds the empty view; null until one is set. */
    public FrameLayout getEmptyLayout() {
        return emptyLayout;
    }


    public boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && o_2 && l_2.isEmpty();
    }

    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            throw new IllegalStateException("Please first implements LoadMoreModule");
        }
        return loadMoreModule;
    }

}
