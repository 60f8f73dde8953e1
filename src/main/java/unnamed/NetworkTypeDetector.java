/*
 * Turns a network's capabilities into a list of transport labels. The static listTransportTypes
 * does not use the stored ConnectivityManager, and it labels a null capabilities object, or a
 * network without the internet capability, as none.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

public final class NetworkTypeDetector {

    public final ConnectivityManager connectivityManager;

    public NetworkTypeDetector(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Labels are added in a fixed order and several can appear together; for instance, a network
     * with Wi-Fi and VPN transports yields [wifi, vpn]. Wi-Fi Aware also counts as wifi.
     */
    public static ArrayList listTransportTypes(NetworkCapabilities capabilities) {
        ArrayList<String> result = new ArrayList();

        if ((capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                result.add("wifi");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                result.add("ethernet");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                result.add("vpn");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                result.add("mobile");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                result.add("bluetooth");
            }
            // Because the outer test already required internet capability, a network that matches
            // none of the listed transports is labelled other.
            if (result.isEmpty()) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    result.add("other");
                }
            }
            if (result.isEmpty()) {
                result.add("none");
            }
        } else {
            result.add("none");
        }

        return result;
    }
}
