/*
 * Turns a stream of email-confirmation actions into results: it checks the format of a typed
 * email, loads a network profile into a UI model, saves a new email onto the user's profile, and
 * checks whether the current user already has a primary email. actionProcessor merges several
 * sub-streams of the incoming actions, each run through transformLatest, so they are collected
 * concurrently. loadNetworkProfile reports and turns its failures into an Error result, and
 * confirmEmail returns an Error result at once when the model has no user response.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.usecase.GetWhoAmIUseCase
import com.vallelix.usecase.UpdateUserProfileUseCase
import com.vallelix.util.Logger
import com.vallelix.util.ValidationUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class EmailConfirmationInteractor @Inject constructor(
    private val vallelixService: VallelixServiceCo,
    private val logger: Logger,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase,
    private val whoAmIUseCase: GetWhoAmIUseCase,
) : CoInteractor<Action, Result> {

    /**
     * A null email is checked as an empty string rather than passed on as null, and the flow emits
     * exactly one result.
     */
    internal fun validateEmail(email: EmailConfirmationAction.ValidateEmail): Flow<EmailConfirmationResult.ValidateEmail> = flowOf(
        EmailConfirmationResult.ValidateEmail(ValidationUtils.isValidEmail(email.email ?: "")),
    )

    /**
     * The device's default time-zone id is sent along with the network eid, and the response is
     * combined with the action's network info and navigation origin before being wrapped as
     * OnLoadNetworkProfile.
     */
    internal fun loadNetworkProfile(profile: EmailConfirmationAction.LoadNetworkProfile): Flow<EmailConfirmationResult> = flow<EmailConfirmationResult> {
        emit(
            toEmailConfirmationUIModel(vallelixService.getNetworkProfile(profile.networkInfo.eid, ZoneId.systemDefault().id),
                profile.networkInfo, profile.navigationFrom)
                .let { EmailConfirmationResult.OnLoadNetworkProfile(it) },
        )
    }.catch {
        // The failure is logged without a stack trace, then emitted as an Error result instead of
        // being thrown to the collector.
        logger.reportWithoutTrace("issue loading WhoAmI", it)

        emit(EmailConfirmationResult.Error(it))
    }

    internal fun confirmEmail(email: EmailConfirmationAction.ConfirmEmail): Flow<EmailConfirmationResult> {
        // With no user response there is nothing to update, so a single Error flow is returned and
        // the use case is never called.
        var userResponse = email.emailConfirmationModel.userResponse
            ?: return flowOf(EmailConfirmationResult.Error(Exception("Unable to find the user response object")))

        // The copy replaces every existing email address with one entry holding the new address
        // and a null first field; all other fields of the response stay as they were.
        userResponse = userResponse.copy(
            emailAddresses = mutableListOf(UserResponse.EmailAddress(null, email.email)),
        )

        // The flow is cold, so the profile update only runs when it is collected.
        return flow {
            emit(
                EmailConfirmationResult.OnEmailConfirmed(
                    updateUserProfileUseCase.executeCo(
                        email.emailConfirmationModel.networkInfo.eid,
                        userResponse,
                    ),
                ),
            )
        }.catch(EmailConfirmationInteractorConfirmEmailClosure2())
    }

    internal fun validateEmailConfirmation(): Flow<EmailConfirmationResult> = flow {
        // The query asks for the user and the users' avatars, and a null at any step of the chain
        // gives a null email.
        val primaryEmail = whoAmIUseCase.execute("user,users.avatar").embedded?.user?.primaryEmail
        // Confirmation counts only when the primary email is both non-null and non-empty, so an
        // empty string gives false.
        emit(
            EmailConfirmationResult.ValidateEmailConfirmation(!primaryEmail.isNullOrEmpty()),
        )
    }.catch(EmailConfirmationInteractorValidateEmailConfirmationClosure2())

    /**
     * merge collects all sub-streams at once; within each, transformLatest cancels the running
     * block when a newer upstream value arrives, so only the latest action of that stream
     * finishes.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = action.run {
        merge(
            filterIsInstance<EmailConfirmationAction.ValidateEmail>()
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure(this@EmailConfirmationInteractor)),
            filterIsInstance<EmailConfirmationAction.SkipIt>()
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure2()),
            EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure3(this)
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure3()),
            EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure4(this)
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure4(this@EmailConfirmationInteractor)),
            EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure5(this)
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure5(this@EmailConfirmationInteractor)),
            EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure6(this)
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure6()),
            EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure7(this)
                .transformLatest(EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure7(this@EmailConfirmationInteractor)),
        )
    }
}
