/*
 * Reads typed values from an injected SharedPreferences store, either once or as a Flow that
 * follows later writes to one key. Both paths choose the getter from the reified type argument, so
 * only String, Int, Long, Boolean, Float and Set are accepted, and any other type throws
 * IllegalArgumentException. The Flow path holds the latest value in a MutableStateFlow fed by a
 * change listener that is registered only while the flow is collected.
 */
package com.vallelix.storage.repository

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

class SharedPreferenceRepository @Inject constructor(val sharedPreferences: SharedPreferences) {

    /**
     * Inline and reified so T::class is known at the call site; a null default for the primitive
     * types falls back to 0, 0L, false or 0f, while String and Set pass the default only when it
     * casts to that type.
     */
    inline fun <reified T> getItem(key: String, default: T): T {
        return when (T::class) {
            String::class -> sharedPreferences.getString(key, default as? String) as T
            Int::class -> sharedPreferences.getInt(key, (default ?: 0) as Int) as T
            Long::class -> sharedPreferences.getLong(key, (default ?: 0L) as Long) as T
            Boolean::class -> sharedPreferences.getBoolean(key, (default ?: false) as Boolean) as T
            Float::class -> sharedPreferences.getFloat(key, (default ?: 0f) as Float) as T
            Set::class -> sharedPreferences.getStringSet(key, default as? Set<String>) as T
            else -> throw IllegalArgumentException("generic type not handled ${T::class.java.name}")
        }
    }

    /**
     * The first read happens at call time, before any collector exists, and seeds the state flow.
     */
    inline fun <reified T> getFlow(key: String, default: T? = null): Flow<T?> {
        val initialValue = when (T::class) {
            String::class -> sharedPreferences.getString(key, default as? String) as T?
            Int::class -> sharedPreferences.getInt(key, (default ?: 0) as Int) as T?
            Long::class -> sharedPreferences.getLong(key, (default ?: 0L) as Long) as T?
            Boolean::class -> sharedPreferences.getBoolean(key, (default ?: false) as Boolean) as T?
            Float::class -> sharedPreferences.getFloat(key, (default ?: 0f) as Float) as T?
            Set::class -> sharedPreferences.getStringSet(key, default as? Set<String>) as T?
            else -> throw IllegalArgumentException("generic type not handled ${T::class.java.name}")
        }
        // A StateFlow skips values equal to the current one, so repeated notifications for an
        // unchanged value emit nothing.
        val _flow = MutableStateFlow(initialValue)
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changeKey ->
            // We need to check if key is the same because the listener is notified for all keys
            if (key == changeKey) {
                try {
                    _flow.value = when (T::class) {
                        String::class -> sharedPreferences.getString(key, default as? String) as T?
                        Int::class -> sharedPreferences.getInt(key, (default ?: 0) as Int) as T?
                        Long::class -> sharedPreferences.getLong(key, (default ?: 0L) as Long) as T?
                        Boolean::class -> {
                            sharedPreferences.getBoolean(
                                key,
                                (default ?: false) as Boolean
                            ) as T?
                        }
                        Float::class -> sharedPreferences.getFloat(key, (default ?: 0f) as Float) as T?
                        Set::class -> sharedPreferences.getStringSet(key, default as? Set<String>) as T?
                        else -> throw IllegalArgumentException("generic type not handled ${T::class.java.name}")
                    }
                } catch (e: Exception) {
                    // A read that throws, such as when the stored value has another type, becomes
                    // a null emission instead of ending the flow.
                    _flow.value = null
                }
            }
        }
        // Unregistering on completion, which includes cancellation, ties the listener's lifetime
        // to collection.
        return _flow.onCompletion {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(changeListener)
        }.onStart {
            sharedPreferences.registerOnSharedPreferenceChangeListener(changeListener)
            // Calling the listener by hand after registering re-reads the key, so a write made
            // between getFlow and the start of collection is not missed.
            changeListener.onSharedPreferenceChanged(sharedPreferences, key)
        }
    }
}
