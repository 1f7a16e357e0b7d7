/*
 * Holds the whole account activation screen as one immutable state: the account being activated,
 * the entered names and passwords, the agreement flags, and OneShot wrappers for fetched network
 * details, legal documents, errors, submission, completion and loading. isFormValid checks only
 * the plain form values and ignores the OneShot fields.
 */
package com.vallelix.feature.activation

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, copy() included, evaluates UiStateWithIdDelegate() again, so every state
 * instance carries its own delegate instead of sharing one.
 */
data class ActivateAccountState(
    val accountDataModel: ActivateAccountUIModel?,
    val networkThumbnail: OneShot<String?>,
    val networkName: OneShot<String?>,
    val privacyStatement: OneShot<PrivacyStatementResponse?>,
    val termCondition: OneShot<TermsResponse?>,
    val firstName: String,
    val lastName: String,
    val password: PasswordFieldState<String>,
    val confirmPassword: PasswordFieldState<String>,
    val hasAcceptedTermsAndConditions: Boolean,
    val hasAcceptedPrivacyPolicy: Boolean,
    val error: OneShot<Throwable?>,
    val submitData: OneShot<Unit?>,
    val activationDone: OneShot<Unit?>,
    val isLoading: OneShot<Boolean?>
) : UiStateWithId by UiStateWithIdDelegate() {
    // Valid when both names are filled in, both agreements are accepted and both passwords are filled in without errors.
    val isFormValid: Boolean
        get() =
            listOf(firstName, lastName).all { it.isNotBlank() } &&
                listOf(hasAcceptedTermsAndConditions, hasAcceptedPrivacyPolicy).all { it } &&
                listOf(password, confirmPassword).all { it.value.isNotBlank() && it.error == null }
}
