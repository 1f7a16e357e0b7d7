/*
 * Keeps a MutableStateFlow in step with one SharedPreferences string key. On each change
 * notification for that key, it rereads the value from the repository's preferences and publishes
 * it, or publishes null if reading throws.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

class GroupSelectionForRecipientPickerInteractorSubscribeToGroupsInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val default: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        if (key == changedKey) {
            try {
                val preferences = repository.sharedPreferences
                // The default reaches getString only if it is a String; any other default becomes
                // null.
                flow.value = preferences.getString(key, default as? String)
            } catch (e: Exception) {
                flow.value = null
            }
        }
    }
}
