package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.R;

public class ActivityAppointmentListBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar_layout, 1);
        sViewsWithIds.put(R.id.include_search_layout, 2);
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.swipeRefresh, 4);
        sViewsWithIds.put(R.id.dataRV, 5);
    }

    public final TitleBarBinding3 titleBarLayout;
    public final SearchBarBinding2 includeSearchLayout;
    public final TabLayout tabs;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView dataRV;
    public SearchViewListener listener;
    public long mDirtyFlags;

    public ActivityAppointmentListBinding(Object bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(null, root, 6, null, sViewsWithIds));
    }

    private ActivityAppointmentListBinding(Object bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        titleBarLayout = TitleBarBinding3.bind((View) views[1]);
        includeSearchLayout = SearchBarBinding2.bind((View) views[2]);
        tabs = (TabLayout) views[3];
        swipeRefresh = (SwipeRefreshLayout) views[4];
        dataRV = (RecyclerView) views[5];
        includeSearchLayout.cancelView.setOnClickListener(view -> {
            if (listener != null) {
                listener.exitSearchMode();
            }
        });
        includeSearchLayout.clearView.setOnClickListener(view -> {
            if (listener != null) {
                listener.resetSearch();
            }
        });
        setRootTag(root);
    }

    public static ActivityAppointmentListBinding inflate(LayoutInflater inflater) {
        return new ActivityAppointmentListBinding(null, inflater.inflate(R.layout.activity_appointment_list, null, false));
    }

    public void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
