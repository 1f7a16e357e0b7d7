/*
 * Keeps a nullable String state flow in step with one SharedPreferences key, reading the new value
 * through the repository's preferences instead of the preferences passed to the callback.
 */
package com.vallelix.feature.moremenu

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

// Re-reads the watched preference into the flow whenever its key changes.
internal class MoreMenuInteractorSubscribeToRealTimeJourneyUpdatesInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val default: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        // Changes to any other key, and a null key, return at once and leave the flow at its last
        // value.
        if (key != changedKey) return
        try {
            val preferences = repository.sharedPreferences
            // The type is fixed to String, so only the getString branch runs, and the default is
            // passed on only if it is a String; otherwise null is the fallback.
            val type: KClass<*> = String::class
            @Suppress("UNCHECKED_CAST")
            val value = when (type) {
                String::class -> preferences.getString(key, default as? String)
                Int::class -> preferences.getInt(key, (default ?: 0) as Int)
                Long::class -> preferences.getLong(key, (default ?: 0L) as Long)
                Boolean::class -> preferences.getBoolean(key, (default ?: false) as Boolean)
                Float::class -> preferences.getFloat(key, (default ?: 0F) as Float)
                Set::class -> preferences.getStringSet(key, default as? Set<String>)
                else -> throw IllegalArgumentException("generic type not handled ${String::class.java.name}")
            } as String?
            flow.value = value
        } catch (ex: Exception) {
            // Any read or cast failure sets the flow to null instead of letting the exception
            // escape the listener callback.
            flow.value = null
        }
    }
}
