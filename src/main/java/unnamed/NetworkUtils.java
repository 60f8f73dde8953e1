package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

import org.garrorio.wowtalkbiz.R;

/** Whether the device is online, and the coroutine scope of a view model. */
@SuppressWarnings("deprecation")
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the device is online; when it is not and showToast is set, tells the user that the
     * network is unavailable.
     */
    public static boolean showNetworkExceptionIfNeeded(Context context, boolean showToast) {
        boolean connected = isNetworkConnected(context);
        if (!connected && showToast && context != null) {
            Toast.makeText(context, R.string.network_no_connect, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }
    public static boolean isConnected(Context context) { return isNetworkConnected(context); }
    public static boolean isNetworkConnected(Context context, boolean showToast) { return showNetworkExceptionIfNeeded(context, showToast); }
    public static boolean checkNetwork(Context context, boolean showToast) { return showNetworkExceptionIfNeeded(context, showToast); }

    /** The view model's own scope, cancelled when the view model is cleared. */
    public static CoroutineScope getViewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope getViewModelCoroutineScope(ViewModel viewModel) { return getViewModelScope(viewModel); }
    public static CoroutineScope scopeOf(ViewModel viewModel) { return getViewModelScope(viewModel); }
}
