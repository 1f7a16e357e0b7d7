/*
 * Holds the email confirmation screen state and builds its model from a network response.
 * Navigation, click, error and completion fields are wrapped in OneShot, while validity, model and
 * email are plain values; id handling is delegated to UiStateWithIdDelegate.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.module.data.model.api.response.NetworkAggregateResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class EmailConfirmationState(
    val skipIt: OneShot<EmailConfirmationActivity.Companion.NavigationFrom?>,
    val goToTimeLine: OneShot<EmailConfirmationActivity.Companion.NavigationFrom?>,
    val isEmailValid: Boolean?,
    val emailConfirmationModel: EmailConfirmationModel?,
    val confirmEmailClicked: OneShot<Unit>,
    val userEmail: String?,
    val error: OneShot<Throwable?>,
    val onEmailConfirmationSent: OneShot<Unit>,
    val onEmailConfirmationDone: OneShot<Boolean>
) : UiStateWithId by UiStateWithIdDelegate()

fun toEmailConfirmationUIModel(
    response: NetworkAggregateResponse?,
    networkInfo: NetworkInfoModel,
    navigationFrom: EmailConfirmationActivity.Companion.NavigationFrom
): EmailConfirmationModel {
    /**
     * A null response or a missing embedded part gives a null profile instead of throwing, and the
     * model is still built.
     */
    val networkProfile: UserResponse? = response?.embedded?.networkProfile
    return EmailConfirmationModel(
        networkInfo, networkProfile, navigationFrom
    )
}
