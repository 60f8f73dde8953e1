/*
 * Data binding base class for a search list layout with an edit field, a cancel button, a result
 * list and a refresh layout; a subclass implements setTask to bind a TaskDetailViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;

public abstract class SearchListBinding extends ViewDataBinding {
    public final EditText searchEdit;
    public final Button cancelButton;
    public final RelativeLayout rootLayout;
    public final RecyclerView resultList;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public TaskDetailViewModel viewModel;

    public SearchListBinding(Object bindingComponent, View root, EditText searchEdit, Button cancelButton,
            RelativeLayout rootLayout, RecyclerView resultList, SwipeRefreshLayout refreshLayout) {
        // The third argument is ViewDataBinding's local field count, giving one slot for an
        // observed variable.
        super(bindingComponent, root, 1);
        this.searchEdit = searchEdit;
        this.cancelButton = cancelButton;
        this.rootLayout = rootLayout;
        this.resultList = resultList;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setTask(TaskDetailViewModel task);
}
