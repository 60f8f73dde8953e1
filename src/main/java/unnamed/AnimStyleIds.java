/*
 * Holds three style resource ids as int constants, two of them assigned in the static block.
 */
package unnamed;

public final class AnimStyleIds {
    public static final int picker_view_scale_anim;
    public static final int picker_view_slide_anim = 2132083929;
    public static final int custom_dialog2;

    static {
        custom_dialog2 = 2132083896;
        picker_view_scale_anim = 2132083928;
    }
}
