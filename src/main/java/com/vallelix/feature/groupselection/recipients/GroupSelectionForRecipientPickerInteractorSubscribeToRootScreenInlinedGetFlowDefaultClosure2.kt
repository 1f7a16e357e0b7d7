/*
 * Detaches a preference change listener in the shape of a Flow.onCompletion action; the collector
 * and cause are unused, so success, failure and cancellation all get the same cleanup.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorSubscribeToRootScreenInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>, Throwable?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<String>, t: Throwable?) {
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
