/*
 * Drives a timeline screen by posting user requests as actions and folding each Result that comes
 * back into one immutable TimelineState. Three delegates for message actions, polls and event
 * actions are mixed in by interface delegation, and each is wired to post through this view model,
 * so their results reach the same reducer. The reducer maps loaded and pinned messages into UI
 * models and derives the floating button from compose options, narrowing it when the timeline is
 * restricted. It also picks a poll animation by comparing a voted poll with the copy already in
 * the list. Errors, navigation, snackbar texts and similar events travel in OneShot wrappers,
 * apart from the plain flags.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.ui.pinning.PinnedItemsUiModel
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ComposeOption
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.event.EventActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollResult
import com.vallelix.viewmodel.delegates.poll.PollViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

import java.util.Date
import javax.inject.Inject

/**
 * The three Impl instances are both constructor dependencies and the targets of interface
 * delegation, so their public members are callable directly on this view model.
 */
class TimelineViewModel @Inject constructor(
    interactor: TimelineInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val pollViewModelDelegate: PollViewModelDelegate.Impl,
    private val eventActionsViewModelDelegate: EventActionsViewModelDelegate.Impl,
) :
    CoViewModel<Action, Result, TimelineState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    PollViewModelDelegate by pollViewModelDelegate,
    EventActionsViewModelDelegate by eventActionsViewModelDelegate {

    /**
     * The arguments are positional and must follow the TimelineState constructor order. The start
     * state is not loading, has no error, is unrestricted, has no items, has a pinned model with
     * no messages and hidden tabs, and has every OneShot empty.
     */
    override fun getDefaultState() =
            TimelineState(
                false,
                false,
                TimelineRestriction.Unrestricted,
                OneShot.empty(),
                emptyList(),
                PinnedItemsUiModel(emptyList(), false),
                false,
                OneShot.empty(),
                OneShot.empty(),
                OneShot.empty(),
                OneShot.empty(),
                false,
                OneShot.empty(),
                OneShot.empty(),
            )

    /**
     * Makes initTimeline load only on its first call for this instance.
     */
    private var isInited = false

    /**
     * Each delegate gets a lambda that forwards to this view model's postAction, so actions they
     * raise go through the same pipeline as the timeline's own actions.
     */
    init {
        messageActionsViewModelDelegate.postAction = { postAction(it) }
        pollViewModelDelegate.postAction = { postAction(it) }
        eventActionsViewModelDelegate.postAction = { postAction(it) }
    }

    /**
     * Every branch returns a copy of the incoming state, so the previous state object is never
     * mutated.
     */
    override fun stateReducer(): (TimelineState, Result) -> TimelineState =
        { state, result ->
            when (result) {
                is TimelineResult.LoadingFailed -> state.copy(
                    isLoading = false,
                    isError = true,
                    error = OneShot(result.throwable),
                )

                // Starting a load clears isError, but the last error OneShot is left as it was.
                TimelineResult.LoadingStarted -> state.copy(isLoading = true, isError = false)
                // LoadingSucceed below does not touch isLoading, so this result is what clears the
                // loading flag after a successful load.
                TimelineResult.LoadingFinished -> state.copy(isLoading = false)

                is TimelineResult.LoadingSucceed -> state.copy(
                    timelineRestriction = TimelineRestriction.Unrestricted,
                    isError = false,
                    items = uiMessageMapper.map(
                        items = result.items,
                        networkBranding = result.activeUserEid,
                        originNetwork = result.group,
                        featureToggleModel = result.featureToggleModel,
                        networkResponse = result.networkResponse,
                        pronouns = result.pronounsList,
                    ),
                    pinnedItemsUiModel = if (result.featureToggleModel.multiplePins && result.pinnedItems.isNotEmpty()) {
                        // Pinned items are built only when the multiplePins toggle is on and at
                        // least one item is pinned. With one pinned item, both the remove action
                        // and the tabs are off. With two or more, both are on.
                        PinnedItemsUiModel(
                            pinnedMessages = uiMessageMapper.mapPinnedItems(
                                items = result.pinnedItems,
                                showRemoveAction = result.pinnedItems.size > 1,
                                networkBranding = result.activeUserEid,
                                featureToggleModel = result.featureToggleModel,
                                networkResponse = result.networkResponse,
                                pronouns = result.pronounsList
                            ),
                            tabsVisible = result.pinnedItems.size > 1,
                        )
                    } else {
                        // This replaces the default empty model with null whenever the toggle is
                        // off or nothing is pinned.
                        null
                    }
                )

                is TimelineResult.TimelineRestricted -> state.copy(
                    isLoading = false,
                    isError = false,
                    timelineRestriction = result.restriction,
                    fabState = state.fabState.value?.let { OneShot(it.filterForRestrict()) } ?: state.fabState,
                )

                is TimelineResult.ComposeOptions ->
                    state.copy(
                        fabState = OneShot(getFabState(result.composeOptions))
                    )

                is PollResult.VoteSucceeded ->
                    state.copy(
                        animateVotedPoll = OneShot(
                            uiMessageMapper.mapToPollTileUiModel(
                                poll = result.poll,
                                fullPronoun = true,
                                features = result.featureToggleModel,
                                response = result.networkResponse,
                                pronouns = result.pronounsList
                            ).copy(animateChanges = state.getPollAnimation(result))
                        )
                    )

                is TimelineResult.SearchEnabledResult ->
                    state.copy(isSearchEnabled = result.isSearchEnabled)

                is MessageDetailResult.Navigation ->
                    state.copy(navigateTo = OneShot(result.navigateTo))

                is MessageDetailResult.PinFinished ->
                    state.copy(pinMessage = OneShot(value = getPinResultMessage(result.pinResult)))

                is MessageDetailResult.Error -> state.copy(error = OneShot(result.error))

                // Each of these four results swaps in a confirmation text for the snackbar and
                // changes nothing else.
                MessageDetailResult.UserBlocked ->
                    state.copy(showSnackbar = OneShot(getBlockUserSuccessText()))

                MessageDetailResult.MessageBlocked ->
                    state.copy(showSnackbar = OneShot(getBlockMessageSuccessText()))

                MessageDetailResult.UserReported ->
                    state.copy(showSnackbar = OneShot(getReportUserSuccessText()))

                MessageDetailResult.MessageReported ->
                    state.copy(showSnackbar = OneShot(getReportMessageSuccessText()))


                // Only a Unit signal is emitted, which carries no data about the duplicated
                // message.
                MessageDetailResult.MessageDuplicated -> {
                    state.copy(showDuplicationInProgress = OneShot(Unit))
                }

                else -> {
                    // An unknown result is logged by its simple class name instead of failing.
                    logger.report("Unhandled result: ${result.javaClass.simpleName}")
                    // Calling copy with no arguments yields a state equal to the current one, so
                    // unhandled results leave the screen unchanged.
                    state.copy()
                }
            }
        }

    /**
     * Later calls do nothing, even if they pass different eids. To reload, call loadData directly.
     */
    fun initTimeline(networkEid: String, groupEid: String?, threadEid: String?) {
        if (!isInited) {
            loadData(networkEid, groupEid, threadEid)
        }
        isInited = true
    }

    /**
     * Posts a full LoadData and then a LoadMore with a null token, in that order.
     */
    fun loadData(networkEid: String, groupEid: String?, threadEid: String?) {
        this.postAction(TimelineAction.LoadData(networkEid, groupEid, threadEid))
        this.postAction(TimelineAction.LoadMore(networkEid, groupEid, threadEid, null))
    }

    /**
     * The Date token is passed through unchanged inside the LoadMore action.
     */
    fun loadMore(networkEid: String, groupEid: String?, threadEid: String?, token: Date?) {
        this.postAction(TimelineAction.LoadMore(networkEid, groupEid, threadEid, token))
    }

    fun openComposeScreen(messageType: MessageModel.Type, networkEid: String, groupEid: String?, threadEid: String?) {
        this.postAction(
            TimelineAction.OpenComposeScreen(messageType, networkEid, groupEid, threadEid)
        )
    }

    fun loadComposeOptions(networkEid: String, groupEid: String?, threadEid: String?) {
        this.postAction(TimelineAction.LoadComposeOptions(networkEid, groupEid, threadEid))
    }

    private fun TimelineState.getPollAnimation(state: PollResult.VoteSucceeded): PollTileUiModel.PollAnimation? {
        // The voted poll is looked up in items; if it is missing there or the item with the same
        // eid does not implement HasPoll, no animation is returned.
        val oldRecentPoll = (this.items.find { it.eid == state.poll.eid } as? HasPoll) ?: return null
        // Takes the eid of the first answer marked as voted, or null when the user had voted for
        // none.
        val previouslyVotedAnswerEid = oldRecentPoll.answers.find { it.hasUserVoted }?.eid
        val currentlyVotedAnswerEid = state.poll.answers.find { it.hasUserVoted }?.eid
        return when {
            // A transition from no vote to a vote always counts as FirstVote, whichever answer was
            // chosen.
            !oldRecentPoll.hasUserVoted && state.poll.hasUserVoted -> {
                PollTileUiModel.PollAnimation.FirstVote
            }

            // Moving the vote from answer A to answer B gives VoteChanged. So does A to null,
            // because null differs from A. Equal eids give null, meaning no animation.
            previouslyVotedAnswerEid != currentlyVotedAnswerEid -> {
                PollTileUiModel.PollAnimation.VoteChanged
            }

            else -> null
        }
    }

    /**
     * Under a restriction only START_CHAT survives. For example, MULTIPLE [UPDATE, START_CHAT]
     * becomes SINGLE(START_CHAT), and MULTIPLE [UPDATE, POLL] becomes NONE. The reducer applies
     * this only when the current fabState OneShot holds a value; otherwise it keeps the existing
     * fabState.
     */
    private fun FabState.filterForRestrict(): FabState = when (this) {
        is FabState.MULTIPLE -> {
            if (this.actions.contains(FabAction.START_CHAT)) {
                FabState.SINGLE(FabAction.START_CHAT)
            } else {
                FabState.NONE
            }
        }

        is FabState.SINGLE -> {
            if (this.action == FabAction.START_CHAT) {
                this
            } else {
                FabState.NONE
            }
        }

        is FabState.NONE -> this
    }

    /**
     * Builds the button actions in a fixed order: UPDATE, POLL, NEWS, START_CHAT, PUBLIC_EVENT.
     * The order of the input list does not matter. Because each option is checked with contains,
     * duplicates add one action, and unlisted options are ignored.
     */
    private fun getFabState(composeOptions: List<ComposeOption>): FabState {
        val options = mutableListOf<FabAction>().apply {
            if (composeOptions.contains(ComposeOption.ComposeUpdate)) {
                add(FabAction.UPDATE)
            }
            if (composeOptions.contains(ComposeOption.ComposePoll)) {
                add(FabAction.POLL)
            }
            if (composeOptions.contains(ComposeOption.ComposeNews)) {
                add(FabAction.NEWS)
            }
            if (composeOptions.contains(ComposeOption.ComposePrivateMessage)) {
                add(FabAction.START_CHAT)
            }
            if (composeOptions.contains(ComposeOption.ComposePublicEvent)) {
                add(FabAction.PUBLIC_EVENT)
            }
        }
        // For example, [ComposePoll] gives SINGLE(POLL), and [ComposePoll, ComposeNews] gives
        // MULTIPLE [POLL, NEWS]. An empty list, or one with no recognised options, gives NONE.
        return when {
            options.size == 1 -> FabState.SINGLE(options.first())
            options.size > 1 -> FabState.MULTIPLE(options)
            else -> FabState.NONE
        }
    }
}
