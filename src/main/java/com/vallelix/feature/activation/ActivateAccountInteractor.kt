/*
 * Turns a stream of account-activation UI actions into a stream of results by routing each kind of
 * action to its own handler flow and merging the outputs. Name edits, password edits and checkbox
 * toggles each become small per-action flows, and password edits are graded through the password
 * analyzer. Submitting first rewrites the user's name on the profile and then joins the network
 * with the password and any agreed document versions. It emits a completion result only when both
 * calls return, and network work runs on the injected IO dispatcher.
 */
package com.vallelix.feature.activation

import com.vallelix.api.webservice.UserService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.password.PasswordAnalyzer
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.JoinNetworkResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.usecase.UpdateUserProfileUseCase
import com.vallelix.usecase.activation.JoinNetworkUseCase
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class ActivateAccountInteractor @Inject constructor(
    private val passwordAnalyzer: PasswordAnalyzer,
    private val joinNetworkUseCase: JoinNetworkUseCase,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase,
    private val userService: UserService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * Merges nine sub-streams into one result stream; the first two pick out first-name and
     * last-name changes by class. Each sub-stream uses transformLatest, so a new action on a
     * sub-stream cancels the flow still running for the previous action on that same sub-stream,
     * and only the newest one keeps emitting. The sub-streams run concurrently, so results from
     * different kinds of action can interleave.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return merge(
            action.filterIsInstance<ActivateAccountAction.FirstNameChanged>()
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
            action.filterIsInstance<ActivateAccountAction.LastNameChanged>()
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure4(this)),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure5(this)),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure6(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure6(this)),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure7(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure7()),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure8(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure8()),
            ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure9(action)
                .transformLatest(ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure9(this))
        )
    }

    internal fun firstNameChanged(action: ActivateAccountAction.FirstNameChanged): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorFirstNameChangedClosure(action))
    }

    internal fun lastNameChanged(action: ActivateAccountAction.LastNameChanged): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorLastNameChangedClosure(action))
    }

    internal fun confirmPasswordChanged(action: ActivateAccountAction.ConfirmPasswordChanged): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorConfirmPasswordChangedClosure(action))
    }

    internal fun termCheckedChanged(action: ActivateAccountAction.TermsChecked): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorTermCheckedChangedClosure(action))
    }

    internal fun privacyCheckedChanged(action: ActivateAccountAction.PrivacyChecked): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorPrivacyCheckedChangedClosure(action))
    }

    /**
     * Runs the profile update and the join strictly one after the other inside a single flow. The
     * join starts only after the name update returns, and neither response is used. If either call
     * throws, ActivateAccountDone is never emitted and the exception goes to the catch handler
     * instead. Because flowOn comes before catch, both calls run on the IO dispatcher and the
     * handler sees errors thrown upstream of it.
     */
    internal fun submitData(action: ActivateAccountAction.SubmitData): Flow<ActivateAccountResult> {
        return flow<ActivateAccountResult> {
            updateProfileDetails(action)
            joinNetwork(action)
            // emit the result with ActivateAccountDone event
            emit(ActivateAccountResult.ActivateAccountDone)
        }.flowOn(ioDispatcher).catch(ActivateAccountInteractorSubmitDataClosure2())
    }

    internal fun analysePassword(password: String): PasswordValidation? {
        // requireNotNull throws IllegalArgumentException if the analyzer returns null. STRONG maps
        // to null, so a null return means there is no validation message to show and the password
        // is acceptable.
        return when (requireNotNull(passwordAnalyzer.analyze(password))) {
            PasswordAnalyzer.PasswordStrengthLevel.EMPTY -> PasswordValidation.PasswordEmpty
            PasswordAnalyzer.PasswordStrengthLevel.TOO_SHORT -> PasswordValidation.PasswordTooShort
            PasswordAnalyzer.PasswordStrengthLevel.VERY_WEAK -> PasswordValidation.PasswordVeryWeak
            PasswordAnalyzer.PasswordStrengthLevel.WEAK -> PasswordValidation.PasswordWeak
            PasswordAnalyzer.PasswordStrengthLevel.STRONG -> null
        }
    }

    /**
     * Reads the current user first and sends back a copy of that record, so every field except the
     * name keeps the value just fetched. The new Name holds only the first and family names taken
     * from the action.
     */
    private suspend fun updateProfileDetails(action: ActivateAccountAction.SubmitData): FeedbackResponse {
        // get user
        val currentUser = userService.getUserCo(action.networkEid, action.networkProfileEid)
        val updateName = currentUser.copy(
            name = UserResponse.Name(
                firstName = action.firstName,
                familyName = action.lastName
            )
        )
        // update user's name
        return updateUserProfileUseCase.executeCo(
            networkEid = action.networkEid,
            user = updateName
        )
    }

    /**
     * Builds the query map for the join call. The two version entries are added only when the
     * action carries them, and the password is always added. For example, a privacy version with
     * no terms version yields a map holding just privacyStatementVersion and password. The terms
     * version is sent under the key agreementVersion.
     */
    private suspend fun joinNetwork(action: ActivateAccountAction.SubmitData): JoinNetworkResponse {
        val params = HashMap<String, String>()
        action.privacyStatementVersion?.let {
            params["privacyStatementVersion"] = it
        }
        action.termOfUseVersion?.let {
            params["agreementVersion"] = it
        }

        params["password"] = action.password

        val result = joinNetworkUseCase.join(
            networkEid = action.networkEid,
            queryMap = params
        )
        return result
    }

    /**
     * Follows the same layout as submitData. The flow built from the action runs on the IO
     * dispatcher, and exceptions thrown upstream go to the catch handler.
     */
    internal fun passwordChanged(action: ActivateAccountAction.PasswordChanged): Flow<ActivateAccountResult> {
        return flow(ActivateAccountInteractorPasswordChangedClosure(action, this))
            .flowOn(ioDispatcher)
            .catch(ActivateAccountInteractorPasswordChangedClosure2())
    }
}
