/*
 * Turns a stream of timeline actions into one merged stream of results. Each LoadData restarts, in
 * parallel, group loading, the data subscription, update listening, pinned-message loading, the
 * search flag and the three delegate processors, while LoadMore, LoadComposeOptions and
 * OpenComposeScreen each map to their own handler. loadGroup writes the fetched group into
 * groupFlow, and both the permission check and the combined data result read it, so a group
 * timeline shows nothing until its group has arrived. Timeline content comes from repository
 * flows; the use-case calls are run only for their side effects, and their return values are never
 * emitted.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.PinnedMessagesRepository
import com.vallelix.storage.repository.TimelineRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateToCompose
import com.vallelix.usecase.GetComposeOptionsUseCase
import com.vallelix.usecase.ListenForTimelineUpdatesUseCase
import com.vallelix.usecase.LoadPinnedMessagesUseCase
import com.vallelix.usecase.LoadTimelineUseCase
import com.vallelix.usecase.ToggledGetComposeOptionsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class TimelineInteractor @Inject constructor(
    private val timelineRepository: TimelineRepository,
    internal val pinnedMessagesRepository: PinnedMessagesRepository,
    private val userRepository: UserRepository,
    private val loadTimelineUseCase: LoadTimelineUseCase,
    private val loadPinnedMessagesUseCase: LoadPinnedMessagesUseCase,
    private val listenForTimelineUpdatesUseCase: ListenForTimelineUpdatesUseCase,
    private val groupRepository: GroupRepository,
    private val getComposeOptionsUseCase: GetComposeOptionsUseCase,
    private val toggledGetComposeOptionsUseCase: ToggledGetComposeOptionsUseCase,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val pollInteractorDelegate: PollInteractorDelegate,
    private val eventActionsInteractorDelegate: EventActionsInteractorDelegate,
    internal val featureToggleRepository: FeatureToggleRepositoryCo,
    internal val networkRepositoryCo: NetworkRepositoryCo,
    internal val pronounsRepository: PronounsRepository
) : CoInteractor<Action, Result> {
    /**
     * Starts as None and is written only by loadGroup, including None values. Because
     * hasPermissionsFlow drops None, a group timeline waits here until a present group is stored;
     * as a StateFlow it replays the latest group to each new collector.
     */
    internal val groupFlow: MutableStateFlow<Optional<GroupModel>> = MutableStateFlow(None)

    /**
     * Every branch uses flatMapLatest, so a new action of the same type cancels the earlier
     * branch's work. The delegate branches start on each LoadData and receive the whole action
     * stream, narrowed to the type their actionProcessor takes, so a second LoadData restarts them
     * too.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { loadGroup(it) },
            action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { subscribeToData(it) },
            action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { subscribeToUpdates(it) },
            action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { loadPinnedMessages(it) },
            action.filterIsInstance<TimelineAction.LoadData>().flatMapLatest { isSearchEnabled(it) },
            action.filterIsInstance<TimelineAction.LoadMore>().flatMapLatest { loadData(it) },
            action.filterIsInstance<TimelineAction.LoadComposeOptions>().flatMapLatest { loadComposeOptions(it) },
            action.filterIsInstance<TimelineAction.OpenComposeScreen>().flatMapLatest { openCompose(it) },
            action.filterIsInstance<TimelineAction.LoadData>()
                .flatMapLatest { messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance()) },
            action.filterIsInstance<TimelineAction.LoadData>()
                .flatMapLatest { pollInteractorDelegate.actionProcessor(action.filterIsInstance()) },
            action.filterIsInstance<TimelineAction.LoadData>()
                .flatMapLatest { eventActionsInteractorDelegate.actionProcessor(action.filterIsInstance()) },
        )

    /**
     * Example: groupEid is null and userEid is set, so permission is true at once, and the
     * restriction check runs before any data. A Some restriction yields TimelineRestricted instead
     * of data. A false permission emits nothing, and a later true value from groupFlow switches
     * over to data.
     */
    internal fun subscribeToData(data: TimelineAction.LoadData): Flow<TimelineResult> =
        hasPermissionsFlow(data.groupEid)
            .flatMapLatest { hasPermissions ->
                if (!hasPermissions) {
                    emptyFlow()
                } else {
                    val userEid = data.userEid
                    if (userEid == null) {
                        subscribeToDataFlow(data)
                    } else {
                        // checkForRestrictedTimeline takes only its first value, so the
                        // restriction is decided once for each permission value.
                        checkForRestrictedTimeline(userEid)
                            .flatMapLatest { restriction ->
                                returnRestrictedOr(restriction) { subscribeToDataFlow(data) }
                            }
                    }
                }
            }

    internal fun dataWithPermission(
        data: TimelineAction.LoadData,
        featureToggle: FeatureToggleModel
    ): Flow<TimelineResult> {
        val containerEid: String = data.containerEid
        // An empty string counts the same as a missing id here.
        val isLoadingRootTimeline = data.userEid.isNullOrEmpty() && data.groupEid.isNullOrEmpty()
        // Example: no user, no group and multiplePins off gives true; turning multiplePins on
        // makes it false even for the root timeline.
        val isLoadingRootTopic = isLoadingRootTimeline && !featureToggle.multiplePins
        // The third argument is true only when a user timeline is loaded.
        val timelineFlow = timelineRepository
            .getTimelineFlow(
                containerEid,
                isLoadingRootTopic,
                data.userEid.isNullOrEmpty().not()
            )
        // User timelines always get an empty pin list, group timelines load pins only while the
        // group exists, and the root timeline always loads them.
        val pinnedMessagesFlow = shouldLoadPinnedMessages(data.groupEid, data.userEid)
            .flatMapLatest { shouldLoad ->
                if (shouldLoad) pinnedMessagesRepository.getAllMessagesFlow(data.containerEid)
                else flowOf(emptyList())
            }
        val activeUserFlow = userRepository.activeUserFlow
        val groupSharedFlow = groupFlow.asSharedFlow()
        val activeNetworkFlow = networkRepositoryCo.getActiveNetworkFlow()
        // Each new pronouns list restarts the combine. combine emits nothing until all five flows
        // have emitted once; after that, any emission produces a fresh LoadingSucceed with the
        // latest values of the others. groupFlow holds None for non-group timelines, so group is
        // null there.
        return pronounsRepository.getPronounsListFlow(null)
            .flatMapLatest { pronouns ->
                combine(
                    timelineFlow,
                    pinnedMessagesFlow,
                    activeUserFlow,
                    groupSharedFlow,
                    activeNetworkFlow
                ) { messages, pinnedMessages, activeUser, group, network ->
                    TimelineResult.LoadingSucceed(
                        messages,
                        pinnedMessages,
                        activeUser.toNullable()?.eid,
                        group.toNullable(),
                        featureToggle,
                        network,
                        pronouns
                    )
                }
            }
    }

    /**
     * A null groupEid means no group rule applies, so one true is emitted. Otherwise the result
     * follows each present group in groupFlow and can change from true to false later.
     */
    private fun hasPermissionsFlow(groupEid: String?): Flow<Boolean> {
        if (groupEid == null) return flowOf(true)
        return groupFlow
            .filterSome()
            .map { it.hasRequiredPermissionForPosting() }
    }

    private fun loadGroup(data: TimelineAction.LoadData): Flow<TimelineResult> {
        return if (data.groupEid != null) {
            groupRepository.getGroupFlow(data.groupEid).onEach { groupFlow.tryEmit(it) }
        } else {
            emptyFlow()
        }.toTypedFlow()
    }

    /**
     * false values are dropped, so a LoadMore without permission does nothing; each true value
     * starts a new loadTimeline and cancels the one still running.
     */
    private fun loadData(more: TimelineAction.LoadMore): Flow<TimelineResult> =
        hasPermissionsFlow(more.groupEid)
            .filter { it }
            .flatMapLatest { loadTimeline(more) }

    /**
     * Only the first network/user pair is used, and filterSome means a missing user yields no
     * value at all, which leaves subscribeToData waiting.
     */
    internal fun checkForRestrictedTimeline(userEid: String): Flow<Optional<TimelineRestriction>> =
        networkRepositoryCo
            .getActiveNetworkFlow()
            .combineLatestWithPair(userRepository.getUserByEidFlow(userEid).filterSome())
            .distinctUntilChanged()
            .map {
                // When the network lets the user post, there is no restriction; otherwise the user
                // model decides, given whether the network allows external users to post on
                // timelines.
                if (it.first.canUserPost) {
                    null
                } else {
                    it.second.getTimelineRestriction(it.first.externalUserTimelinePostingAllowed)
                }.toOptional()
            }
            .take(1)

    /**
     * Emits the searchV2 flag again each time the toggle model differs from the one before.
     */
    private fun isSearchEnabled(data: TimelineAction.LoadData): Flow<TimelineResult> =
        featureToggleRepository
            .combinedTogglesFlow
            .distinctUntilChanged()
            .map {
                TimelineResult.SearchEnabledResult(it.searchV2)
            }

    /**
     * There is no distinctUntilChanged here, so every toggle emission reruns the load. With
     * multiplePins on, pins are loaded for the group too; with it off, groupEid falls back to
     * null.
     */
    private fun loadPinnedMessages(data: TimelineAction.LoadData): Flow<TimelineResult> =
        featureToggleRepository
            .combinedTogglesFlow
            .flatMapLatest { featureToggle ->
                if (featureToggle.multiplePins) loadPinnedMessages(data.networkEid, data.groupEid)
                else loadPinnedMessages(data.networkEid)
            }

    private fun loadPinnedMessages(
        networkEid: String,
        groupEid: String? = null
    ): Flow<TimelineResult> {
        // The body emits nothing on success, so the only possible result is LoadingFailed, which a
        // thrown error from the use case turns into.
        return flow<Unit> {
            loadPinnedMessagesUseCase.execute(networkEid, groupEid)
        }
            .toTypedFlow<TimelineResult>()
            .catch {
                emit(TimelineResult.LoadingFailed(it))
            }
    }

    /**
     * LoadingStarted is emitted before the use case runs and LoadingFinished when the flow
     * completes; a thrown error becomes LoadingFailed instead of ending the stream.
     */
    private fun loadTimeline(action: TimelineAction.LoadMore): Flow<TimelineResult> {
        return flow<Unit> {
            loadTimelineUseCase.execute(action.networkEid, action.groupEid, action.userEid, action.loadBeforeDate)
        }
            .toTypedFlow<TimelineResult>()
            .onStart { emit(TimelineResult.LoadingStarted) }
            .onCompletion { emit(TimelineResult.LoadingFinished) }
            .catch {
                emit(TimelineResult.LoadingFailed(it))
            }
    }

    private fun shouldLoadPinnedMessages(groupEid: String?, userEid: String?): Flow<Boolean> {
        // A blank id counts as missing, and a user id takes precedence over a group id.
        return if (!userEid.isNullOrBlank()) flowOf(false)
        else if (!groupEid.isNullOrBlank()) shouldLoadGroupPinnedMessage(groupEid)
        else flowOf(true)
    }

    /**
     * Emits again on each group emission, so pins start or stop loading as the group appears or
     * disappears.
     */
    private fun shouldLoadGroupPinnedMessage(groupEid: String): Flow<Boolean> =
        groupRepository.getGroupFlow(groupEid).flatMapLatest { optionalGroup ->
            flowOf(optionalGroup is Some)
        }

    /**
     * The single emission of data only starts the chain; each toggle change rebuilds
     * dataWithPermission, which restarts its combine.
     */
    private fun subscribeToDataFlow(data: TimelineAction.LoadData): Flow<TimelineResult> =
        flow { emit(data) }
            .flatMapLatest {
                featureToggleRepository
                    .combinedTogglesFlow
                    .flatMapLatest { featureToggle -> dataWithPermission(data, featureToggle) }
            }

    private fun subscribeToUpdates(data: TimelineAction.LoadData): Flow<TimelineResult> =
        listenForTimelineUpdatesUseCase
            .execute(data.networkEid, data.groupEid, data.userEid)
            .toTypedFlow()

    private fun loadComposeOptions(options: TimelineAction.LoadComposeOptions): Flow<TimelineResult> =
        featureToggleRepository
            .combinedTogglesFlow
            .distinctUntilChanged()
            .flatMapLatest { featureToggle ->
                if (featureToggle.postableOptionsEndpoint) {
                    toggledGetComposeOptionsUseCase.executeCo(options.networkEid, options.userEid, options.containerEid, featureToggle)
                } else {
                    getComposeOptionsUseCase.executeCo(options.networkEid, options.userEid, options.containerEid, featureToggle)
                }.map<_, TimelineResult> { TimelineResult.ComposeOptions(it) }
            }

    // Emits the restriction when present, otherwise falls back to the supplied flow.
    internal fun returnRestrictedOr(
        restriction: Optional<TimelineRestriction>,
        orElse: () -> Flow<TimelineResult>
    ): Flow<TimelineResult> =
        if (restriction is Some) flowOf(TimelineResult.TimelineRestricted(restriction.value))
        else orElse()

    /**
     * Emits exactly one navigation result; its second argument is true when either a group id or a
     * user id is set.
     */
    private fun openCompose(screen: TimelineAction.OpenComposeScreen): Flow<MessageDetailResult> =
        flowOf(
            MessageDetailResult.Navigation(
                NavigateToCompose(
                    screen.containerEid,
                    screen.groupEid != null || screen.userEid != null,
                    screen.messageType
                )
            )
        )
}
