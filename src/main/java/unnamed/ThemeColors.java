package unnamed;

/** The colours the Application picks for the status bar and the navigation bar at start. */
public final class ThemeColors {
    public static int statusBarColor;
    public static int navBarColor;

    private ThemeColors() {
    }
}
