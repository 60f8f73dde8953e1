/*
 * Stand-in for the layouts of Android-PickerView (a library that no registry serves): the frame
 * that holds a picker and the time picker's top bar and wheels.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

public final class PickerLayoutIds {
    public static final int layout_basepickerview = R.layout.layout_basepickerview;
    public static final int pickerview_time = R.layout.pickerview_time;
}
