/*
 * Puts the group call member picker into search state 3 each time its member filter finishes,
 * whatever the match count.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Filter;

import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;

public final class MemberFilterListener implements Filter.FilterListener {
    public final SelectMemberOfGroupVCallActivity activity;

    public MemberFilterListener(SelectMemberOfGroupVCallActivity selectMemberOfGroupVCallActivity) {
        this.activity = selectMemberOfGroupVCallActivity;
    }

    @Override // android.widget.Filter.FilterListener
    public final void onFilterComplete(int count) {
        SelectMemberOfGroupVCallActivity selectMemberOfGroupVCallActivity = this.activity;
        // Throws if the activity reference is null.
        Intrinsics.checkNotNullParameter(selectMemberOfGroupVCallActivity, "this$0");
        // setSearchState is only called when the state differs, so repeated filter results do not
        // set it again.
        if (selectMemberOfGroupVCallActivity.searchState != 3) {
            selectMemberOfGroupVCallActivity.setSearchState(3);
        }
    }
}
