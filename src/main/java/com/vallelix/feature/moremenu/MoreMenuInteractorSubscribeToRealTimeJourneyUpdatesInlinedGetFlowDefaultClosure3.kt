/*
 * Start step that registers the given listener on the repository's SharedPreferences; it emits
 * nothing to the collector itself.
 */
package com.vallelix.feature.moremenu

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

internal class MoreMenuInteractorSubscribeToRealTimeJourneyUpdatesInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<String>) {
        // Pair this with the unregister step holding the same listener instance, or the listener
        // stays registered after the flow ends.
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
