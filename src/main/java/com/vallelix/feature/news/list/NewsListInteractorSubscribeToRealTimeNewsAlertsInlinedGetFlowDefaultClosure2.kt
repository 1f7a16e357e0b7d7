/*
 * Teardown block taking a collector and an optional throwable: it removes the preference listener
 * whatever the throwable is, so change callbacks stop once this runs.
 */
package com.vallelix.feature.news.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class NewsListInteractorSubscribeToRealTimeNewsAlertsInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String>, e: Throwable?) {
        repository.run { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
