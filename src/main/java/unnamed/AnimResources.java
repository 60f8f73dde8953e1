package unnamed;

import org.garrorio.wowtalkbiz.R;

public final class AnimResources {
    /**
     * The picker's animation resources. They are taken from R rather than held as numbers: anim
     * ids were 0x7f01xxxx, the type that aapt 1 gives to attr, so those numbers cannot be kept.
     */
    public static final int pickerview_dialog_scale_in = R.anim.pickerview_dialog_scale_in;
    public static final int pickerview_dialog_scale_out = R.anim.pickerview_dialog_scale_out;
    public static final int pickerview_slide_in_bottom = R.anim.pickerview_slide_in_bottom;
    public static final int pickerview_slide_out_bottom = R.anim.pickerview_slide_out_bottom;
}
