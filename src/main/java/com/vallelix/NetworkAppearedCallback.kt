/*
 * Reconnects the emitter socket whenever the system reports a network as available, handing the
 * connect call to the main-thread handler.
 */
package com.vallelix

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import com.vallelix.dagger.MainThreadHandler
import com.vallelix.service.emitter.EmitterSocket
import javax.inject.Inject

class NetworkAppearedCallback @Inject constructor(
    private val emitterSocket: EmitterSocket,
    @MainThreadHandler private val handler: Handler
) : ConnectivityManager.NetworkCallback() {

    /**
     * Runs for each network that becomes available, and each run posts a separate connect request.
     */
    override fun onAvailable(network: Network) {
        // Reconnect the emitter socket on the main thread
        handler.post {
            emitterSocket.connect()
        }
    }
}
