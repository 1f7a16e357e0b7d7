/*
 * Registers the listener on the repository's SharedPreferences and emits nothing, so the listener
 * only hears about changes made after this call.
 */
package com.vallelix.feature.options.message

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class MessageOptionsInteractorLoadMessageOptionsInlinedGetFlowDefaultClosure3(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String?>) {
        repository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
