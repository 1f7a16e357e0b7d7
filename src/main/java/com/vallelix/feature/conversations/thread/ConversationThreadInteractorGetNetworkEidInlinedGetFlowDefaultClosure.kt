/*
 * Keeps a MutableStateFlow in step with one shared-preference key. Once registered as a change
 * listener, it rereads that key from the repository's preferences on each matching notification
 * and stores the result in the flow, so collectors of the flow see the new value.
 */
package com.vallelix.feature.conversations.thread

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

// Publishes the stored value whenever the watched key changes; a failed read publishes null.
class ConversationThreadInteractorGetNetworkEidInlinedGetFlowDefaultClosure(
    private val key: kotlin.String,
    private val flow: MutableStateFlow<kotlin.String?>,
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val default: Any?,
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: kotlin.String?) {
        // The listener hears about every key of the preferences it is registered on, so other keys
        // leave the flow untouched. A null key never matches, because this.key is non-null.
        if (this.key == key) {
            flow.value = try {
                @Suppress("UNCHECKED_CAST")
                sharedPreferenceRepository.sharedPreferences.let {
                    // valueClass is fixed to String, so the read is getString, which uses default
                    // when it is a String and null otherwise.
                    val valueClass: KClass<*> = kotlin.String::class
                    when (valueClass) {
                        kotlin.String::class -> it.getString(this.key, default as? kotlin.String)
                        kotlin.Int::class -> it.getInt(this.key, (default ?: 0) as kotlin.Int) as kotlin.String?
                        kotlin.Long::class -> it.getLong(this.key, (default ?: 0L) as kotlin.Long) as kotlin.String?
                        kotlin.Boolean::class -> it.getBoolean(this.key, (default ?: false) as kotlin.Boolean) as kotlin.String?
                        kotlin.Float::class -> it.getFloat(this.key, (default ?: 0f) as kotlin.Float) as kotlin.String?
                        kotlin.collections.Set::class -> it.getStringSet(this.key, default as? Set<kotlin.String>) as kotlin.String?
                        else -> throw IllegalArgumentException("generic type not handled ${kotlin.String::class.java.name}")
                    }
                }
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
