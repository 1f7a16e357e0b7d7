/*
 * Detaches a preference listener from the repository's SharedPreferences when invoked, ignoring
 * both the collector and the throwable, so it runs the same way on normal completion and on
 * failure.
 */
package com.vallelix.feature.conversations.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorGetNetworkEidInlinedGetFlowDefaultClosure2(
  private val repository: SharedPreferenceRepository,
  private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>, Throwable?) -> Unit {
  override suspend fun invoke(collector: FlowCollector<String?>, e: Throwable?) {
    // Removes exactly this listener instance, so it must be the same object that was registered
    // earlier.
    repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
  }
}
