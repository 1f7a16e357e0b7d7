/*
 * Registers the given listener on the repository's preferences and ignores the collector. Android
 * holds such listeners only weakly, so the listener must stay referenced elsewhere.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorLoadMessagesInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) {
    suspend operator fun invoke(flow: FlowCollector<String?>) {
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
