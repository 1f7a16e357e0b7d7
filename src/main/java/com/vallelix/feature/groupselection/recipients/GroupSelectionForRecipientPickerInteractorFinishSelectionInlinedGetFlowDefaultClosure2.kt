/*
 * Completion callback that unregisters the preference listener. It ignores both the collector and
 * the cause, so the listener is removed whether the cause is null or an error.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorFinishSelectionInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>, Throwable?) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<String?>,
        cause: Throwable?,
    ) {
        // Removal only works for the same listener instance that was registered by the matching
        // start callback.
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
