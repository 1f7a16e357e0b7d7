/*
 * Detaches the given listener from the repository's preferences, whether the Throwable is null or
 * an error. The collector is ignored, and no change callbacks reach the listener afterwards.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorOpenUserProfileInvokeSuspendInlinedGetFlowDefaultClosure1x2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) {
    suspend operator fun invoke(flow: FlowCollector<String?>, e: Throwable?) {
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
