/*
 * One class serves as several view-binding holders and as a year-wheel listener, choosing its
 * behaviour by the kind code and reusing its three Object fields per role. bind wraps a
 * RelativeLayout holding tabTV and unreadIV as kind 5, and the ConstraintLayout constructor builds
 * kind 1. The WheelTime constructor builds kind 6: lock holds the picker, while target and items
 * hold two lists passed on to WheelTime.refreshDays. getRoot serves the binding kinds and
 * onIndexChanged serves the picker kind.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.List;

import org.garrorio.wowtalkbiz.R;

public final class ConstraintsController implements ViewBinding, IndexListener {
    public final int kind;
    public final Object target;
    public Object items;
    public Object lock;

    public static ConstraintsController bind(View rootView) {
        // id always holds the view currently being looked up, so the exception names the first
        // missing child.
        int id = R.id.tabTV;
        TextView tabTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.tabTV);
        if (tabTV != null) {
            id = R.id.unreadIV;
            ImageView unreadIV = (ImageView) ViewBindings.findChildViewById(rootView, R.id.unreadIV);
            if (unreadIV != null) {
                return new ConstraintsController((RelativeLayout) rootView, tabTV, unreadIV, 5);
            }
        }
        // Reached when either child view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public ConstraintsController(Object obj, Object obj2, Object obj3, int i) {
        kind = i;
        this.target = obj;
        items = obj2;
        lock = obj3;
    }

    /**
     * The provider argument is not stored.
     */
    public ConstraintsController(ConstraintLayout constraintLayout, ImageButton imageButton, EditText editText, BindingOrProvider provider) {
        kind = 1;
        this.target = constraintLayout;
        items = imageButton;
        lock = editText;
    }

    @Override
    public View getRoot() {
        // Kind 1 returns target as a ConstraintLayout; every other kind casts target to
        // RelativeLayout.
        switch (kind) {
            case 1:
                return (ConstraintLayout) this.target;
            default:
                return (RelativeLayout) this.target;
        }
    }

    /**
     * When the year wheel moves, rebuilds the month wheel for the chosen year and refreshes the
     * days within the permitted bounds. newIndex is an offset from startYear, so index 0 means
     * startYear.
     */
    @Override
    public void onIndexChanged(int newIndex) {
        WheelTime wheelPickerViews = (WheelTime) lock;
        int i = newIndex + wheelPickerViews.startYear;
        wheelPickerViews.currentYear = i;
        int currentItem = wheelPickerViews.monthWheel.getCurrentItem();
        int i2 = wheelPickerViews.startYear;
        int i3 = wheelPickerViews.endYear;
        // A range within a single year: months run from startMonth to endMonth, and both day
        // limits can apply.
        if (i2 == i3) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(wheelPickerViews.startMonth, wheelPickerViews.endMonth));
            // Keeps the previous month position but clamps it to the new adapter's last index, so
            // a shorter range can't leave the wheel past its end. Example: position 9 with months
            // 3..6 (4 items) clamps to 3, which is month 6.
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            int i4 = wheelPickerViews.startMonth + currentItem;
            int i5 = wheelPickerViews.endMonth;
            // If the start and end months coincide, both startDay and endDay apply. Otherwise
            // startDay applies only in the first month and endDay only in the last, and the months
            // between use 1..31.
            if (wheelPickerViews.startMonth == i5) {
                WheelTime.refreshDays(wheelPickerViews, i, i4, wheelPickerViews.startDay, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else if (i4 == wheelPickerViews.startMonth) {
                WheelTime.refreshDays(wheelPickerViews, i, i4, wheelPickerViews.startDay, 31, (List) this.target, (List) this.items);
                return;
            } else if (i4 == i5) {
                WheelTime.refreshDays(wheelPickerViews, i, i4, 1, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else {
                WheelTime.refreshDays(wheelPickerViews, i, i4, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else if (i == i2) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(wheelPickerViews.startMonth, 12));
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            int i6 = wheelPickerViews.startMonth + currentItem;
            if (i6 == wheelPickerViews.startMonth) {
                WheelTime.refreshDays(wheelPickerViews, i, i6, wheelPickerViews.startDay, 31, (List) this.target, (List) this.items);
                return;
            } else {
                WheelTime.refreshDays(wheelPickerViews, i, i6, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else if (i == i3) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(1, wheelPickerViews.endMonth));
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            int i7 = 1 + currentItem;
            if (i7 == wheelPickerViews.endMonth) {
                WheelTime.refreshDays(wheelPickerViews, i, i7, 1, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else {
                WheelTime.refreshDays(wheelPickerViews, i, i7, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(1, 12));
            WheelTime.refreshDays(wheelPickerViews, i, 1 + wheelPickerViews.monthWheel.getCurrentItem(), 1, 31, (List) this.target, (List) this.items);
        }
    }

    /**
     * Lists reach refreshDays in the order target, then items.
     */
    public ConstraintsController(WheelTime wheelPickerViews, List list, List list2) {
        kind = 6;
        this.lock = wheelPickerViews;
        this.target = list;
        this.items = list2;
    }
}
