/*
 * Matches the action shape of Flow.onStart and emits nothing to the collector, so every value the
 * flow delivers comes from its upstream.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Registers the preference listener when the groups flow starts.
 */
class GroupSelectionForRecipientPickerInteractorSubscribeToGroupsInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<String>) {
        // Registration lasts until the same listener is unregistered, so the listener needs a
        // matching unregister step when the flow ends.
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
