/*
 * Preference change listener that keeps a MutableStateFlow in step with one string key. Changes to
 * other keys are ignored. Each matching change triggers a fresh read from the repository's
 * SharedPreferences, and that read overwrites the flow's current value.
 */
package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

class GroupSelectionForRecipientPickerInteractorFinishSelectionInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val defaultValue: Any?,
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        // key is non-null, so a null changedKey never matches and is ignored.
        if (key == changedKey) {
            // Re-read the stored value; any read failure resets the flow to null
            try {
                // A default that is not a String becomes null through the safe cast. For example,
                // a defaultValue of 5 reads as getString(key, null).
                flow.value = repository.sharedPreferences.getString(key, defaultValue as? String)
            } catch (e: Exception) {
                flow.value = null
            }
        }
    }
}
