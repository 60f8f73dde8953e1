package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

/** Whether the device is online, and the coroutine scope of a view model. */
@SuppressWarnings("deprecation")
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when the device has an available network; a null context or no network logs why. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            Logger2.warn("UtilsNetwork", "#isConnected, the context is null.");
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            Logger2.warn("UtilsNetwork", "#isConnected, the NetworkInfo is null.");
            return false;
        }
        return info.isAvailable();
    }

    /**
     * True when the device is online. Otherwise tells NetworkExceptionReceiver, which shows the
     * network error (forceShow shows it even when it was shown lately), and returns false.
     * CommonUtils holds the same two checks.
     */
    public static boolean showNetworkExceptionIfNeeded(Context context, boolean forceShow) {
        if (!isNetworkConnected(context)) {
            Intent intent = new Intent("org.weldabex.api.network_exception");
            intent.setComponent(new ComponentName(context, "org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver"));
            intent.putExtra("force_show", forceShow);
            context.sendBroadcast(intent);
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }
    public static boolean isConnected(Context context) { return isNetworkConnected(context); }
    public static boolean isNetworkConnected(Context context, boolean forceShow) { return showNetworkExceptionIfNeeded(context, forceShow); }
    public static boolean checkNetwork(Context context, boolean forceShow) { return showNetworkExceptionIfNeeded(context, forceShow); }

    /** The view model's own scope, cancelled when the view model is cleared. */
    public static CoroutineScope getViewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope getViewModelCoroutineScope(ViewModel viewModel) { return getViewModelScope(viewModel); }
    public static CoroutineScope scopeOf(ViewModel viewModel) { return getViewModelScope(viewModel); }
}
