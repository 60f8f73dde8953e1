package unnamed;

public final class AnimResources {
    /**
     * Generated animation resource IDs; the values must match the app's compiled resources.
     */
    public static final int pickerview_dialog_scale_in = 2130772028;
    public static final int pickerview_dialog_scale_out = 2130772029;
    public static final int pickerview_slide_in_bottom = 2130772030;
    public static final int pickerview_slide_out_bottom = 2130772031;
}
