/*
 * Listens for SharedPreferences changes and copies the value stored under one key into a state
 * flow, reading it as a String.
 */
package com.vallelix.feature.news.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

// Pushes the current preference value into the flow whenever the observed key changes.
class NewsListInteractorSubscribeToRealTimeNewsAlertsInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val default: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {

    @Suppress("UNCHECKED_CAST")
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, changedKey: String?) {
        // Changes to any other key are ignored and leave the flow's current value untouched.
        if (key == changedKey) {
            // Any exception from the read is swallowed and stores null in the flow, so a failed
            // lookup reaches collectors as a null value rather than escaping the listener
            // callback.
            flow.value = try {
                repository.run {
                    val default1 = default
                    val type: KClass<*> = String::class
                    when (type) {
                        // getString returns the default when the key is absent; a default that is
                        // not a String becomes null through the safe cast, and a non-String value
                        // stored under the key makes getString throw ClassCastException, which
                        // ends up as null.
                        String::class -> sharedPreferences.getString(key, default1 as? String)
                        Int::class -> sharedPreferences.getInt(key, (default1 ?: 0) as Int) as String?
                        Long::class -> sharedPreferences.getLong(key, (default1 ?: 0L) as Long) as String?
                        Boolean::class -> sharedPreferences.getBoolean(key, (default1 ?: false) as Boolean) as String?
                        Float::class -> sharedPreferences.getFloat(key, (default1 ?: 0.0f) as Float) as String?
                        Set::class -> sharedPreferences.getStringSet(key, default1 as? Set<String>) as String?
                        else -> {
                            throw IllegalArgumentException("generic type not handled ${String::class.java.name}")
                        }
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
