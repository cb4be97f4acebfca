// Stand-in for cloud.deepblue.mqttfix.mqtt.MqttAndroidClient (not served here): hands on to paho's MqttAsyncClient.
package cloud.deepblue.mqttfix.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient extends MqttAsyncClient {
    public MqttAndroidClient(Context context, String serverURI, String clientId) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
    }

    /** Releases what the client holds on the app; this stand-in binds no service, so there is nothing to release. */
    public void unregisterResources() {
    }
}
