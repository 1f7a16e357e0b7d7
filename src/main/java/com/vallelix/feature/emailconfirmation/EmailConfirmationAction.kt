/*
 * Defines the closed set of actions for the email confirmation flow, each implementing Action;
 * because the class is sealed, a when over it can be exhaustive without an else branch.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity.Companion.NavigationFrom
import com.vallelix.viewmodel.rx.Action

sealed class EmailConfirmationAction : Action {
    data class LoadNetworkProfile(
        val networkInfo: NetworkInfoModel,
        val navigationFrom: NavigationFrom
    ) : EmailConfirmationAction()
    object SkipIt : EmailConfirmationAction()
    object GoToTimeLine : EmailConfirmationAction()
    /**
     * The email is nullable here, unlike in ConfirmEmailClicked and ConfirmEmail.
     */
    data class ValidateEmail(val email: String?) : EmailConfirmationAction()
    object ValidateEmailConfirmation : EmailConfirmationAction()
    data class ConfirmEmailClicked(val email: String) : EmailConfirmationAction()
    data class ConfirmEmail(val email: String, val emailConfirmationModel: EmailConfirmationModel) :
        EmailConfirmationAction()
}
