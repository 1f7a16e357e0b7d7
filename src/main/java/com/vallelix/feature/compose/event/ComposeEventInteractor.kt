/*
 * Turns a stream of compose-screen actions into a stream of results for creating or editing an
 * event, and keeps the draft event held in composeEventRepository up to date. actionProcessor
 * splits the incoming actions into eighteen branches, each handed to its own handler through
 * latest, so a newer action of the same kind cancels work still running for the older one, and
 * merges the branch outputs into one result stream. The save handlers share one pattern: read the
 * draft by eventEid, copy it with one field changed, save it back, and emit nothing. Start-date
 * and all-day changes go through getEndDate so the end date follows the start. Most repository and
 * use-case work is moved to ioDispatcher with flowOn.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.usecase.CreateEventUsecase
import com.vallelix.usecase.EditEventUsecase
import com.vallelix.usecase.InitRecipientGroupsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.util.Logger
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result

import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

/**
 * Several dependencies are internal rather than private, so other code in this module can read
 * them, including the handlers that actionProcessor builds and passes this instance to.
 */
class ComposeEventInteractor @Inject constructor(
    internal val userRepository: UserRepository,
    internal val coverImageInteractor: CoverImageInteractor,
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    internal val composeEventRepository: ComposeEventRepository,
    private val createEventUsecase: CreateEventUsecase,
    private val editEventUsecase: EditEventUsecase,
    internal val dbHandler: IDBHandler,
    private val logger: Logger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * The eighteen branches run concurrently under merge, and results are interleaved in the order
     * they are produced, so results from different action kinds have no fixed order relative to
     * each other. The ninth and fifteenth handlers are built without a reference to this
     * interactor.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure2(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure3(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure4(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure5(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure6(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure6(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure7(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure7(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure8(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure8(this)::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure9(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure9()::invoke),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure10(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure10(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure11(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure11(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure12(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure12(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure13(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure13(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure14(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure14(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure15(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure15()),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure16(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure16(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure17(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure17(this)),
            ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure18(action)
                .latest(ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure18(this)::invoke),
        )

    // Each filter closure passes only its own action type, so the cast holds; the closures differ in
    // how they type their collector, and this runs any of them as the body of a transformLatest.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flow<*>.latest(transform: suspend (FlowCollector<Any?>, T) -> Unit): Flow<Result> =
        (this as Flow<T>).transformLatest<T, Any?> { transform(this, it) } as Flow<Result>

    /**
     * Maps every non-null draft the repository flow publishes, so the flow stays open and reports
     * later saves of the same eventEid; null values are dropped before mapping, and an upstream
     * error is passed to the catch closure, after which the flow completes.
     */
    internal fun subscribeToEvent(action: ComposeEventActions.SubscribeToEvent): Flow<ComposeEventResult> =
        ComposeEventInteractorSubscribeToEventInlinedMapClosure(
            composeEventRepository.getFlow(action.eventEid)
                .filterNotNull()
        )
            .catch(ComposeEventInteractorSubscribeToEventClosure2())

    /**
     * flowOf emits this single action, so distinctUntilChanged and transformLatest each see
     * exactly one element and the real work happens in the handler built from the action and this.
     * Because catch sits before flowOn, it also runs on ioDispatcher.
     */
    internal fun loadEvent(action: ComposeEventActions.InitEvent): Flow<ComposeEventResult> =
        flowOf(action)
            .distinctUntilChanged()
            .transformLatest(ComposeEventInteractorLoadEventInlinedFlatMapLatestClosure(action, this))
            .catch(ComposeEventInteractorLoadEventClosure2())
            .flowOn(ioDispatcher)

    /**
     * orEmpty turns a null group list from the use case into an empty list, so the mapper never
     * receives null.
     */
    internal fun initRecipientGroups(action: ComposeEventActions.InitRecipient): Flow<ComposeEventResult> =
        ComposeEventInteractorInitRecipientGroupsInlinedMapClosure(
            initRecipientGroupsUseCase.executeCo(action.networkEid, MessageModel.Type.EVENT).map { it.orEmpty() }
        )
            .catch(ComposeEventInteractorInitRecipientGroupsClosure2())
            .flowOn(ioDispatcher)

    /**
     * Only the use-case flow is shifted to ioDispatcher; the mapping and the catch run in the
     * collector's context. After an error is logged without a trace, the flow completes without
     * emitting a result.
     */
    internal fun loadDefaultRecipient(action: ComposeEventActions.LoadDefaultRecipient): Flow<ComposeEventResult> =
        ComposeEventInteractorLoadDefaultRecipientInlinedMapClosure(
            loadDefaultRecipientUseCase.executeCo(action.networkEid, MessageModel.Type.EVENT).flowOn(ioDispatcher),
            this,
            action,
        )
            .toTypedFlow<ComposeEventResult>()
            .catch { error ->
                logger.reportWithoutTrace("loading default recipient", error)
            }

    /**
     * There is no catch here, so an error from the active-user flow or the mapping reaches whoever
     * collects this flow.
     */
    internal fun fetchCurrentUser(): Flow<ComposeEventResult.RecipientUser> =
        ComposeEventInteractorFetchCurrentUserInlinedMapClosure(
            userRepository.activeUserFlow
                .filterSome()
        )
            .flowOn(ioDispatcher)

    internal fun loadRecipient(action: ComposeEventActions.LoadRecipient): Flow<ComposeEventResult> =
        flow {
            // The draft is read once, when collection starts, and that snapshot is given to the
            // mapper, so every later recipient emission is paired with it rather than with a draft
            // saved afterwards.
            val composeEvent = composeEventRepository.get(action.eventEid)
            val recipientFlow = loadRecipientUseCase.executeCo(
                action.networkEid, action.recipientEid, MessageModel.Type.EVENT,
            ).filterNotNull()

            // Null recipients have already been dropped by filterNotNull, so the mapper sees only
            // non-null values.
            val recipientUserFlow = ComposeEventInteractorLoadRecipientInvokeSuspendInlinedMapClosure1x1(
                recipientFlow, this@ComposeEventInteractor, composeEvent,
            )

            // emitAll keeps this flow running for as long as the recipient flow keeps emitting.
            emitAll(recipientUserFlow)
        }
            .toTypedFlow<ComposeEventResult>()
            .catch(ComposeEventInteractorLoadRecipientClosure2())
            .flowOn(ioDispatcher)

    internal fun removeRecipient(action: ComposeEventActions.RemoveRecipient): Flow<ComposeEventResult> =
        flow<ComposeEventResult> {
            // The draft is saved with whatever clearRecipients returns, and no result is emitted.
            // There is no catch, so a failing get or save surfaces to the collector.
            val composeEvent = composeEventRepository.get(action.eventEid)
            composeEventRepository.save(action.eventEid, composeEvent.copy(
                recipients = composeEvent.clearRecipients(),
            ))
        }.flowOn(ioDispatcher)

    internal fun createEvent(action: ComposeEventActions.CreateEvent): Flow<ComposeEventResult> =
        flow {
            // The result is emitted only after execute returns, so a throwing use case produces no
            // EventCreated and the error goes to the catch closure.
            createEventUsecase.execute(action.networkEid, action.eventEid)
            emit(ComposeEventResult.EventCreated(action.eventEid))
        }.catch(ComposeEventInteractorCreateEventClosure2())
            .flowOn(ioDispatcher)

    internal fun editEvent(action: ComposeEventActions.EditEvent): Flow<ComposeEventResult> =
        flow {
            // As with createEvent, EventEdited is emitted only after the use case returns without
            // throwing.
            editEventUsecase.execute(action.networkEid, action.eventEid)
            emit(ComposeEventResult.EventEdited(action.eventEid))
        }.catch(ComposeEventInteractorEditEventClosure2())
            .flowOn(ioDispatcher)

    /**
     * The work is in the closure given the eid list and this; there is no catch, so failures reach
     * the collector.
     */
    internal fun fetchUserByEid(userEids: List<String>): Flow<ComposeEventResult.RecipientUser> =
        flow(ComposeEventInteractorFetchUserByEidClosure(userEids, this)).flowOn(ioDispatcher)

    internal fun saveTitle(action: ComposeEventActions.SaveTitle): Flow<ComposeEventResult> =
        flow {
            // saveTitle, saveLocation and saveBody have no flowOn, so get and save run in the
            // collector's context, unlike saveHeaderBackground, which is shifted to ioDispatcher.
            composeEventRepository.save(action.eventEid, composeEventRepository.get(action.eventEid)
                .copy(title = action.title))
        }

    internal fun saveLocation(action: ComposeEventActions.SaveLocation): Flow<ComposeEventResult> =
        flow {
            // A null location is stored as an empty string, so the draft's location is never null
            // after this save.
            composeEventRepository.save(
                action.eventEid,
                composeEventRepository.get(action.eventEid).copy(location = action.location ?: ""),
            )
        }

    internal fun saveBody(action: ComposeEventActions.SaveBody): Flow<ComposeEventResult> =
        flow {
            composeEventRepository.save(action.eventEid, composeEventRepository.get(action.eventEid)
                .copy(body = action.body))
        }

    internal fun saveHeaderBackground(action: ComposeEventActions.SaveHeaderBackground): Flow<ComposeEventResult> =
        flow<ComposeEventResult> {
            composeEventRepository.save(action.eventEid, composeEventRepository.get(action.eventEid)
                .copy(headerAttachmentEid = action.headerBackgroundEid))
        }.flowOn(ioDispatcher)

    /**
     * This is a plain function rather than a flow: it reads and saves on the calling thread. Each
     * user is converted with toComposeEventRecipients and handed to addRecipients together with
     * the draft.
     */
    internal fun saveUserRecipient(action: ComposeEventActions.LoadUser, users: List<UserModel>) {
        val event = composeEventRepository.get(action.eventEid)
        composeEventRepository.save(action.eventEid,
            event.copy(recipients = event.addRecipients(users.map { it.toComposeEventRecipients() })))
    }

    /**
     * The body is in the closure given the action and this; this method adds no flowOn or catch of
     * its own.
     */
    internal fun loadUser(action: ComposeEventActions.LoadUser): Flow<ComposeEventResult> =
        flow(ComposeEventInteractorLoadUserClosure(action, this))

    internal fun onAllDayChanged(action: ComposeEventActions.AllDayChanged): Flow<ComposeEventResult> =
        flow {
            var composeEvent = composeEventRepository.get(action.eventEid)
            // The end date is recomputed with the new flag and the current start. Example: start
            // 10 May 09:00, end 10 May 17:00, switched to all-day gives end 11 May 17:00;
            // switching back leaves 11 May 17:00 unchanged because it is not before the start.
            composeEvent = composeEvent.copy(
                endDate = getEndDate(action.isAllDay, composeEvent.startDate, composeEvent.endDate),
                isAllDay = action.isAllDay,
            )
            composeEventRepository.save(action.eventEid, composeEvent)
        }

    // Moves the end after the start; an all-day event ends at least one day after its start.
    private fun getEndDate(isAllDay: Boolean, startDate: LocalDateTime, endDate: LocalDateTime): LocalDateTime =
        when {
            // An end before the start is moved onto the start day, or the day after for all-day
            // events or when its time of day would still fall before the start, keeping the end's
            // hour and minute. Example: start 10 May 14:00, end 9 May
            // 16:00, not all-day gives 10 May 16:00; all-day gives 11 May 16:00.
            endDate < startDate -> {
                val date = if (isAllDay) {
                    startDate.plusDays(1)
                } else {
                    startDate
                }
                // Only hour and minute are taken from endDate; seconds and nanoseconds come from
                // startDate.
                date.withHour(endDate.hour)
                    .withMinute(endDate.minute)
                    .let { if (it < startDate) it.plusDays(1) else it }
            }
            // Reached only when the end is not before the start. An all-day end on the start's
            // calendar day moves to the next day with the same hour and minute, for example start
            // 10 May 09:00, end 10 May 17:00 gives 11 May 17:00. An end already on a later day is
            // kept.
            isAllDay && endDate.toLocalDate() == startDate.toLocalDate() -> {
                startDate.plusDays(1)
                    .withHour(endDate.hour)
                    .withMinute(endDate.minute)
            }
            else -> endDate
        }

    internal fun dateTimeSelected(action: ComposeEventActions.DateTimeSelected): Flow<ComposeEventResult> =
        flow {
            var composeEvent = composeEventRepository.get(action.eventEid)
            // Date and time pickers of the same side share a branch, because action.date carries
            // the full date-time either way.
            when (action.eventDateTimeType) {
                EventDateTimeRenderer.EventDateTimeType.START_DATE,
                EventDateTimeRenderer.EventDateTimeType.START_TIME -> {
                    // A new start re-derives the end. Example: not all-day, old end 10 May 16:00,
                    // new start 10 May 18:00: the end is before the start, so it becomes 10 May
                    // 16:00, which is still before the start, and so 11 May 16:00.
                    composeEvent = composeEvent.copy(
                        startDate = action.date,
                        endDate = getEndDate(composeEvent.isAllDay, action.date, composeEvent.endDate),
                    )
                    composeEventRepository.save(action.eventEid, composeEvent)
                }
                EventDateTimeRenderer.EventDateTimeType.END_DATE,
                EventDateTimeRenderer.EventDateTimeType.END_TIME -> {
                    // The chosen end is stored as given without passing through getEndDate, so an
                    // end before the start stays saved until the start or the all-day flag
                    // changes.
                    composeEvent = composeEvent.copy(
                        endDate = action.date,
                    )
                    composeEventRepository.save(action.eventEid, composeEvent)
                }
            }
        }
}
