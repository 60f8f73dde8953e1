package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ActivitySearchCloudBinding implements ViewBinding {
    public final LinearLayout root;
    public final TitleBar titleBar;
    public final SearchBar searchBar;
    public final RecyclerView resultList;
    public SearchState filter;
    public SearchViewListener callback;

    public static final class TitleBar {
        public final ImageButton backButton;
        public final TextView titleText;
        public final ImageButton orderButton;

        public TitleBar(View root) {
            backButton = root.findViewById(R.id.backButton);
            titleText = root.findViewById(R.id.titleText);
            orderButton = root.findViewById(R.id.orderButton);
        }
    }

    public static final class SearchBar {
        public final EditText searchEdit;
        public final TextView filterText;
        public final View cancelView;

        public SearchBar(View root) {
            searchEdit = root.findViewById(R.id.searchEdit);
            filterText = root.findViewById(R.id.filterText);
            cancelView = root.findViewById(R.id.cancelView);
        }
    }

    public ActivitySearchCloudBinding(View root) {
        this.root = (LinearLayout) root;
        titleBar = new TitleBar(root.findViewById(R.id.titleBar));
        searchBar = new SearchBar(root.findViewById(R.id.searchBar));
        resultList = root.findViewById(R.id.resultList);
        searchBar.cancelView.setOnClickListener(view -> {
            if (callback != null) {
                callback.exitSearchMode();
            }
        });
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySearchCloudBinding inflate(LayoutInflater inflater) {
        return new ActivitySearchCloudBinding(inflater.inflate(R.layout.activity_search_cloud, null, false));
    }
}
