/*
 * Builds an MQTT client for the server stored as mqtt_server, with a local broker as the default
 * and in-memory persistence. It connects and subscribes to one topic during construction.
 */
package unnamed

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.weldabex.api.AppPreferences

class MqttConnectTask(
    clientId: String,
    topic: String,
    onConnectionLost: (Throwable?) -> Unit,
    onMessageArrived: (String?, MqttMessage?) -> Unit
) : MqttClient(AppPreferences.defaultPrefs.getString("mqtt_server", "tcp://127.0.0.1:1883"), clientId, MemoryPersistence()) {
    init {
        // The callback is set before connecting, so no early message or connection loss is missed.
        // Arrivals and losses go to the given functions, and delivery notices are ignored.
        setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) = onConnectionLost(cause)

            override fun messageArrived(topic: String?, message: MqttMessage?) = onMessageArrived(topic, message)

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        // MqttClient calls block, so the constructor waits for both connect and subscribe and
        // throws if either fails. A clean session keeps no state from earlier sessions.
        connect(MqttConnectOptions().apply { isCleanSession = true })
        subscribe(topic)
    }
}
