package com.vallelix.feature.groupselection.recipients

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listens to changes in the shared preferences and pushes the string value
 * stored under [key] into [flow].
 *
 * [defaultValue] is used when no value is stored; if reading fails the flow is set to null.
 */
@Suppress("UNCHECKED_CAST")
class GroupSelectionForRecipientPickerInteractorSubscribeToRootScreenInlinedGetFlowDefaultClosure(
    private val key: String?,
    private val flow: MutableStateFlow<Any?>,
    private val repository: SharedPreferenceRepository,
    private val defaultValue: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Non-string types fall back to zero or false when no default is given; unsupported types
     * throw.
     */
    private inline fun <reified T : Any> SharedPreferences.typedGetter() : T? {
        return when(T::class) {
            String::class -> getString(key, defaultValue as? String) as? T
            // A default of the wrong type throws ClassCastException, which the catch in the
            // listener turns into null.
            Int::class -> getInt(key, (defaultValue ?: 0) as Int) as? T
            Long::class -> getLong(key, (defaultValue ?: 0L) as Long) as? T
            Boolean::class -> getBoolean(key, (defaultValue ?: false) as Boolean) as? T
            Float::class -> getFloat(key, (defaultValue ?: 0f) as Float) as? T
            Set::class -> getStringSet(key, defaultValue as? MutableSet<String>) as? T
            else -> throw IllegalArgumentException("generic type not handled ${T::class.java.name}")
        }
    }

    /**
     * The key may be null, which happens on a full clear on newer platform versions, and it only
     * matches a null listener key.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Ensure that the value we got corresponds with the listener key
        if (this.key == key) {
            // Reads through the repository's preferences rather than the instance passed in.
            flow.value = try {
                repository.sharedPreferences.typedGetter<String>()
            } catch (e: Exception) {
                // Any failure while reading the value resets it to null
                null
            }
        }
    }
}
