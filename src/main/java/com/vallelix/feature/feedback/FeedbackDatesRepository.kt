/*
 * Stores three optional feedback-form timestamps in private SharedPreferences, each under its own
 * key as the ZonedDateTime's string form. Reading parses that string back, and setting a property
 * to null removes its key.
 */
package com.vallelix.feature.feedback

import android.content.Context
import android.content.SharedPreferences
import java.time.ZonedDateTime
import javax.inject.Inject

class FeedbackDatesRepository @Inject constructor(applicationContext: Context) {

    private val preferences: SharedPreferences =
        applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFS_NAME = "FeedbackFormPreferences"
        const val KEY_LAST_SHOWN = "lastShownDateTime"
        const val KEY_LAST_DISMISSED = "lastDismissedDateTime"
        const val KEY_LAST_SUBMITTED = "lastSubmittedDateTime"
    }

    var lastShown: ZonedDateTime?
        get() = getDatePreference(KEY_LAST_SHOWN)
        set(value) = saveDatePreference(KEY_LAST_SHOWN, value)

    var lastDismissed: ZonedDateTime?
        get() = getDatePreference(KEY_LAST_DISMISSED)
        set(value) = saveDatePreference(KEY_LAST_DISMISSED, value)

    var lastSubmitted: ZonedDateTime?
        get() = getDatePreference(KEY_LAST_SUBMITTED)
        set(value) = saveDatePreference(KEY_LAST_SUBMITTED, value)

    private fun getDatePreference(key: String): ZonedDateTime? {
        // A missing key returns null before any parsing. Unparsable text also yields null, so
        // callers cannot tell "never set" apart from a bad stored value.
        val dateString = preferences.getString(key, null) ?: return null
        return try {
            ZonedDateTime.parse(dateString)
        } catch (e: Exception) {
            // Silently ignore invalid date strings
            null
        }
    }

    private fun saveDatePreference(key: String, value: ZonedDateTime?) {
        val editor = preferences.edit()
        // A non-null value is written with toString, which ZonedDateTime.parse can read back. Null
        // removes the key, and apply writes asynchronously.
        value?.let { editor.putString(key, it.toString()) } ?: editor.remove(key)
        editor.apply()
    }
}
