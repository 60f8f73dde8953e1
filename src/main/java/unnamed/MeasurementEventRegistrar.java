/*
 * Registers a MeasurementEventCallback with AppMeasurementSdk during construction, handing it this
 * registrar, which holds the supplied listener.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class MeasurementEventRegistrar {
    public final MeasurementConnector.EventListener listener;

    public MeasurementEventRegistrar(AppMeasurementSdk appMeasurementSdk, ConnectorEventListener listener) {
        this.listener = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(new MeasurementEventCallback(this));
    }
}
