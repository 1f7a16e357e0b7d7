/*
 * Start callback that registers the preference listener on the repository's SharedPreferences. It
 * emits nothing, so the flow's values come only from the listener writing them.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorFinishSelectionInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<String?>) {
        // This has to be paired with the unregistering callback; otherwise the listener stays
        // attached after the flow ends.
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
