/*
 * Cleanup step that unregisters the given preference listener from the repository's
 * SharedPreferences; it ignores the throwable, so it acts the same after normal and failed
 * completion.
 */
package com.vallelix.feature.moremenu

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

internal class MoreMenuInteractorSubscribeToRealTimeJourneyUpdatesInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>, Throwable?) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<String>, throwable: Throwable?) {
        // Only the same listener instance that was registered is removed.
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
