// Stand-in for the maker's MQTT broker (belvirex.mqtt.url): a real broker (Moquette) on a free 127.0.0.1 port.
// A client signs in as the app does (user name = user_id, password = the token the REST server issued it) or as
// the device side (MqttDevice) with the broker's own device secret; anyone else is refused.
package com.belvirex.hosts;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

public class MqttBroker {

    static final String DEVICE_USER = "device-side";
    final String deviceSecret = UUID.randomUUID().toString();

    private final Server mServer = new Server();
    private final int mPort;

    public MqttBroker(RestServer server) throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            mPort = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(mPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("immediate_buffer_flush", "true");
        IAuthenticator authenticator = (clientId, user, password) -> {
            String secret = password == null ? "" : new String(password, StandardCharsets.UTF_8);
            if (DEVICE_USER.equals(user)) {
                return deviceSecret.equals(secret);
            }
            RestServer.Account account = user == null ? null : server.accountById(user);
            boolean valid = account != null && !secret.isEmpty() && secret.equals(account.token);
            System.out.println("[mqtt] connect " + clientId + " user " + user + (valid ? "" : " refused"));
            return valid;
        };
        mServer.startServer(new MemoryConfig(properties), Collections.emptyList(), null, authenticator, null);
    }

    public String url() {
        return "tcp://127.0.0.1:" + mPort;
    }
}
