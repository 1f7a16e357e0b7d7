/*
 * Unregisters the listener from the repository's SharedPreferences no matter which Throwable is
 * passed, null or not. It undoes the registration made by the matching register closure.
 */
package com.vallelix.feature.options.message

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.FlowCollector

class MessageOptionsInteractorLoadMessageOptionsInlinedGetFlowDefaultClosure2(
    private val repository: SharedPreferenceRepository,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : suspend (FlowCollector<String?>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String?>, e: Throwable?) {
        repository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
