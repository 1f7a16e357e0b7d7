/*
 * Reads the stored network id and, when one is present, loads the total counts of my tasks and of
 * other tasks for it concurrently. The id is read through a state flow that registers a preference
 * listener when collection starts and removes it when collection completes.
 */
package com.vallelix.usecase.tasks

import javax.inject.Inject

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.usecase.FetchAndStoreTasksUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class LoadTasksTabCountUseCase @Inject constructor(
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase
) {

    suspend fun execute() {
        val flow = MutableStateFlow(
            sharedPreferenceRepository.sharedPreferences.getString("network_eid", null)
        )

        // Keeps the flow in sync with the stored network id while it is collected
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if ("network_eid" == key) {
                try {
                    flow.value = sharedPreferenceRepository.sharedPreferences.getString(key, null)
                } catch (e: Exception) {
                    // A failed read clears the id, so it counts as absent.
                    flow.value = null
                }
            }
        }

        // firstOrNull takes the state flow's current value and then stops collecting, which
        // triggers onCompletion.
        val networkEid: String? = flow
            .onCompletion {
                sharedPreferenceRepository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
            .onStart {
                sharedPreferenceRepository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            }
            .firstOrNull()

        // A null id, whether unset or from a failed read, skips both loads.
        if (networkEid != null) {
            // coroutineScope returns only after both loads finish; if either throws, the other is
            // cancelled and the exception propagates.
            coroutineScope {
                val deferred1 = async { fetchAndStoreTasksUseCase.loadMyTasksTotalCount(networkEid) }
                val deferred2 = async { fetchAndStoreTasksUseCase.loadOtherTasksTotalCount(networkEid) }
                awaitAll(deferred1, deferred2)
            }
        }
    }
}
