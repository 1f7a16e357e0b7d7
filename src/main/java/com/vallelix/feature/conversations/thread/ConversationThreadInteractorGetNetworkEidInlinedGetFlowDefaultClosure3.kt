/*
 * Ignores its collector and registers the given listener on the repository's preferences, which
 * starts change notifications. The matching unregister block undoes this, and both must receive
 * the same listener instance.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorGetNetworkEidInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String?>) {
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
