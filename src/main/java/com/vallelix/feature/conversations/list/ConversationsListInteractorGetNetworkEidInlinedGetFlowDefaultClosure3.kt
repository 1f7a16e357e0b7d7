/*
 * Attaches a preference listener to the repository's SharedPreferences when invoked, before any
 * value is emitted through the given collector.
 */
package com.vallelix.feature.conversations.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorGetNetworkEidInlinedGetFlowDefaultClosure3(
  private val repository: SharedPreferenceRepository,
  private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : suspend (FlowCollector<String?>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<String?>) {
    // SharedPreferences keeps its listeners only weakly, so the listener field here must stay
    // referenced for change events to keep arriving.
    repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
  }
}
