/*
 * Handles touches on the search field of PickDeptAndGroupActivity. In consult mode, a finger-down
 * on the field opens the search screen with the CONSULT source type as both source_type and
 * source_mode. Otherwise, while the title bar is visible, it switches the activity into search
 * mode and shows the keyboard 100 ms later through ShowKeyboardRunnable. It returns false in every
 * case, so the field still handles the touch itself.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;

import unnamed.SearchSourceType;

public final class SearchTouchListener implements View.OnTouchListener {
    public final PickDeptAndGroupActivity activity;

    public SearchTouchListener(PickDeptAndGroupActivity pickDeptAndGroupActivity) {
        this.activity = pickDeptAndGroupActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PickDeptAndGroupActivity pickDeptAndGroupActivity = this.activity;
        if (pickDeptAndGroupActivity.onlyConsult) {
            // Only ACTION_DOWN on search_et counts, so a move or release within the same gesture
            // does not open the screen a second time.
            if (view.getId() != R.id.search_et || event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            Intent intent = new Intent(pickDeptAndGroupActivity, SearchActivity.class);
            SearchSourceType searchSourceType = SearchSourceType.CONSULT;
            intent.putExtra("source_type", searchSourceType.value());
            intent.putExtra("source_mode", searchSourceType.value());
            pickDeptAndGroupActivity.startActivity(intent);
        } else if (pickDeptAndGroupActivity.titleBarLayout.getVisibility() != View.VISIBLE || view.getId() != R.id.search_et || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            pickDeptAndGroupActivity.titleBarLayout.setVisibility(View.GONE);
            pickDeptAndGroupActivity.cancelButton.setVisibility(View.VISIBLE);
            pickDeptAndGroupActivity.searchGlass.setVisibility(View.VISIBLE);
            // The Handler uses the main looper of the touch thread; the keyboard is requested
            // after the title bar has been hidden.
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 100);
        }
        return false;
    }
}
