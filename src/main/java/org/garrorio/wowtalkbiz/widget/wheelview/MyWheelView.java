/*
 * Wraps the contrarywind WheelView in the setter names its callers use, each one passing on to the
 * matching WheelView call. Items are shown through an IndexedItems adapter that reads the caller's
 * list, and the selection is the wheel's current item.
 */
package org.garrorio.wowtalkbiz.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.List;

import unnamed.IndexedItems;

public class MyWheelView extends WheelView {

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseWeight(boolean useWeight) {
        // Works only once the view has LinearLayout layout params, that is, after it has been
        // placed in a LinearLayout; false or other params change nothing.
        if (useWeight && getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            // Zero width with weight 1 splits the row evenly among sibling wheels that also have
            // weight 1.
            params.width = 0;
            params.weight = 1;
            setLayoutParams(params);
        }
    }

    public void setCycleDisable(boolean cycleDisable) {
        // The flag is inverted: true turns cycling off.
        setCyclic(!cycleDisable);
    }

    public void setVisibleItemCount(int count) {
        setItemsVisibleCount(count);
    }

    public void setDividerConfig(Integer dividerColor) {
        // Null gives a transparent divider, which hides it.
        setDividerColor(dividerColor == null ? Color.TRANSPARENT : dividerColor);
    }

    public void setTextSize(float normalSize, float focusSize) {
        setTextSize(normalSize);
    }

    public void setTextSizeAutoFit(boolean autoFit) {
    }

    public void setItems(final List<String> items) {
        // The wrapper keeps a reference to the caller's list, so getItem and size2 read it live;
        // changing the list afterwards changes what the wheel reads.
        setAdapter(new IndexedItems<String>() {
            @Override
            public String getItem(int i) {
                return items.get(i);
            }

            @Override
            public int size2() {
                return items.size();
            }
        });
    }

    public void setSelectedIndex(int index) {
        setCurrentItem(index);
    }

    public int getSelectedIndex() {
        return getCurrentItem();
    }

    public void setTextColor(int normalColor, int focusColor) {
        // The normal colour goes to the items outside the centre, the focus colour to the centred
        // item.
        setTextColorOut(normalColor);
        setTextColorCenter(focusColor);
    }
}
