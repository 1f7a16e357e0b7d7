/*
 * Declares the events of an account activation form as one closed hierarchy of Action values. They
 * cover seeding the form from a UI model, edits to each name and password field, the two agreement
 * checkboxes, the activate button, and a submission carrying the collected values.
 */
package com.vallelix.feature.activation

import com.vallelix.viewmodel.rx.Action

sealed class ActivateAccountAction : Action {
    data class InitData(val accountDataModel: ActivateAccountUIModel) : ActivateAccountAction()
    data class FirstNameChanged(val firstName: String) : ActivateAccountAction()
    data class LastNameChanged(val lastName: String) : ActivateAccountAction()
    data class PasswordChanged(val password: String) : ActivateAccountAction()
    data class ConfirmPasswordChanged(val confirmPassword: String) : ActivateAccountAction()
    data class TermsChecked(val isChecked: Boolean) : ActivateAccountAction()
    data class PrivacyChecked(val isChecked: Boolean) : ActivateAccountAction()
    object ActivateAccountClicked : ActivateAccountAction()
    /**
     * Both version fields are nullable, so a submission can be built without a known terms or
     * privacy version.
     */
    data class SubmitData(
        val networkEid: String,
        val networkProfileEid: String,
        val firstName: String,
        val lastName: String,
        val privacyStatementVersion: String?,
        val termOfUseVersion: String?,
        val password: String
    ) : ActivateAccountAction()
}
