/*
 * Closed set of Result outcomes for email confirmation; the singletons carry nothing, and the data
 * classes carry a flag, an email, a feedback response, a throwable or a loaded model.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.viewmodel.rx.Result

sealed class EmailConfirmationResult : Result {

    object SkipIt : EmailConfirmationResult()
    data class ValidateEmailConfirmation(val isConfirmed: Boolean) : EmailConfirmationResult()
    object GoToTimeLine : EmailConfirmationResult()
    /**
     * Nullable, so null is a third state beside true and false.
     */
    data class ValidateEmail(val isEmailValid: Boolean?) : EmailConfirmationResult()
    data class OnConfirmEmailClicked(val email: String) : EmailConfirmationResult()
    data class OnEmailConfirmed(val feedbackResponse: FeedbackResponse) : EmailConfirmationResult()
    data class Error(val throwable: Throwable) : EmailConfirmationResult()
    data class OnLoadNetworkProfile(val emailConfirmationModel: EmailConfirmationModel) : EmailConfirmationResult()

}
