/*
 * Keeps a MutableStateFlow in step with one shared preference by reading it again each time a
 * change to its key is reported. The read goes through the repository's SharedPreferences, not the
 * instance passed to the callback, and any failure while reading puts null into the flow.
 */
package com.vallelix.feature.options.message

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Pushes the new value of [key] into [flow] whenever that preference changes.
 */
class MessageOptionsInteractorLoadMessageOptionsInlinedGetFlowDefaultClosure(
    private val key: String,
    private val flow: MutableStateFlow<String?>,
    private val repository: SharedPreferenceRepository,
    private val defaultValue: Any?
) : SharedPreferences.OnSharedPreferenceChangeListener {

    @Suppress(
        "ComplexMethod",
        "TooGenericExceptionCaught"
    )
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        receivedKey: String?
    ) {
        // A null key never matches the non-null key, so those changes are ignored as well.
        if (key != receivedKey) {
            return
        }
        try {
            flow.value = with(repository.sharedPreferences) {
                // The type being checked is fixed to String, so the value is read with getString,
                // and a default that is not a String becomes null.
                when (String::class) {
                    String::class ->
                        getString(key, defaultValue as? String)

                    Int::class ->
                        getInt(key, defaultValue as Int? ?: 0)

                    Long::class ->
                        getLong(key, defaultValue as Long? ?: 0L)

                    Boolean::class ->
                        getBoolean(key, defaultValue as Boolean? ?: false)

                    Float::class ->
                        getFloat(key, defaultValue as Float? ?: 0F)

                    Set::class ->
                        getStringSet(key, defaultValue as? Set<String>)

                    else ->
                        throw IllegalArgumentException("generic type not handled ${String::class.java.name}")
                }
            } as String?
        } catch (e: Exception) {
            // For example, a preference stored as an Int makes getString throw ClassCastException,
            // so the flow then holds null.
            flow.value = null
        }
    }
}
