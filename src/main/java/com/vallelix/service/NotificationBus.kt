package com.vallelix.service

import android.util.Log
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.SharedStorageUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The NotificationBus is responsible for receiving messages from emitter and
 * passing them to the appropriate channel listeners.
 */
@Singleton
class NotificationBus @Inject constructor(
    private val emitterSocket: EmitterSocket,
    private val sharedStorageUtils: SharedStorageUtils
) {

    /**
     * Key set doubles as the set of channels to subscribe to remotely; an entry exists only while
     * it has, or is about to get, at least one listener.
     */
    private val channelListenerLists = ConcurrentHashMap<String, CopyOnWriteArrayList<ChannelListener>>()

    init {
        // Every (re)connect resubscribes all known channels, since subscriptions made while
        // disconnected were skipped and the server keeps none across a new connection.
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTED, object : EmitterSocket.StatusListener {
            override fun onStatusChange() {
                subscribeToAllChannelsRemote()
            }
        })
    }

    /**
     * A ChannelListener will receive an [onNotification] call when
     * a message for its channel is received from emitter.
     *
     * Ensure you unsubscribe the listeners on view's destroy call.
     */
    fun interface ChannelListener {
        /**
         * Fired when a new message is
         * received from emitter.
         *
         * @param data the data sent with the message
         */
        fun onNotification(data: JSONObject)
    }

    /**
     * Subscribe a listener to the appropriate channel.
     *
     * @param channel  the channel you want to receive notifications to
     * @param listener the listener to subscribe to the channel
     */
    fun subscribe(channel: String, listener: ChannelListener) {
        // Subscribe to the channel on the remote server if no one else is listening
        var listeners = channelListenerLists[channel]
        // Check-then-create is not atomic: two threads subscribing to a new channel at once can
        // each create a list, and the later map put replaces the earlier one with its listener.
        if (listeners == null) {
            listeners = subscribeToChannel(channel)
        }

        // Add the listener to the list of listeners for the channel
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unsubscribeAll() {
        // Keys are copied to an array first because unsubscribeFromChannel removes entries from
        // the map being walked.
        channelListenerLists.keys.toTypedArray().forEach { unsubscribeFromChannel(it) }
    }

    /**
     * Unsubscribe a listener to the appropriate channel.
     *
     * @param channel  the channel you want to unsubscribe
     * @param listener the listener to unsubscribe from the channel
     */
    fun unsubscribe(channel: String, listener: ChannelListener) {
        channelListenerLists[channel]?.apply {
            this.remove(listener)

            // Unsubscribe from the channel on the remote server if no one else is listening
            if (this.isEmpty()) {
                // Removing the last listener drops the channel locally and on the server; a later
                // subscribe starts a fresh list.
                unsubscribeFromChannel(channel)
            }
        }
    }

    private fun subscribeToChannel(channel: String): CopyOnWriteArrayList<ChannelListener> {
        val newListeners = CopyOnWriteArrayList<ChannelListener>()
        // Registered in the map before the remote subscribe so a connect event racing with this
        // call still includes the channel.
        channelListenerLists[channel] = newListeners
        subscribeToChannelRemote(channel)
        return newListeners
    }

    private fun unsubscribeFromChannel(channel: String) {
        channelListenerLists.remove(channel)
        unsubscribeFromChannelRemote(channel)
    }

    private fun subscribeToAllChannelsRemote() {
        channelListenerLists.keys.forEach { channel ->
            setEmitterChannelListener(channel)
        }
        // All channels go in one subscribe message, space separated, e.g. "a b c"; with no
        // channels this sends an empty string.
        emitSubscribe(channelListenerLists.keys.joinToString(" "))
    }

    private fun subscribeToChannelRemote(channel: String) {
        // Only subscribe to the remote channel if the socket is connected
        if (emitterSocket.status === EmitterSocket.Status.CONNECTED) {
            setEmitterChannelListener(channel)
            emitSubscribe(channel)
        }
        // Else do nothing.  The connect event will trigger the subscribing to all channels
    }

    private fun unsubscribeFromChannelRemote(channel: String) {
        emitterSocket.unsetChannelListener(channel)
        emitUnsubscribe(channel)
    }

    private fun setEmitterChannelListener(channel: String) {
        val emitterSocketChannelListener = object : EmitterSocket.ChannelListener {
            override fun onMessage(data: JSONObject) {
                Log.d(TAG, "Received message. Channel: $channel Data: $data")
                notifyChannelListeners(channel, data)
            }
        }
        emitterSocket.setChannelListener(channel, emitterSocketChannelListener)
    }

    /**
     * Internal so a message can be pushed to listeners without a socket; no listeners for the
     * channel means the message is dropped.
     */
    internal fun notifyChannelListeners(channel: String, data: JSONObject) {
        val currentListeners = channelListenerLists[channel]
        currentListeners?.forEach { listener -> listener.onNotification(data) }
    }

    private fun emitSubscribe(channel: String) {
        // Without a token the subscribe is skipped and only retried on the next connect.
        val validAccessToken = sharedStorageUtils.getValidAccessToken() ?: run {
            Log.w(TAG, "No valid access token; cannot subscribe to channel: $channel")
            return
        }
        val data = JSONObject()
            .put("accessToken", validAccessToken)
            .put("channel", channel)
        emitterSocket.emit("subscribe", data)
    }

    private fun emitUnsubscribe(channel: String) {
        // Unsubscribe needs no access token, unlike subscribe.
        val data = JSONObject().put("channel", channel)
        emitterSocket.emit("unsubscribe", data)
    }

    fun getChannelListeners(channel: String) = channelListenerLists[channel]

    companion object {
        private val TAG = NotificationBus::class.java.simpleName
    }
}
