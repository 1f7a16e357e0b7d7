/*
 * Registers the preference listener when invoked and emits nothing; SharedPreferences holds
 * listeners weakly, so the listener needs a strong reference elsewhere while it should stay
 * active.
 */
package com.vallelix.feature.news.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class NewsListInteractorSubscribeToRealTimeNewsAlertsInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String>) {
        repository.run { sharedPreferences.registerOnSharedPreferenceChangeListener(listener) }
    }
}
