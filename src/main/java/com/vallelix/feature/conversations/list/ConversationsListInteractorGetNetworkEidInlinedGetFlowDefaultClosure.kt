/*
 * Mirrors one string preference into a MutableStateFlow, so each value written under that key
 * reaches the flow's collectors.
 */
package com.vallelix.feature.conversations.list

import android.content.SharedPreferences
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** Re-reads [key] into [flow] whenever that preference changes; a failed read publishes null. */
class ConversationsListInteractorGetNetworkEidInlinedGetFlowDefaultClosure(
  private val key: String,
  private val flow: MutableStateFlow<String?>,
  private val repository: SharedPreferenceRepository,
  private val defaultValue: Any?,
) : SharedPreferences.OnSharedPreferenceChangeListener {
  override fun onSharedPreferenceChanged(prefs: SharedPreferences?, changedKey: String?) {
    // Changes to other keys are ignored, and a null changedKey never matches because key is
    // non-null.
    if (key == changedKey) {
      try {
        val sharedPreferences = repository.sharedPreferences
        // The subject is String::class, so the getString branch is the one taken: defaultValue is
        // used only when it is a String and becomes null otherwise, and the result is then cast to
        // String?.
        flow.value = when (String::class) {
          String::class -> sharedPreferences.getString(key, defaultValue as? String)
          Int::class -> sharedPreferences.getInt(key, (defaultValue ?: 0) as Int)
          Long::class -> sharedPreferences.getLong(key, (defaultValue ?: 0L) as Long)
          Boolean::class -> sharedPreferences.getBoolean(key, (defaultValue ?: false) as Boolean)
          Float::class -> sharedPreferences.getFloat(key, (defaultValue ?: 0F) as Float)
          Set::class -> sharedPreferences.getStringSet(key, defaultValue as? MutableSet<String>)
          else -> {
            throw IllegalArgumentException("generic type not handled ${String::class.java.name}")
          }
        } as String?
      } catch (ex: Exception) {
        // getString throws ClassCastException when the value stored under key is not a String;
        // that and any other exception set the flow to null instead of escaping the listener.
        flow.value = null
      }
    }
  }
}
