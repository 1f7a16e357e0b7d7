/*
 * Matches the action shape of Flow.onCompletion and ignores both the collector and the cause, so a
 * normal end (null cause) and a failure get the same cleanup.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Unregisters the preference listener once the groups flow completes.
 */
class GroupSelectionForRecipientPickerInteractorSubscribeToGroupsInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>, Throwable?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<String>, t: Throwable?) {
        // Must be the same listener object that was registered, or that listener stays attached to
        // the preferences.
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
