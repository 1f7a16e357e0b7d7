/*
 * Holds the email confirmation screen's state. Each public method only posts an action to the base
 * class. Results that come back are folded by stateReducer into a new EmailConfirmationState copy.
 * Navigation, error and sent or done events are wrapped in OneShot values, while isEmailValid,
 * userEmail and the loaded model persist. The skip and timeline events carry the NavigationFrom of
 * the model stored by an earlier profile load, so they hold null until loadNetworkProfile's result
 * has arrived.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity.Companion.NavigationFrom
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject

/**
 * The interactor is handed to the base class, and logger is used only for results the reducer does
 * not know.
 */
class EmailConfirmationViewModel @Inject constructor(
    interactor: EmailConfirmationInteractor,
    private val logger: Logger
) : CoViewModel<Action, Result, EmailConfirmationState>(interactor) {

    /**
     * Starts with every event empty, no model or email, and the address treated as invalid until a
     * ValidateEmail result arrives.
     */
    override fun getDefaultState(): EmailConfirmationState = EmailConfirmationState(
        skipIt = OneShot.empty(),
        goToTimeLine = OneShot.empty(),
        isEmailValid = false,
        error = OneShot.empty(),
        emailConfirmationModel = null,
        userEmail = null,
        confirmEmailClicked = OneShot.empty(),
        onEmailConfirmationSent = OneShot.empty(),
        onEmailConfirmationDone = OneShot.empty()
    )

    /**
     * Each branch copies only the fields its result touches. For example, OnConfirmEmailClicked
     * with an email sets userEmail and fires confirmEmailClicked, leaving isEmailValid and the
     * model as they were.
     */
    override fun stateReducer(): (EmailConfirmationState, Result) -> EmailConfirmationState = { prevState, result ->
        when (result) {
            is EmailConfirmationResult.ValidateEmail -> prevState.copy(isEmailValid = result.isEmailValid)
            is EmailConfirmationResult.SkipIt -> prevState.copy(
                skipIt = OneShot(prevState.emailConfirmationModel?.navigationFrom)
            )
            is EmailConfirmationResult.GoToTimeLine -> prevState.copy(
                goToTimeLine = OneShot(prevState.emailConfirmationModel?.navigationFrom)
            )
            is EmailConfirmationResult.OnLoadNetworkProfile -> prevState.copy(emailConfirmationModel = result.emailConfirmationModel)
            is EmailConfirmationResult.OnConfirmEmailClicked -> prevState.copy(
                confirmEmailClicked = OneShot(Unit),
                userEmail = result.email
            )
            is EmailConfirmationResult.OnEmailConfirmed -> prevState.copy(onEmailConfirmationSent = OneShot(Unit))
            is EmailConfirmationResult.ValidateEmailConfirmation -> prevState.copy(onEmailConfirmationDone = OneShot(result.isConfirmed))
            is EmailConfirmationResult.Error -> prevState.copy(error = OneShot(result.throwable))
            else -> {
                // Any other result type is reported to the logger instead of failing, and the
                // previous state is returned as an unchanged copy.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                prevState.copy()
            }
        }
    }

    /**
     * The resulting OnLoadNetworkProfile stores the model whose navigationFrom the SkipIt and
     * GoToTimeLine branches later read.
     */
    fun loadNetworkProfile(navigationFrom: NavigationFrom, networkInfo: NetworkInfoModel) {
        postAction(EmailConfirmationAction.LoadNetworkProfile(networkInfo, navigationFrom))
    }

    fun skipIt() {
        postAction(EmailConfirmationAction.SkipIt)
    }

    fun goToTimeLne() {
        postAction(EmailConfirmationAction.GoToTimeLine)
    }

    fun validateEmail(email: String) {
        postAction(EmailConfirmationAction.ValidateEmail(email))
    }

    /**
     * The OnConfirmEmailClicked result stores this email as userEmail and sets
     * confirmEmailClicked.
     */
    fun confirmEmailClicked(email: String) {
        postAction(EmailConfirmationAction.ConfirmEmailClicked(email))
    }

    /**
     * Takes the model from the caller rather than reading it from the current state.
     */
    fun confirmEmail(email: String, emailConfirmationModel: EmailConfirmationModel) {
        postAction(EmailConfirmationAction.ConfirmEmail(email, emailConfirmationModel))
    }

    /**
     * Carries no data; a ValidateEmailConfirmation result puts its isConfirmed flag into
     * onEmailConfirmationDone, which the fragment checks before navigating.
     */
    fun validateEmailConfirmation() {
        postAction(EmailConfirmationAction.ValidateEmailConfirmation)
    }
}
