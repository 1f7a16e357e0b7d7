/*
 * Signs the user out by clearing stored preferences, asking the server to invalidate the refresh
 * token, and wiping the database, in-memory caches, analytics ids, notification subscriptions, the
 * emitter connection, push registration, notifications, the React Native instance, web storage and
 * cookies. The steps are called in sequence from logOut, and the token invalidation result only
 * goes to the log through its two callbacks.
 */
package com.vallelix.usecase

import android.webkit.WebStorage
import com.facebook.react.ReactInstanceManager
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.PushProvider
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.controller.reactnative.VallelixReactPackage
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.service.NotificationBus
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.util.NetworkUtils
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

class LogOutUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val emitterSocket: EmitterSocket,
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbHandler: IDBHandler,
    private val reactManager: ReactInstanceManager,
    private val notificationBus: NotificationBus,
    private val analyticsWrapper: AnalyticsWrapper,
    private val recipientsHelper: RecipientsHelper,
    private val applicationMode: VallelixApplication.Companion.ApplicationMode,
    private val pushProvider: PushProvider,
    private val chatRepository: ChatRepository
) {
    /**
     * Takes no arguments and returns nothing, so callers cannot tell whether any single step
     * succeeded.
     */
    fun logOut() {
        // clear all user relevant information from local storage
        sharedStorageUtils.clearNetworkEid()
        sharedStorageUtils.clearAllExceptNecessary()
        // Both callbacks only log, so a failed invalidation does not stop the clean-up steps that
        // follow.
        authRepository.invalidateToken({
            Logger.debug(TAG, "Refresh token Successfully invalidated.")
        }) {
            Logger.debug(TAG, "Refresh token Failed to be invalidated.")
        }

        // clear all data from DB
        dbHandler.clearEntireDatabase()

        // clear all data from in memory repositories
        clearInMemoryRepositories()

        // clear user's ids for analytics
        analyticsWrapper.clearAll()

        // clear notifications and unsubscribe channels from notification bus
        notificationBus.unsubscribeAll()

        // disconnect from emitter service
        emitterSocket.disconnect()

        // unregister device from push provider
        pushProvider.deRegisterDevice()

        // disable notifications
        Notifier.onLogout(VallelixApplication.application)

        // destroy react native instance
        VallelixReactPackage.destroyReactInstance(reactManager, applicationMode)
        // WebView storage and cookies are kept apart by Android, so both are cleared here.
        WebStorage.getInstance().deleteAllData()
        NetworkUtils.clearCookies()
    }

    /**
     * Empties in-memory state that would otherwise outlive the database wipe above.
     */
    private fun clearInMemoryRepositories() {
        recipientsHelper.clearAll()
        chatRepository.clearSilently()
    }

    companion object {
        /**
         * Simple class name used as the log tag for the token messages.
         */
        val TAG: String = LogOutUseCase::class.java.simpleName
    }
}
