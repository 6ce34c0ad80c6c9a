// Stand-in for the cameras' MQTT side: one client on the broker (MqttBroker) subscribed to device/+/command,
// answering each command the app sends with {"cmd":N,"from_id":uid,"status":0,...} on device/<uid>/response.
// A device's state is the "properties" object of its device_info record on the REST server (so a set shows up
// in the device list too); a uid the server does not hold keeps a state of its own. A device whose record says
// it is offline (online_status other than 1) does not answer. Each command number has its handler, registered
// by an area's class (DeviceListMqtt.register(this), ...): a set stores, a get returns.
package com.belvirex.hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MqttDevice {

    /** Answers one command: reads the command, changes state, fills reply (it already holds cmd, from_id, status 0). */
    public interface Handler {
        void handle(String uid, JsonObject state, JsonObject command, JsonObject reply) throws Exception;
    }

    private final RestServer mServer;
    private final MqttAsyncClient mClient;
    private final Map<Integer, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mOwnStates = new ConcurrentHashMap<>();
    /** Every command received, as sent by the app. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    public MqttDevice(MqttBroker broker, RestServer server) throws MqttException {
        mServer = server;
        mClient = new MqttAsyncClient(broker.url(), "device-side", new MemoryPersistence());
        mClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.out.println("[mqtt] device side lost its connection: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                command(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(MqttBroker.DEVICE_USER);
        options.setPassword(broker.deviceSecret.toCharArray());
        options.setAutomaticReconnect(true);
        mClient.connect(options).waitForCompletion(10000);
        mClient.subscribe("device/+/command", 1).waitForCompletion(10000);
        DeviceListMqtt.register(this);
        PresetMqtt.register(this);
        SettingScreensMqtt.register(this);
    }

    public void on(int cmd, Handler handler) {
        mHandlers.put(cmd, handler);
    }

    /** The device's state: its record's properties on the REST server, else a state of its own. */
    public JsonObject state(String uid) {
        RestServer.Device device = mServer.device(uid);
        if (device == null) {
            return mOwnStates.computeIfAbsent(uid, k -> new JsonObject());
        }
        synchronized (device.info) {
            JsonElement properties = device.info.get("properties");
            if (properties == null || !properties.isJsonObject()) {
                properties = new JsonObject();
                device.info.add("properties", properties);
            }
            return properties.getAsJsonObject();
        }
    }

    /** A handler that stores the command's named fields and echoes them. */
    public static Handler stores(String... fields) {
        return (uid, state, command, reply) -> {
            for (String field : fields) {
                if (command.has(field)) {
                    state.add(field, command.get(field).deepCopy());
                }
                if (state.has(field)) {
                    reply.add(field, state.get(field).deepCopy());
                }
            }
        };
    }

    /** A handler that returns the named fields of the state. */
    public static Handler returns(String... fields) {
        return (uid, state, command, reply) -> {
            for (String field : fields) {
                if (state.has(field)) {
                    reply.add(field, state.get(field).deepCopy());
                }
            }
        };
    }

    /** Sends a report of the device's own (not an answer) on its response topic. */
    public void report(String uid, JsonObject message) {
        message.addProperty("from_id", uid);
        publish(uid, message);
    }

    public void reset() {
        mOwnStates.clear();
        received.clear();
    }

    private void command(String topic, String payload) {
        String[] parts = topic.split("/");
        if (parts.length != 3) {
            return;
        }
        String uid = parts[1];
        JsonObject command;
        try {
            command = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            System.out.println("[mqtt] " + uid + " unreadable command " + payload);
            return;
        }
        received.add(command);
        RestServer.Device device = mServer.device(uid);
        if (device != null && !"1".equals(RestServer.string(device.info, "online_status"))) {
            System.out.println("[mqtt] " + uid + " is offline, no answer to " + payload);
            return;
        }
        int cmd = command.has("cmd") ? command.get("cmd").getAsInt() : 0;
        Handler handler = mHandlers.get(cmd);
        if (handler == null) {
            System.out.println("[mqtt] " + uid + " " + payload + " (no handler)");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.addProperty("from_id", uid);
        reply.addProperty("status", 0);
        try {
            JsonObject state = state(uid);
            synchronized (device == null ? state : device.info) {
                handler.handle(uid, state, command, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("status", -1);
        }
        System.out.println("[mqtt] " + uid + " " + payload + " -> " + reply);
        publish(uid, reply);
    }

    private void publish(String uid, JsonObject message) {
        try {
            mClient.publish("device/" + uid + "/response", message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.out.println("[mqtt] " + uid + " reply not sent: " + e);
        }
    }
}
