/*
 * Listens on a network's dnd channel of the notification bus and sends each DND change to storage,
 * to registered listeners and to the presence repository. init must be called with the network
 * before any change arrives.
 */
package com.vallelix.service

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.usecase.DndStatusUseCase

import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single entry point to handle DND changes.
 */
@Singleton
class DndService @Inject constructor(
    private val notificationBus: NotificationBus,
    private val dndStatusUseCase: DndStatusUseCase,
    private val presenceDndRepository: PresenceDndRepository
) : NotificationBus.ChannelListener {
    interface Listener {
        fun onDndChange(userEid: String, enabled: Boolean)
    }

    /**
     * A plain list, so a listener added twice is called twice and each remove drops one entry.
     */
    private val listeners = mutableListOf<Listener>()

    fun init(network: NetworkResponse) {
        notificationBus.subscribe("dnd:${network.eid}", this)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    override fun onNotification(data: JSONObject) {
        // Messages missing the user or enabled key are dropped.
        if (data.has("user") && (data.has("enabled"))) {
            notifyDndChange(data.optString("user"), data.optBoolean("enabled"))
        }
    }

    private fun notifyDndChange(userEid: String, enabled: Boolean) {
        // Storage is updated before listeners run, and the presence repository is saved after
        // them.
        dndStatusUseCase.updateDndInStorage(userEid, enabled)
        notifyListeners(userEid, enabled)
        presenceDndRepository.saveUserDnd(userEid, enabled)
    }

    private fun notifyListeners(userEid: String, enabled: Boolean) {
        listeners.forEach { listener -> listener.onDndChange(userEid, enabled) }
    }
}
