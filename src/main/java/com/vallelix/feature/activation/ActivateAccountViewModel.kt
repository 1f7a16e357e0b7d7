/*
 * Runs the account-activation form. Each public method only posts an action, and results come back
 * through stateReducer, which builds a new ActivateAccountState by copying the old one. One-time
 * events such as submit, completion, errors, loading and the network details are wrapped in
 * OneShot, while form values are held as plain fields. submitData builds its request from the
 * arguments it is given, not from the stored state, so the caller must pass in the current field
 * values.
 */
package com.vallelix.feature.activation

import com.vallelix.extensions.empty
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject

class ActivateAccountViewModel @Inject constructor(
    interactor: ActivateAccountInteractor,
    private val logger: Logger
) :
    CoViewModel<Action, Result, ActivateAccountState>(interactor) {
    /**
     * The password starts with a PasswordEmpty error so the form reads as invalid until something
     * is typed; confirmPassword starts with no error, and loading starts off.
     */
    override fun getDefaultState() = ActivateAccountState(
        submitData = OneShot.empty(),
        activationDone = OneShot.empty(),
        networkThumbnail = OneShot.empty(),
        networkName = OneShot.empty(),
        privacyStatement = OneShot.empty(),
        termCondition = OneShot.empty(),
        firstName = String.empty(),
        lastName = String.empty(),
        password = PasswordFieldState(
            value = String.empty(),
            error = PasswordValidation.PasswordEmpty
        ),
        confirmPassword = PasswordFieldState(
            value = String.empty()
        ),
        hasAcceptedTermsAndConditions = false,
        hasAcceptedPrivacyPolicy = false,
        error = OneShot.empty(),
        accountDataModel = null,
        isLoading = OneShot(false)
    )

    /**
     * Every branch returns a copy, so a result this reducer does not know leaves the state as it
     * was, apart from a log entry.
     */
    override fun stateReducer(): (ActivateAccountState, Result) -> ActivateAccountState = { currentState, result ->
        when (result) {
            is ActivateAccountResult.OnInitData -> {
                // A null terms or privacy response counts as already accepted, so without a terms
                // document hasAcceptedTermsAndConditions is true; lastName is not taken from the
                // model and keeps its current value.
                currentState.copy(
                    accountDataModel = result.accountDataModel,
                    networkThumbnail = OneShot(result.accountDataModel.thumbnail.orEmpty()),
                    networkName = OneShot(result.accountDataModel.networkName),
                    privacyStatement = OneShot(result.accountDataModel.privacyStatementResponse),
                    termCondition = OneShot(result.accountDataModel.termsResponse),
                    firstName = result.accountDataModel.firstName.orEmpty(),
                    hasAcceptedTermsAndConditions = result.accountDataModel.termsResponse == null,
                    hasAcceptedPrivacyPolicy = result.accountDataModel.privacyStatementResponse == null
                )
            }
            is ActivateAccountResult.FirstNameChanged -> {
                currentState.copy(
                    firstName = result.firstName
                )
            }
            is ActivateAccountResult.LastNameChanged -> {
                currentState.copy(
                    lastName = result.lastName
                )
            }
            is ActivateAccountResult.PasswordChanged -> {
                // The password error comes already computed in the result, and the confirm field
                // is checked again against the new password: with confirm "abc1" and password
                // "abc12" it gets ConfirmPasswordMismatch, while an empty confirm field gets no
                // error.
                currentState.copy(
                    password = currentState.password.copy(
                        value = result.password,
                        error = result.error
                    ),
                    confirmPassword = currentState.confirmPassword.copy(
                        error = when {
                            currentState.confirmPassword.value.isNotEmpty() && currentState.confirmPassword.value != result.password -> PasswordValidation.ConfirmPasswordMismatch
                            else -> null
                        }
                    )
                )
            }
            is ActivateAccountResult.ConfirmPasswordChanged -> {
                currentState.copy(
                    confirmPassword = currentState.confirmPassword.copy(
                        value = result.confirmPassword,
                        error = when {
                            // Unlike the password branch, an empty value is compared here too, so
                            // clearing the confirm field while the password is "x" gives
                            // ConfirmPasswordMismatch.
                            currentState.password.value != result.confirmPassword -> PasswordValidation.ConfirmPasswordMismatch
                            else -> null
                        }
                    )
                )
            }
            is ActivateAccountResult.TermsConditionChecked -> {
                currentState.copy(
                    hasAcceptedTermsAndConditions = result.isChecked
                )
            }
            is ActivateAccountResult.PrivacyChecked -> {
                currentState.copy(
                    hasAcceptedPrivacyPolicy = result.isChecked
                )
            }
            is ActivateAccountResult.ActivateAccountClicked -> {
                // Only raises the submitData event and turns loading on; nothing is sent until
                // submitData() is called with the form values.
                currentState.copy(
                    submitData = OneShot(Unit),
                    isLoading = OneShot(true)
                )
            }
            is ActivateAccountResult.ActivateAccountDone -> {
                // Turns loading off so the progress shown since the click ends when activation
                // completes.
                currentState.copy(
                    activationDone = OneShot(Unit),
                    isLoading = OneShot(false)
                )
            }
            is ActivateAccountResult.OnError -> {
                // The error is posted and progress is turned off, since no done result follows a
                // failure.
                currentState.copy(
                    error = OneShot(result.error),
                    isLoading = OneShot(false)
                )
            }

            else -> {
                // The class name is logged so unexpected results can be traced, and the state is
                // returned unchanged.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                currentState.copy()
            }
        }
    }

    /**
     * Like the other change methods below, this only posts an action and changes no state itself;
     * the state updates arrive as results in stateReducer.
     */
    fun initData(activateAccountUIModel: ActivateAccountUIModel) {
        postAction(ActivateAccountAction.InitData(activateAccountUIModel))
    }

    fun firstNameChanged(firstName: String) {
        postAction(ActivateAccountAction.FirstNameChanged(firstName))
    }

    fun lastNameChanged(lastName: String) {
        postAction(ActivateAccountAction.LastNameChanged(lastName))
    }

    fun passwordChanged(password: String) {
        postAction(ActivateAccountAction.PasswordChanged(password))
    }

    fun confirmPasswordChanged(confirmedPassword: String) {
        postAction(ActivateAccountAction.ConfirmPasswordChanged(confirmedPassword))
    }

    fun termCheckChanged(checked: Boolean) {
        postAction(ActivateAccountAction.TermsChecked(checked))
    }

    fun privacyCheckChanged(checked: Boolean) {
        postAction(ActivateAccountAction.PrivacyChecked(checked))
    }

    fun activateAccountClicked() {
        postAction(ActivateAccountAction.ActivateAccountClicked)
    }

    /**
     * The IDs and document versions come from the UI model, and the names and password come from
     * the arguments.
     */
    fun submitData(
        accountDataModel: ActivateAccountUIModel,
        firstName: String,
        lastName: String,
        password: String
    ) {
        val networkEid = accountDataModel.networkEid
        val userProfileEid = accountDataModel.userProfileEid
        // The version is null when there is no statement, which matches the reducer treating a
        // missing statement as accepted.
        val privacyVersion = accountDataModel.privacyStatementResponse?.version
        val termsVersion = accountDataModel.termsResponse?.version
        postAction(
            ActivateAccountAction.SubmitData(
                networkEid,
                userProfileEid,
                firstName,
                lastName,
                privacyVersion,
                termsVersion,
                password
            )
        )
    }
}
