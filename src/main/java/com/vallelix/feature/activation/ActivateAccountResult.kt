/*
 * Lists every outcome the account activation flow can emit as a `Result`; each case carries only
 * the value that changed, so a `when` over this sealed type must handle all of them.
 */
package com.vallelix.feature.activation

import com.vallelix.viewmodel.rx.Result

sealed class ActivateAccountResult : Result {
    data class OnInitData(val accountDataModel: ActivateAccountUIModel) : ActivateAccountResult()
    data class FirstNameChanged(val firstName: String) : ActivateAccountResult()
    data class LastNameChanged(val lastName: String) : ActivateAccountResult()
    /**
     * Pairs the new password with its validation outcome, which may be null.
     */
    data class PasswordChanged(val password: String, val error: PasswordValidation?) : ActivateAccountResult()
    data class ConfirmPasswordChanged(val confirmPassword: String) : ActivateAccountResult()
    data class TermsConditionChecked(val isChecked: Boolean) : ActivateAccountResult()
    data class PrivacyChecked(val isChecked: Boolean) : ActivateAccountResult()
    /**
     * Has no payload, so it is a single object.
     */
    object ActivateAccountClicked : ActivateAccountResult()
    data class OnError(val error: Throwable) : ActivateAccountResult()
    object ActivateAccountDone : ActivateAccountResult()
}
