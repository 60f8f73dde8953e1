/* Stand-in for the Android support library's ContextThemeWrapper (served only from Google's Maven repository, not here): the video player cn.jzvd 6.4.1 looks through it for its activity with getBaseContext, as through the framework's. */
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
