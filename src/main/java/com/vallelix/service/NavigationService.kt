/*
 * Handles app-wide navigation and builds the PendingIntents that push notifications open. A push
 * goes to login when the refresh token is not valid, and to nothing when required fields are
 * blank. It goes straight to a conversation for the stored network once React has begun its
 * initial context, and to the main activity otherwise. Switching network tears down the custom
 * menu listener, socket, network data, recipients and React instance.
 */
package com.vallelix.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.facebook.react.ReactInstanceManager
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.PushMessage
import com.vallelix.controller.reactnative.VallelixReactPackage
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.ConversationActivity
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SamlLoginActivity
import com.vallelix.ui.activities.SelectNetworkActivity
import com.vallelix.ui.activities.WebAppActivity
import com.vallelix.usecase.LogOutUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UrlUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides centralized point for app-wide navigation.
 */
@Singleton
class NavigationService @Inject constructor(
    private val emitterSocket: EmitterSocket,
    private val reactInstanceManager: ReactInstanceManager,
    private val sharedStorageUtils: SharedStorageUtils,
    private val submitStatusUseCase: SubmitStatusUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val recipientsHelper: RecipientsHelper,
    private val context: Context,
    private val lockoutRepository: LockoutRepository,
    private val dbHandler: IDBHandler,
    private val customMenuService: CustomMenuService,
    private val logger: Logger,
    private val applicationMode: VallelixApplication.Companion.ApplicationMode,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    /**
     * Tags the injected logger's lines with this class name.
     */
    init {
        logger.setTag(TAG)
    }

    /**
     * The launcher starts after the logout use case returns, in a fresh task.
     */
    fun logOut() {
        Logger.logBreadcrumbs(TAG, "$TAG logOut()")
        logOutUseCase.logOut()
        openLauncherActivity()
    }

    /**
     * Returns null when the push lacks a network id or type, or when a conversation push has no
     * conversation id.
     */
    internal fun getNotificationTargetIntent(context: Context, message: PushMessage) = when {
        sharedStorageUtils.isRefreshTokenValid -> {
            val networkEid = sharedStorageUtils.networkEid
            val hasInitialContext = reactInstanceManager.hasStartedCreatingInitialContext()
            val extras = message.extra

            val currentNetworkEid = extras.networkEid
            if (currentNetworkEid.isNullOrBlank()) {
                logger.report("networkEid in push notification is empty")
                null
            } else if (extras.type.isNullOrBlank()) {
                logger.report("pushMessageType in push notification is empty")
                null
            } else if (extras.conversationEid.isNullOrBlank() && extras.type == "conversation") {
                logger.report("conversationEid in push notification of type==conversation is empty")
                null
            } else if (
                extras.conversationEid != null
                && extras.type == "conversation"
                && extras.networkEid == networkEid
                && hasInitialContext
            ) {
                getConversationActivityIntent(context, extras.networkEid, extras.conversationEid)
            } else {
                getMainActivityIntent(context, message)
            }
        }

        else -> {
            getLoginIntent(context, message)
        }
    }

    private fun getConversationActivityIntent(context: Context, networkEid: String, conversationEid: String): PendingIntent {
        val flags = PendingIntent.FLAG_IMMUTABLE
        // Each conversation intent built marks the push state active in the lockout repository.
        lockoutRepository.setPushState(LockoutState.PushState.ACTIVE)
        logger.info("Opening conversation within same network")
        // The session toggle picks between the two conversation screens, and only the second one
        // receives the network id.
        val intent = if (featureToggleRepositoryCo.getCombinedTogglesForSession().jetpackComposeChat) {
            ConversationThreadActivity.getExistingConversationIntent(context, conversationEid)
        } else {
            ConversationActivity.getStartIntent(context, networkEid, conversationEid)
        }
        // A unique action makes each intent differ under filterEquals, so with request code 0 each
        // notification gets its own PendingIntent and does not reuse an earlier one.
        intent.action = System.currentTimeMillis().toString()
        return PendingIntent.getActivity(context, 0, intent, flags)
    }

    private fun getMainActivityIntent(context: Context, message: PushMessage): PendingIntent {
        // FLAG_IMMUTABLE exists from API 23, so older versions get only FLAG_UPDATE_CURRENT.
        val flags = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The whole push message travels as the PUSH_MESSAGE extra.
        return Intent(context, MainActivity::class.java).putExtra("PUSH_MESSAGE", message)
            .also {
                it.action = System.currentTimeMillis().toString()
            }
            .addNewTaskFlags()
            .let { PendingIntent.getActivity(context, 0, it, flags) }
    }

    private fun getLoginIntent(context: Context, message: PushMessage): PendingIntent {
        val flags = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        return Intent(context, SamlLoginActivity::class.java)
            .putExtra("PUSH_MESSAGE", message)
            .also {
                it.action = System.currentTimeMillis().toString()
            }
            .addNewTaskFlags()
            .let { PendingIntent.getActivity(context, 0, it, flags) }
    }

    fun resetNetwork(context: Context) {
        openSelectNetworkActivity(context, true)
    }

    /**
     * The stored id is read before it is cleared. A null id skips the menu unsubscribe but still
     * goes into the offline status.
     */
    fun openSelectNetworkActivity(context: Context, clearNetwork: Boolean) {
        if (clearNetwork) {
            val networkEid = sharedStorageUtils.networkEid

            networkEid?.let { customMenuService.unsubscribe(it) }

            submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline(networkEid))

            sharedStorageUtils.clearNetworkEid()
        }

        // Starts whether or not the network was cleared.
        context.startActivity(SelectNetworkActivity.getStartIntent(context, false, clearNetwork, false))
    }

    /**
     * Drops the menu listener for the given id and disconnects the socket before storing the new
     * id, then clears the stored data, recipients and React instance. No new subscription starts
     * here.
     */
    fun setNetworkEidAndClearState(networkEid: String) {
        customMenuService.unsubscribe(networkEid)
        emitterSocket.disconnect()
        sharedStorageUtils.storeNetworkEid(networkEid)
        dbHandler.clearNetworkData()
        recipientsHelper.clearAll()
        VallelixReactPackage.destroyReactInstance(reactInstanceManager, applicationMode)
    }

    /**
     * Adds a Java overload without data, which defaults to null.
     */
    @JvmOverloads
    fun navigateToApp(
        activity: Activity,
        networkEid: String,
        appEntry: AppEntry,
        appName: String,
        data: String? = null,
    ) {
        // Any other app type opens nothing.
        when (appEntry.appType) {
            AppEntry.AppType.INTERNAL_WEB -> {
                activity.startActivity(
                    WebAppActivity.getStartIntent(
                        activity,
                        networkEid,
                        appEntry.appId,
                        appName,
                        "main",
                        data,
                    ),
                )
            }

            AppEntry.AppType.EXTERNAL_WEB -> {
                NavigationUtils.loadExternalWebApp(
                    activity,
                    appEntry.appId,
                    appName,
                    UrlUtils.addQueryParam(appEntry.externalUrl.orEmpty(), "data", data),
                    networkEid,
                )
            }

            AppEntry.AppType.EXTERNAL_ANDROID -> {
                NavigationUtils.launchAndroidAppOrInform(
                    activity,
                    appEntry.externalUrl,
                    appEntry.fallbackUrl,
                    data,
                )
            }
            else -> {
            }
        }
    }

    /**
     * Starts from the injected Context rather than an activity, so the new-task flags are
     * required.
     */
    private fun openLauncherActivity() {
        val intent = Intent(context, LauncherActivity::class.java)
        intent.addNewTaskFlags()
        context.startActivity(intent)
    }

    /**
     * Returns the same intent for chaining. NEW_TASK with CLEAR_TASK leaves the target alone in
     * its task.
     */
    private fun Intent.addNewTaskFlags() = apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    companion object {
        private val TAG = NavigationService::class.java.simpleName
    }
}
