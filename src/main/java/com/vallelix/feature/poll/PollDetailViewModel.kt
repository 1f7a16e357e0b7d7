/*
 * Holds the poll detail state and reduces results from three sources into it. This screen's own
 * PollResult handles loading, the poll delegate's result handles votes, and MessageDetailResult
 * comes from the message action delegate. The delegate's result is imported as VoteResult because
 * both types are named PollResult. Both delegates are exposed through Kotlin interface delegation,
 * so their methods can be called on this view model.
 */
package com.vallelix.feature.poll

import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import com.vallelix.viewmodel.delegates.poll.PollResult as VoteResult

/**
 * Poll detail: loads the poll, and votes, retracts, ends and locks it through the poll and message
 * action delegates, whose results land in the same reducer.
 */
class PollDetailViewModel @Inject constructor(
    interactor: PollInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val pollViewModelDelegate: PollViewModelDelegate.Impl,
) : CoViewModel<Action, Result, PollState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    PollViewModelDelegate by pollViewModelDelegate {

    /**
     * Routes each delegate's actions into this view model's postAction, so they pass through the
     * same pipeline and reducer as loadPoll.
     */
    init {
        messageActionsViewModelDelegate.postAction = { postAction(it) }
        pollViewModelDelegate.postAction = { postAction(it) }
    }

    fun loadPoll(networkEid: String, pollEid: String) = postAction(PollAction.LoadPollData(networkEid, pollEid))

    /**
     * The screen starts loading, so progress shows until a loading result arrives. poll stays null
     * until the first successful load.
     */
    override fun getDefaultState() = PollState(
        isLoading = true,
        isError = false,
        poll = null,
        navigateTo = OneShot.empty(),
        showSnackbar = OneShot.empty(),
        error = OneShot.empty(),
    )

    /**
     * LoadingSucceed and VoteSucceeded remap the poll with the same mapper arguments but leave
     * isLoading alone; only LoadingFinished and LoadingFailed clear it. MessageDetailResult.Error
     * shows an error event without setting isError, which only LoadingFailed sets. Any result not
     * listed leaves the state unchanged.
     */
    override fun stateReducer(): (PollState, Result) -> PollState = { state, result ->
        when (result) {
            PollResult.LoadingStarted -> state.copy(isLoading = true)
            PollResult.LoadingFinished -> state.copy(isLoading = false)
            PollResult.LoadingFailed -> state.copy(isLoading = false, isError = true)
            is PollResult.LoadingSucceed -> state.copy(
                isError = false,
                poll = uiMessageMapper.mapToPollTileUiModel(
                    result.poll,
                    features = result.featureToggleModel,
                    response = result.networkResponse,
                    pronouns = result.pronounsList,
                ),
            )
            is VoteResult.VoteSucceeded -> state.copy(
                poll = uiMessageMapper.mapToPollTileUiModel(
                    result.poll,
                    features = result.featureToggleModel,
                    response = result.networkResponse,
                    pronouns = result.pronounsList,
                ),
            )
            is MessageDetailResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
            is MessageDetailResult.Navigation -> state.copy(navigateTo = OneShot(result.navigateTo))
            is MessageDetailResult.PinFinished -> state.copy(showSnackbar = OneShot(getPinResultMessage(result.pinResult)))
            // The report and block confirmations each put their own text in the snackbar.
            MessageDetailResult.MessageReported -> state.copy(showSnackbar = OneShot(getReportMessageSuccessText()))
            MessageDetailResult.UserReported -> state.copy(showSnackbar = OneShot(getReportUserSuccessText()))
            MessageDetailResult.MessageBlocked -> state.copy(showSnackbar = OneShot(getBlockMessageSuccessText()))
            MessageDetailResult.UserBlocked -> state.copy(showSnackbar = OneShot(getBlockUserSuccessText()))
            else -> state
        }
    }
}
