package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ActivityExternalChatListForwardBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final LayoutSearchBarBinding searchLayout;
    public final FilterBinding titleBarLayout;
    public InputState state;
    public SearchViewListener model;
    public final RelativeLayout rootLayout;

    public ActivityExternalChatListForwardBinding(View root) {
        rootLayout = (RelativeLayout) root;
        recyclerView = root.findViewById(R.id.recyclerView);
        searchLayout = LayoutSearchBarBinding.bind(root.findViewById(R.id.searchLayout));
        titleBarLayout = FilterBinding.bind(root.findViewById(R.id.titleBarLayout));
        searchLayout.searchCancel.setOnClickListener(view -> {
            if (model != null) {
                model.exitSearchMode();
            }
        });
        searchLayout.clearButton.setOnClickListener(view -> {
            searchLayout.searchInput.setText("");
            if (model != null) {
                model.resetSearch();
            }
        });
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public void setState(InputState state) {
        this.state = state;
    }

    public static ActivityExternalChatListForwardBinding inflate(LayoutInflater inflater) {
        return new ActivityExternalChatListForwardBinding(inflater.inflate(R.layout.activity_external_chat_list_forward, null, false));
    }
}
