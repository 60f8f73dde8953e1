/*
 * Dispatches a click by action code to one of three handlers over a single target cast per case:
 * code 0 abandons video recording with a cancelled result, code 1 toggles the floating action menu
 * on WowTabFragment, and any other code asks to confirm deleting a notice.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MultiActionClickListener2(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = target;
        switch (this.action) {
            case 0:
                VideoRecordActivity videoActivity = (VideoRecordActivity) obj;
                Intrinsics.checkNotNullParameter(videoActivity, "this$0");
                videoActivity.stopRecord(false, false);
                videoActivity.setResult(Activity.RESULT_CANCELED);
                videoActivity.finish();
                return;

            case 1:
                WowTabFragment fragment = (WowTabFragment) obj;
                // An open menu is handed to collapseFab; a closed one is opened here, setting
                // fabExpanded first, then showing the backdrop and both sub-layouts.
                if (fragment.fabExpanded) {
                    fragment.collapseFab(null);
                } else {
                    fragment.fabExpanded = true;
                    fragment.fabBackground.setVisibility(View.VISIBLE);
                    fragment.timelineFabLayout.setVisibility(View.VISIBLE);
                    fragment.taskFabLayout.setVisibility(View.VISIBLE);
                    fragment.menuFab.setImageResource(R.drawable.icon_52_close);
                    fragment.menuFab.animate().rotationBy(90.0f);
                    // The timeline row moves up by margin_120 and the task row by margin_60, both
                    // fading to full alpha; setListener(null) drops any listener an earlier
                    // animation left on the task row's animator.
                    fragment.timelineFabLayout.animate().translationY(-fragment.getResources().getDimension(R.dimen.margin_120)).alpha(1.0f);
                    fragment.taskFabLayout.animate().translationY(-fragment.getResources().getDimension(R.dimen.margin_60)).alpha(1.0f).setListener(null);
                    fragment.menuFab.animate().rotation(90.0f);
                }
                return;

            default:
                int defaultPage = WowNoticeActivity.DEFAULT_PAGE;
                WowNoticeActivity noticeActivity = (WowNoticeActivity) obj;
                Intrinsics.checkNotNullParameter(noticeActivity, "this$0");
                // The tapped view goes through disableClickBriefly before the dialog opens; the
                // positive button runs ActionClickListener2 with code 25.
                DeviceUtils.disableClickBriefly(view);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(noticeActivity);
                alertDialogBuilder.setTitle(R.string.wow_notice_delete_confirm);
                alertDialogBuilder.positiveListener = new ActionClickListener2(noticeActivity, 25);
                alertDialogBuilder.showConfirm(false);
                return;
        }
    }
}
