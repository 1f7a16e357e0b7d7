/*
 * Announces the user's presence status over the emitter socket as a "presence" event. The event
 * carries the access token, connection id, network, status, user eid and, when one exists, the
 * push id. Sending needs both a valid access token and a socket connection id. When the token is
 * not valid, a preferences listener waits for the encrypted token key to change, then sends an
 * Online status once the token is valid.
 */
package com.vallelix.usecase

import android.content.SharedPreferences
import com.vallelix.controller.push.PushProvider
import com.vallelix.dagger.IoScheduler
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import io.reactivex.rxjava3.core.Scheduler
import org.json.JSONObject
import javax.inject.Inject

class SubmitStatusUseCase @Inject constructor(
    @param:IoScheduler private val ioScheduler: Scheduler,
    private val emitterSocket: EmitterSocket,
    private val sharedStorageUtils: SharedStorageUtils,
    private val getUserUseCase: GetActiveUserUseCaseRx,
    private val pushProvider: PushProvider,
) {

    fun execute(userStatus: UserStatus) {
        // Each call starts by dropping the listener, so it stays registered only while a call has
        // found the token invalid.
        sharedStorageUtils.unregisterOnSharedPreferenceChangeListener(tokenListener)

        if (sharedStorageUtils.isAccessTokenValid && emitterSocket.connectionId != null) {
            getUserUseCase.execute()
                .subscribeOn(ioScheduler)
                .map { activeUser ->
                    val data = JSONObject()
                        .put("accessToken", sharedStorageUtils.validAccessToken)
                        .put("connectionId", emitterSocket.connectionId)
                        .put("deviceType", "phone")
                        .put("network", userStatus.network ?: sharedStorageUtils.networkEid)
                        .put("status", userStatus.status)
                        .put("user", activeUser.eid)

                    pushProvider.getPushID()?.let {
                        data.put("deviceId", it)
                    }

                    emitterSocket.emit("presence", data)
                    Logger.debug(TAG, data.toString())
                }
                .onErrorReturn { throwable ->
                    Logger.debug(TAG, throwable.message ?: "unable to get user")
                }
                .subscribe()
        } else {
            // With a valid token but no connection id, nothing is sent and no listener is added.
            if (!sharedStorageUtils.isAccessTokenValid) {
                sharedStorageUtils.registerOnSharedPreferenceChangeListener(tokenListener)
            }
        }
    }

    private val tokenListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _: SharedPreferences?, key: String? ->
            if ("access_token_encrypted" != key) return@OnSharedPreferenceChangeListener
            if (sharedStorageUtils.isAccessTokenValid) {
                // The retry always reports Online with no network, whatever status the earlier
                // call asked for.
                execute(UserStatus.Online())
            }
        }

    sealed class UserStatus(val status: String, open val network: String?) {
        data class Online(override val network: String? = null) : UserStatus("online", network)
        data class Offline(override val network: String? = null) : UserStatus("offline", network)
    }

    companion object {
        @JvmStatic
        var TAG: String? = SubmitStatusUseCase::class.java.name
    }

}
