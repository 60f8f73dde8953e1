/*
 * Forwards measurement events to the owner's callback, but only for names in the owner's
 * eventNames set. For a match it builds a Bundle whose "events" string is the value from zzhc.zza,
 * or the raw name when that is null, and sends it as message code 2.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzjb;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzhc;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final AnalyticsListenerEntry owner;

    public AnalyticsEventForwarder(AnalyticsListenerEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String origin, String item, Bundle bundle, long timestamp) {
        AnalyticsListenerEntry analyticsConnectorListener = this.owner;
        if (!analyticsConnectorListener.eventNames.contains(item)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        String key = "events";
        zzjb zzjbVar = AnalyticsEventNames.names;
        String eventName = zzhc.zza(item);
        bundle2.putString(key, eventName != null ? eventName : item);

        // The callback is cast to ConnectorListener, so any other AnalyticsConnector2
        // implementation fails here with ClassCastException.
        AnalyticsConnector2 analyticsConnectorListener2 = analyticsConnectorListener.callback;
        ((ConnectorListener) analyticsConnectorListener2).onMessage(2, bundle2);
    }
}
