/*
 * View binding for the reply members screen. inflate builds activity_reply_members without a
 * parent and hands the title bar, tabs, the two list containers and the department RecyclerView to
 * the constructor. The nested TitleBar pairs the title text with the view from title_back_btn,
 * which it keeps in pending.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.R;

public final class ReplyMembersBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBar titleBarLayout;
    public final TabLayout tabLayout;
    public final View allListView;
    public final View depListView;
    public final RecyclerView deptRV;

    public ReplyMembersBinding(LinearLayout rootView, TitleBar titleBarLayout, TabLayout tabLayout, View allListView,
                               View depListView, RecyclerView deptRV) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.tabLayout = tabLayout;
        this.allListView = allListView;
        this.depListView = depListView;
        this.deptRV = deptRV;
    }

    public static ReplyMembersBinding inflate(LayoutInflater inflater) {
        // The root must be a LinearLayout or the cast fails. A missing id leaves its field null.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_reply_members, null, false);
        TitleBar titleBar = new TitleBar(root.findViewById(R.id.title_tv), root.findViewById(R.id.title_back_btn));
        return new ReplyMembersBinding(root, titleBar, root.findViewById(R.id.tab_layout),
                root.findViewById(R.id.all_list_layout), root.findViewById(R.id.dep_list_layout),
                root.findViewById(R.id.dept_rv));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static final class TitleBar {
        public final TextView title;
        public final View pending;

        public TitleBar(TextView title, View pending) {
            this.title = title;
            this.pending = pending;
        }
    }
}
