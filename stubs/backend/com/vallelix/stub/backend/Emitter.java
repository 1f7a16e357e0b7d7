// Socket side of the backend stand-in: a Socket.IO server (netty-socketio, protocol v4, as socket.io-client 2.x
// speaks it). Clients emit "subscribe" {accessToken, channel} ("channel" may list several, space separated),
// "unsubscribe" {channel} and "presence" {accessToken, connectionId, network, status, user}; the server sends each
// published payload as an event named after its channel ("tasks:<account>", "messages:<account>", "dnd:<network>", ...).
package com.vallelix.stub.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Emitter {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SocketIOServer server;
    private final Store store;
    private final Map<String, Set<UUID>> subscribers = new ConcurrentHashMap<>();
    final int port;

    Emitter(Store store, int port) {
        this.store = store;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("subscribe", Map.class, (client, data, ack) -> {
            String account = store.accessTokens.get(String.valueOf(data.get("accessToken")));
            if (account == null) {
                client.sendEvent("error", Map.of("error", "invalid_token"));
                return;
            }
            for (String channel : String.valueOf(data.get("channel")).split(" ")) {
                if (allowed(account, channel)) subscribers.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(client.getSessionId());
            }
        });
        server.addEventListener("unsubscribe", Map.class, (client, data, ack) -> {
            for (String channel : String.valueOf(data.get("channel")).split(" ")) {
                Set<UUID> set = subscribers.get(channel);
                if (set != null) set.remove(client.getSessionId());
            }
        });
        server.addEventListener("presence", Map.class, (client, data, ack) -> {
            String account = store.accessTokens.get(String.valueOf(data.get("accessToken")));
            JsonObject user = store.get("users", String.valueOf(data.get("user")));
            if (account != null && user != null && account.equals(Store.str(user, "__account"))) {
                user.addProperty("presenceStatus", String.valueOf(data.get("status")));
                JsonObject change = new JsonObject();
                change.addProperty("user", Store.str(user, "EID"));
                change.addProperty("status", String.valueOf(data.get("status")));
                String network = Store.str(user, "network");
                publish("presence:" + network, change);
                publish("presence:" + Store.str(user, "EID") + ":" + network, change);
            }
        });
        server.addDisconnectListener(client -> subscribers.values().forEach(s -> s.remove(client.getSessionId())));
        server.start();
    }

    /** A client may listen on its own account's channels and on channels of networks it belongs to (the last part names the owner). */
    private boolean allowed(String account, String channel) {
        int colon = channel.indexOf(':');
        if (colon < 0) return true;
        String owner = channel.substring(channel.lastIndexOf(':') + 1);
        return owner.equals(account) || !store.all("users", u -> account.equals(Store.str(u, "__account")) && owner.equals(Store.str(u, "network"))).isEmpty();
    }

    /** Sends payload to every client subscribed to channel. */
    public void publish(String channel, JsonObject payload) {
        Set<UUID> set = subscribers.get(channel);
        if (set == null) return;
        Object data = GSON.fromJson(payload, Map.class);
        for (UUID id : set) {
            SocketIOClient client = server.getClient(id);
            if (client != null) client.sendEvent(channel, data);
        }
    }

    void stop() {
        server.stop();
    }
}
