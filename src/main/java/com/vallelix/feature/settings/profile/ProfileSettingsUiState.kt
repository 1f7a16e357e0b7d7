/*
 * Defines the closed set of states the profile settings screen receives: loading, per-field
 * validation results, an update confirmation, and the profile and contact data to show. The
 * fragment's observer receives these as UiState.
 */
package com.vallelix.feature.settings.profile

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.ui.state.UiState

sealed class ProfileSettingsUiState : UiState {
    data class Loading(val loading: Boolean) : ProfileSettingsUiState()

    /**
     * id is the TextInputLayout id that the fragment looks up to mark the field as valid or
     * invalid.
     */
    data class InputErrorStateChanged(
        val id: Int,
        val isValid: Boolean
    ) : ProfileSettingsUiState()

    object Updated : ProfileSettingsUiState()

    data class ProfileInfo(
        val firstName: String,
        val familyName: String?,
        val jobTitle: String?,
        val birthday: String?,
        val languages: String?,
        val pronouns: String?
    ) : ProfileSettingsUiState()

    /**
     * The phone and email lists are var, so they can be replaced after construction, unlike the
     * other fields.
     */
    data class ContactInfo(
        val address: AddressInfo,
        var telephoneNumbers: List<UserResponse.TelephoneNumber>?,
        var emailAddresses: List<UserResponse.EmailAddress>?
    ) : ProfileSettingsUiState() {
        data class AddressInfo(
            val country: String?,
            val city: String?,
            val postalCode: String?,
            val address: String?,
            val optionalAddress: String?
        )
    }
}
