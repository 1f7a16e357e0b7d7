/*
 * Keeps one notification bus listener per network id on that network's custom_menu channel,
 * registered or removed as the custom menu feature flag changes. subscribe starts a flag
 * observation: a true value subscribes the channel and a false value unsubscribes it. Each
 * incoming notification reads the flag once more and, if it is on, fetches and stores the menu for
 * that network. The listener map is shared by these paths, and unsubscribe uses it to hand the bus
 * the same listener it registered.
 */
package com.vallelix.service

import com.vallelix.dagger.IoScheduler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.usecase.FetchAndStoreMenuUseCase

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomMenuService @Inject constructor(
    private val notificationBus: NotificationBus,
    private val featureToggleRepository: FeatureToggleRepository,
    private val fetchAndStoreMenuUseCase: FetchAndStoreMenuUseCase,
    @IoScheduler private val ioScheduler: Scheduler,
) {

    /**
     * Keyed by network id, and concurrent because flag values arrive on the IO scheduler.
     */
    private val channelListenerMap = ConcurrentHashMap<String, NotificationBus.ChannelListener>()

    fun subscribe(networkEid: String) {
        observeCustomMenuFeatureFlag { customMenuFeatureFlag ->
            if (customMenuFeatureFlag) {
                subscribeToChannel(networkEid)
            } else {
                unsubscribe(networkEid)
            }
        }
    }

    /**
     * Does nothing if no listener is stored for the id.
     */
    fun unsubscribe(networkEid: String) {
        channelListenerMap[networkEid]?.let {
            notificationBus.unsubscribe("custom_menu:${networkEid}", it)
            channelListenerMap.remove(networkEid)
        }
    }

    private fun subscribeToChannel(eid: String) {
        // A stored listener is reused, so repeated subscribes pass the bus the same instance that
        // unsubscribe later removes.
        channelListenerMap[eid] ?: run {
            channelListenerMap[eid] = createListener(eid)
        }
        notificationBus.subscribe(
            "custom_menu:$eid",
            channelListenerMap[eid]!!
        )
    }

    private fun createListener(eid: String) = object : NotificationBus.ChannelListener {
        override fun onNotification(it: JSONObject) {
            // Each notification reads the current flag once; the subscription completes after the
            // first value.
            featureToggleRepository.observeCombinedToggles()
                .take(1)
                .observeOn(ioScheduler)
                .map { featureToggleModel -> featureToggleModel.customMenu }
                .subscribe(Consumer { customMenuFeatureFlag ->
                    if (customMenuFeatureFlag) {
                        fetchAndStoreMenuUseCase.execute(eid, true)
                    }
                })
        }
    }

    /**
     * Because of distinctUntilChanged, the consumer runs for the first value and then only when
     * the flag flips, on the IO scheduler.
     */
    private fun observeCustomMenuFeatureFlag(consumer: Consumer<Boolean>) {
        featureToggleRepository.observeCombinedToggles()
            .observeOn(ioScheduler)
            .map { featureToggleModel -> featureToggleModel.customMenu }
            .distinctUntilChanged()
            .subscribe(consumer)
    }

}
