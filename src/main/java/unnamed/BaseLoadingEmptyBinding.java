package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of empty_view_of_normal_and_search_listview and its one variable, loading (BR id 12): the
 * normal part (loading spinner and empty text) shows while loading is true, the search part while
 * it is false.
 */
public abstract class BaseLoadingEmptyBinding extends ViewDataBinding {
    public static final int BR_LOADING = 12;

    public final RelativeLayout emptyLayout;
    public final LinearLayout normalLayout;
    public final TextView emptyText;
    public final RelativeLayout rootLayout;
    public final LinearLayout loadingLayout;
    public final RelativeLayout searchLayout;
    public final View shownWhenLoading;
    public final View hiddenWhenLoading;
    public Boolean loading;

    public BaseLoadingEmptyBinding(Object bindingComponent, View root, RelativeLayout emptyLayout, LinearLayout normalLayout, TextView emptyText, RelativeLayout rootLayout, LinearLayout loadingLayout, RelativeLayout searchLayout) {
        // The 0 is the count of observable local fields; none are observed.
        super(bindingComponent, root, 0);
        this.emptyLayout = emptyLayout;
        this.normalLayout = normalLayout;
        this.emptyText = emptyText;
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
        this.searchLayout = searchLayout;
        // These alias normalLayout and searchLayout; they are not separate views.
        this.shownWhenLoading = normalLayout;
        this.hiddenWhenLoading = searchLayout;
    }

    public abstract void setLoading(Boolean value);

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false, telling the caller that the variable isn't handled here.
        if (variableId != BR_LOADING) {
            return false;
        }
        // A value that isn't a Boolean throws ClassCastException, while null is passed on to
        // setLoading.
        setLoading((Boolean) value);
        return true;
    }
}
