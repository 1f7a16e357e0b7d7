/*
 * Ignores both the collector and the cause, and only unregisters the given listener from the
 * repository's preferences. Whatever the flow ended with, that listener receives no further change
 * notifications.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorGetNetworkEidInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String?>, cause: Throwable?) {
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
