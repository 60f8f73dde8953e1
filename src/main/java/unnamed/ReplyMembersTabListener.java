/*
 * Reacts to tab changes on the reply-members screen by recolouring the tab's label and switching
 * which member list is visible. Selecting the first tab shows the department list and starts a
 * DepLoadJob in the activity's view-model scope. Selecting any other tab first cancels a search in
 * states 2 or 3. It may then show a guide pointing at the second tab, and finally shows the full
 * list and starts an AllListLoadJob. All state is read from the activity, and its binding and
 * group id must be set before a tab is selected.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.BuildException;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;
import org.weldabex.api.AppPreferences;

public final class ReplyMembersTabListener implements TabLayout.OnTabSelectedListener {
    public final ReplyMembersActivity activity;

    public ReplyMembersTabListener(ReplyMembersActivity replyMembersActivity) {
        this.activity = replyMembersActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab does nothing beyond the null check.
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Each tab must carry a custom view containing R.id.tab_tv; a tab without one fails
        // checkNotNull with a NullPointerException.
        View view = tab.getCustomView();
        Intrinsics.checkNotNull(view);
        ((TextView) view.findViewById(R.id.tab_tv)).setTextColor(this.activity.getResources().getColor(R.color.color_on_background));
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        View view = tab.getCustomView();
        Intrinsics.checkNotNull(view);
        ((TextView) view.findViewById(R.id.tab_tv)).setTextColor(this.activity.getResources().getColor(R.color.blue));
        // Position 0 is the department tab; every other position is handled as the all-members
        // tab.
        if (tab.getPosition() == 0) {
            ReplyMembersBinding replyMembersBinding = this.activity.binding;
            // A null binding means the activity has not initialised it yet, so the Kotlin helper
            // throws UninitializedPropertyAccessException naming mBinding; each later binding read
            // has the same guard.
            if (replyMembersBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            replyMembersBinding.depListView.setVisibility(View.VISIBLE);
            ReplyMembersBinding replyMembersBinding2 = this.activity.binding;
            if (replyMembersBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            replyMembersBinding2.allListView.setVisibility(View.GONE);
            ReplyMembersViewModel viewModel = this.activity.getViewModel();
            boolean isDept = this.activity.isDept;
            String groupId = this.activity.groupId;
            // The load needs the group id; if it is null the selection throws
            // UninitializedPropertyAccessException instead of launching. Only this branch passes
            // the activity's uidSet to its job.
            if (groupId != null) {
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new DepLoadJob(viewModel, isDept, groupId, this.activity.uidSet, null), 3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mGroupId");
                throw null;
            }
        } else {
            int searchState = this.activity.searchState;
            // In search states 2 and 3 the cancel button is clicked programmatically so the search
            // is closed before the full list is shown; other states skip this.
            if (searchState == 2 || searchState == 3) {
                View cancelButton = this.activity.cancelSearchBtn;
                if (cancelButton != null) {
                    cancelButton.performClick();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCancelSearchBtn");
                    throw null;
                }
            }
            AppPreferences.getInstance();
            // The guide is shown only while the guide_at_dept flag reads false, with false as the
            // default when the key is absent; nothing in this listener sets the flag.
            if (!AppPreferences.rootPrefs.getBoolean("guide_at_dept", false)) {
                // This ClickHandler5, built with code 21, is handed to the at-dept guide component
                // below.
                ClickHandler5 action = new ClickHandler5(this.activity, 21);
                ReplyMembersBinding replyMembersBinding3 = this.activity.binding;
                if (replyMembersBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                TabLayout.Tab secondTab = replyMembersBinding3.tabLayout.getTabAt(1);
                GuideBuilder builder = new GuideBuilder();
                // The guide highlights the second tab's label; if that tab or its custom view is
                // missing, the target is null.
                builder.setTargetView((secondTab == null || (view = secondTab.getCustomView()) == null) ? null : (TextView) view.findViewById(R.id.tab_tv));
                builder.setOverlayTarget(true);
                builder.setHighTargetCorner(this.activity.getResources().getDimensionPixelSize(R.dimen.item_height_64));
                builder.setHighTargetPadding(this.activity.getResources().getDimensionPixelSize(R.dimen.margin_6));
                // The triangle component is added before the at-dept provider, so the guide
                // receives them in that order.
                ReplyMembersActivity.GuideTriangleProvider triangleProvider = new ReplyMembersActivity.GuideTriangleProvider();
                // A builder that has already produced its guide accepts no more components.
                if (builder.built) {
                    throw new BuildException("Already created, rebuild a new one.");
                }
                builder.components.add(triangleProvider);
                ReplyMembersActivity.GuideAtDeptProvider guideAtDeptProvider = new ReplyMembersActivity.GuideAtDeptProvider(this.activity, action);
                if (builder.built) {
                    throw new BuildException("Already created, rebuild a new one.");
                }
                builder.components.add(guideAtDeptProvider);
                builder.setAutoDismiss(false);
                // The Guide is assembled straight from the builder. Its components are copied into
                // an array and its configuration is moved over. The builder's fields are then
                // cleared and built is set, so any later add on this builder throws
                // BuildException.
                Guide guide = new Guide();
                guide.startY = -1.0f;
                Component[] components = new Component[builder.components.size()];
                guide.components = builder.components.toArray(components);
                guide.configuration = builder.configuration;
                builder.components = null;
                builder.configuration = null;
                builder.built = true;
                // The guide is stored on the activity before it is shown, so the activity keeps a
                // reference to the visible guide.
                this.activity.guideView = guide;
                guide.show(this.activity);
            }
            // The list visibility switch happens after any guide has been shown.
            ReplyMembersBinding replyMembersBinding4 = this.activity.binding;
            if (replyMembersBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            replyMembersBinding4.allListView.setVisibility(View.VISIBLE);
            ReplyMembersBinding replyMembersBinding5 = this.activity.binding;
            if (replyMembersBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            replyMembersBinding5.depListView.setVisibility(View.GONE);
            ReplyMembersViewModel viewModel2 = this.activity.getViewModel();
            boolean isDept2 = this.activity.isDept;
            String groupId2 = this.activity.groupId;
            if (groupId2 != null) {
                // Unlike the department job, the all-list job gets no uidSet.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel2), null, new AllListLoadJob(viewModel2, isDept2, groupId2, null), 3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mGroupId");
                throw null;
            }
        }
    }
}
