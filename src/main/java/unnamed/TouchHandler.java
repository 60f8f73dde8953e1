/*
 * One touch listener serves four activities, chosen by mode. Mode 0 opens search on the external
 * contact list, mode 1 shows the favourites action button, mode 2 moves the organization screen
 * into mode 3, and any other mode hides the keyboard after an upward swipe in the group video call
 * picker. The activity passed in must match the mode, or the cast throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class TouchHandler implements View.OnTouchListener {

    public final int mode;
    public final BaseActivity activity;

    public TouchHandler(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only mode 0 can return true, and only when it switches into search.
        boolean handled = true;
        switch (this.mode) {
            case 0:
                final ExternalContactListActivity activity = (ExternalContactListActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewDataBinding viewDataBinding = activity.mTitleBarBinding;
                // An unset lateinit binding throws here instead of returning.
                if (viewDataBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                } else if (viewDataBinding.getRoot().getVisibility() == View.GONE) {
                    handled = false;
                } else {
                    ViewDataBinding viewDataBinding2 = activity.mTitleBarBinding;
                    if (viewDataBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }
                    // The title bar and the optional favourites header are hidden before focus and
                    // the keyboard move to the search input.
                    viewDataBinding2.getRoot().setVisibility(View.GONE);
                    View favHeader = activity.favHeaderView;
                    if (favHeader != null) {
                        favHeader.setVisibility(View.GONE);
                    }
                    LayoutSearchBarBinding searchBinding = activity.mSearchBinding;
                    if (searchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    searchBinding.searchInput.requestFocus();
                    ViewTextHelper.showKeyboard(view);
                    activity.isSearching = true;
                    activity.updateSearchState(LoadStatus.NONE);
                    BaseQuickAdapter quickContactAdapter = activity.searchAdapter;
                    // A null searchAdapter throws here.
                    Intrinsics.checkNotNull(quickContactAdapter);
                    // The search adapter is emptied before it is attached, so search starts with
                    // no results.
                    quickContactAdapter.setList(null);
                    ListItemBinding listBinding = activity.mBinding;
                    if (listBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    listBinding.recyclerView.setAdapter(activity.searchAdapter);
                }
                return handled;
            case 1:
                final FavMsgOfSpecialTypeActivity favMsgOfSpecialTypeActivity = (FavMsgOfSpecialTypeActivity) this.activity;
                Intrinsics.checkNotNullParameter(favMsgOfSpecialTypeActivity, "this$0");
                ActivityBindingBase2 activityBindingBase = favMsgOfSpecialTypeActivity.searchBinding;
                if (activityBindingBase != null) {
                    // The button is shown, and false lets the touched view handle the event as
                    // well.
                    activityBindingBase.actionButton.setVisibility(View.VISIBLE);
                    return false;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                throw null;
            case 2:
                int organizationInit = OrganizationActivity.CLASS_INIT;

                final OrganizationActivity organizationActivity = (OrganizationActivity) this.activity;

                StringBuilder s = new StringBuilder("mOnTouchListener, MotionEvent.action is ");
                s.append(motionEvent.getAction());
                Logger2.debug("OrganizationActivity", s.toString());
                // Every action is logged first, whether or not it changes the mode.
                int currentMode = organizationActivity.currentMode;
                // Only a down on the search field switches to mode 3, and
                // not when already in mode 3 or 4.
                if (currentMode != 3 && currentMode != 4 && view.getId() == R.id.search_et && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    organizationActivity.switchMode(3);
                }
                // The event is never consumed here, so the search field still gets focus and
                // input.
                return false;
            default:
                final SelectMemberOfGroupVCallActivity activity2 = (SelectMemberOfGroupVCallActivity) this.activity;

                Intrinsics.checkNotNullParameter(activity2, "this$0");

                // Swipe tracking runs only when searchState is 3; in every other state the events
                // are ignored.
                if (activity2.searchState == 3) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // DOWN sets both the start and the current Y, so a tap with no MOVE
                        // compares equal values.
                        activity2.mDownY = motionEvent.getY();
                        activity2.currentEventY = motionEvent.getY();
                    } else if (action == MotionEvent.ACTION_UP) {
                        // currentEventY comes from the last MOVE, not from the UP event; DOWN
                        // resets it, so a tap without MOVE compares equal values.
                        float currentY = activity2.currentEventY;
                        float lastY = activity2.mDownY;
                        if (currentY - lastY > 0.0f && Math.abs(currentY - lastY) > ((float) 25)) {
                            // A downward drag needs no handling
                        } else {
                            // For example, DOWN at 400 and a last MOVE at 360 give -40, which is
                            // negative with a size over 25, so the keyboard is hidden. A last MOVE
                            // at 390 gives -10, which is too small to act on.
                            float latestY = activity2.currentEventY;
                            if (latestY - activity2.mDownY < 0.0f && Math.abs(latestY - activity2.mDownY) > ((float) 25)) {
                                Context baseContext = activity2.getBaseContext();
                                ActivityBindingBase2 pageSearchBinding = activity2.mSearchBinding;
                                if (pageSearchBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                                    throw null;
                                }
                                ViewTextHelper.hideKeyboard(baseContext, pageSearchBinding.inputText);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        activity2.currentEventY = motionEvent.getY();
                    }
                }
                // Returning false lets the touched view still receive the events.
                return false;
        }
    }

}
