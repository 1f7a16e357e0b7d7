/*
 * Keeps a MutableStateFlow in step with one shared-preference key by rereading that key from the
 * repository whenever a change to it is reported. It writes null if the read throws. Nothing
 * happens until the object is registered as a listener.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

class ConversationThreadInteractorLoadMessagesInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val defaultValue: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences?,
        changedKey: String?
    ) {
        // Changes to other keys are skipped, and a null changedKey never matches because key is
        // non-null.
        if (key == changedKey) {
            try {
                val sharedPreferences = repository.sharedPreferences
                // Reads the stored value by the flow's value type
                flow.value = when (String::class) {
                    // getString returns defaultValue when the key is absent, and a default that is
                    // not a String becomes null through as?.
                    String::class -> sharedPreferences.getString(key, defaultValue as? String)
                    Int::class -> sharedPreferences.getInt(key, (defaultValue ?: 0) as Int) as String?
                    Long::class -> sharedPreferences.getLong(key, (defaultValue ?: 0L) as Long) as String?
                    Boolean::class -> sharedPreferences.getBoolean(key, (defaultValue ?: false) as Boolean) as String?
                    Float::class -> sharedPreferences.getFloat(key, (defaultValue ?: 0.0f) as Float) as String?
                    Set::class -> sharedPreferences.getStringSet(key, defaultValue as? Set<String>) as String?
                    else -> throw IllegalArgumentException("generic type not handled " + String::class.java.name)
                }
            } catch (e: Exception) {
                // If any exception is thrown, for example because the key holds a non-String
                // value, the flow is set to null rather than keeping its previous value.
                flow.value = null
            }
        }
    }
}
