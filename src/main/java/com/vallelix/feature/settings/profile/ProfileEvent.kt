/*
 * Lists the profile settings screen's events as a sealed UiEvents hierarchy, so a when over them
 * covers every case. Picker events carry the current value, which defaults to null when none is
 * set.
 */
package com.vallelix.feature.settings.profile

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.ui.event.UiEvents
import java.time.LocalDate

sealed class ProfileEvent : UiEvents {

    data class InvalidFieldsMessage(val count: Int) : ProfileEvent()
    data class InvalidEmailMessage(val value: String) : ProfileEvent()

    class CountryPicker(val country: String? = null) : ProfileEvent()
    data class BirthdayPicker(val selectedDate: LocalDate? = null) : ProfileEvent()
    class LanguagePicker(val languages: List<String>? = null) : ProfileEvent()
    class PronounPicker(val pronoun: UserResponse.UserPronouns? = null) : ProfileEvent()

    data class NoConnectionMessage(val isVisible: Boolean) : ProfileEvent()
    /**
     * finishActivity is a var and takes part in equals, so changing it after creation changes
     * equality.
     */
    data class Error(val throwable: Throwable, var finishActivity: Boolean = false) : ProfileEvent()
}
