/* Stand-in for the Android support library's ActionBar (served only from Google's Maven repository, not here): the members the video player cn.jzvd 6.4.1 calls, on the framework's action bar. */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
        bar.setShowHideAnimationEnabled(enabled);
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
