package com.vallelix.service.emitter;

import android.os.Handler;
import android.os.Looper;

import com.vallelix.Environment;
import com.vallelix.util.Logger;

import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

/**
 * The app's one Socket.IO connection to the emitter server (environment's emitterUrl). The server
 * sends each message as an event named after its channel; listeners are called on the main thread.
 */
@Singleton
public class EmitterSocket {

    public enum Status { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface StatusListener {
        void onStatusChange();
    }

    public interface ChannelListener {
        void onMessage(JSONObject data);
    }

    private static final String TAG = EmitterSocket.class.getSimpleName();

    private final Environment environment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Status, List<StatusListener>> statusListeners = new EnumMap<>(Status.class);
    private volatile Status status = Status.DISCONNECTED;
    private Socket socket;

    @Inject
    public EmitterSocket(Environment environment) {
        this.environment = environment;
        for (Status value : Status.values()) {
            statusListeners.put(value, new CopyOnWriteArrayList<>());
        }
    }

    /** Opens the connection unless one is open or opening. */
    public synchronized void connect() {
        if (socket == null) {
            try {
                socket = IO.socket(environment.getEmitterUrl());
            } catch (URISyntaxException e) {
                Logger.reportWarning(TAG, "Invalid emitter url", e);
                return;
            }
            socket.on(Socket.EVENT_CONNECT, args -> setStatus(Status.CONNECTED));
            socket.on(Socket.EVENT_DISCONNECT, args -> setStatus(Status.DISCONNECTED));
            socket.on(Socket.EVENT_CONNECT_ERROR, args -> Logger.debug(TAG, "Connect error"));
            socket.io().on(Manager.EVENT_RECONNECT_ATTEMPT, args -> setStatus(Status.RECONNECTING));
        }
        if (status == Status.CONNECTED || status == Status.CONNECTING || status == Status.RECONNECTING) {
            return;
        }
        setStatus(Status.CONNECTING);
        socket.connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
        setStatus(Status.DISCONNECTED);
    }

    public Status getStatus() {
        return status;
    }

    /** The server's id for this connection, or null while not connected. */
    public String getConnectionId() {
        Socket current = socket;
        return current != null && current.connected() ? current.id() : null;
    }

    public void emit(String event, JSONObject data) {
        Socket current = socket;
        if (current != null) {
            current.emit(event, data);
        }
    }

    public void addStatusListener(Status status, StatusListener listener) {
        List<StatusListener> listeners = statusListeners.get(status);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(Status status, StatusListener listener) {
        statusListeners.get(status).remove(listener);
    }

    /** Replaces any listener of [channel]; the channel name is the event name the server sends. */
    public synchronized void setChannelListener(String channel, ChannelListener listener) {
        if (socket == null) {
            return;
        }
        socket.off(channel);
        socket.on(channel, args -> {
            if (args.length > 0 && args[0] instanceof JSONObject) {
                JSONObject data = (JSONObject) args[0];
                mainHandler.post(() -> listener.onMessage(data));
            }
        });
    }

    public synchronized void unsetChannelListener(String channel) {
        if (socket != null) {
            socket.off(channel);
        }
    }

    private void setStatus(Status newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        for (StatusListener listener : statusListeners.get(newStatus)) {
            mainHandler.post(listener::onStatusChange);
        }
    }
}
