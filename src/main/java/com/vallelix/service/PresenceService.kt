package com.vallelix.service

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.PresenceResponse
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.util.Logger
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presence of users: listens on the emitter's "presence:<eid>" channels (a network eid, or
 * "userEid:networkEid" for one user) and asks the API for one user's current presence.
 */
@Singleton
class PresenceService @Inject constructor(
    private val notificationBus: NotificationBus,
    private val vallelixService: VallelixService,
    private val presenceDndRepository: PresenceDndRepository,
) : NotificationBus.ChannelListener {

    fun interface Listener {
        fun onPresenceChange(userEid: String, status: Status)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(presenceServiceListener: Listener) {
        listeners.addIfAbsent(presenceServiceListener)
    }

    fun removeListener(presenceServiceListener: Listener) {
        listeners.remove(presenceServiceListener)
    }

    fun connect(channelEid: String) {
        notificationBus.subscribe(CHANNEL_PREFIX + channelEid, this)
    }

    fun disconnect(channelEid: String) {
        notificationBus.unsubscribe(CHANNEL_PREFIX + channelEid, this)
    }

    override fun onNotification(data: JSONObject) {
        if (!data.has("user") || !data.has("status")) return
        val lastOnline = data.optString("lastOnline").takeIf { it.isNotEmpty() && it != "null" }
        Status.fromString(data.optString("status"), lastOnline)?.let { notifyPresenceChange(data.optString("user"), it) }
    }

    fun getPresenceStatusFromApi(networkEid: String, userEid: String) {
        vallelixService.getPresenceStatus(networkEid, userEid).enqueue(object : Callback<PresenceResponse> {
            override fun onResponse(call: Call<PresenceResponse>, response: Response<PresenceResponse>) {
                response.body()?.presenceStatus
                    ?.let { Status.fromString(it, null) }
                    ?.let { notifyPresenceChange(userEid, it) }
            }

            override fun onFailure(call: Call<PresenceResponse>, t: Throwable) {
                Logger.reportWarning(TAG, "Unable to get presence of $userEid", t)
            }
        })
    }

    /**
     * The last known presence (Unknown if none) and later changes of the user a "userEid:networkEid" channel is about.
     * Read from the repository that every change is saved to first, so a change that lands while a collector starts is
     * not overtaken by the older stored value.
     */
    fun listenToPresenceStatusSingleEventFlow(channelEid: String): Flow<Status> =
        presenceDndRepository.getPresenceDndByUserEidFlow(channelEid.substringBefore(':')).map { it.first }.distinctUntilChanged()

    private fun notifyPresenceChange(userEid: String, status: Status) {
        presenceDndRepository.saveUserPresence(userEid, status)
        listeners.forEach { it.onPresenceChange(userEid, status) }
    }

    companion object {
        private const val CHANNEL_PREFIX = "presence:"
        private val TAG = PresenceService::class.java.simpleName
    }
}
