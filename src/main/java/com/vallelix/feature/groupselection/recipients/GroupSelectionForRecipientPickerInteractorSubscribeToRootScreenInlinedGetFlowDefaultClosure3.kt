/*
 * Attaches a preference change listener in the shape of a Flow.onStart action, emitting nothing;
 * it stays registered until it is unregistered from the same preferences object.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorSubscribeToRootScreenInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<String>) {
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
