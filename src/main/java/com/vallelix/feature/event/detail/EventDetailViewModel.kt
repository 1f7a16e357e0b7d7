package com.vallelix.feature.event.detail

import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.event.EventActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

import java.time.ZonedDateTime

/**
 * Coordinates all models in the Event detail screen
 */
internal class EventDetailViewModel(
    interactor: EventInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val eventActionsViewModelDelegate: EventActionsViewModelDelegate.Impl,
    private val stringProvider: StringProvider,
) : CoViewModel<Action, Result, EventState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    HtmlBodyViewModelDelegate by htmlBodyViewModelDelegate,
    EventActionsViewModelDelegate by eventActionsViewModelDelegate {

    /**
     * Each delegate gets a callback into this view model's postAction, so actions it raises go
     * through the same pipeline and reach stateReducer below. Without this wiring, delegate
     * actions would not update the screen state.
     */
    init {
        messageActionsViewModelDelegate.setPostAction { postAction(it) }
        htmlBodyViewModelDelegate.setPostAction { postAction(it) }
        eventActionsViewModelDelegate.setPostAction { postAction(it) }
    }

    /**
     * Wraps the arguments in a LoadData action; the actual loading is done by the interactor
     * handling that action. newsEid is passed on as messageEid.
     */
    fun loadEvent(networkEid: String, newsEid: String, audienceSize: Int, withTranslation: Boolean = false) {
        postAction(
            EventItemAction.LoadData(
                networkEid = networkEid,
                messageEid = newsEid,
                audienceSize = audienceSize,
                withTranslation = withTranslation,
            ),
        )
    }

    /**
     * The screen starts in the loading state with no event, because nothing has been fetched yet.
     * Every OneShot is empty, so no message, navigation or permission request fires on first
     * render.
     */
    override val defaultState: EventState
        get() = EventState(
            isLoading = true,
            hasFailed = false,
            event = null,
            attachments = emptyMap(),
            errorMessage = OneShot.empty(),
            navigation = OneShot.empty(),
            storagePermission = OneShot.empty(),
            actionSuccessText = OneShot.empty(),
            logActionsPermissionOpened = OneShot.empty(),
        )

    /**
     * Maps each Result to a new immutable state. One-off effects (errors, navigation, permission
     * requests, success texts) are wrapped in OneShot so they are delivered once rather than
     * replayed on every render.
     */
    override fun stateReducer(): (EventState, Result) -> EventState = { prevState, result ->
        when (result) {
            is MessageDetailResult.Error -> {
                newState {
                    prevState.copy(
                        errorMessage = OneShot(result.error),
                    )
                }
            }

            is EventItemResult.LoadingFailed -> {
                newState {
                    prevState.copy(
                        isLoading = false,
                        hasFailed = true,
                    )
                }
            }

            is EventItemResult.LoadingStarted -> {
                // Clears hasFailed so a retry after a failure shows loading instead of the old
                // error.
                newState {
                    prevState.copy(
                        isLoading = true,
                        hasFailed = false,
                    )
                }
            }

            is EventItemResult.LoadingFinished -> {
                newState {
                    prevState.copy(
                        isLoading = false,
                    )
                }
            }

            is EventItemResult.LoadingSucceed -> {
                // ZonedDateTime.now() is read at reduce time, so any time-relative values in the
                // tile reflect when the data arrived. Actions are disabled in this tile.
                newState {
                    prevState.copy(
                        event = uiMessageMapper.mapToEventTileUiModel(
                            eventModel = result.event,
                            now = ZonedDateTime.now(),
                            areActionsEnabled = false,
                            translation = result.translation,
                            networkFeatureToggles = result.featureToggle,
                            networkResponse = result.networkResponse,
                            networkPronouns = result.pronounsList,
                        ),
                        attachments = result.event.attachments.filterIsInstance<FileAttachmentModel>().map {
                            // Only file attachments are kept, keyed by name. If two files share a
                            // name, toMap keeps the last one's mime type.
                            it.name to it.mimeType
                        }.toMap(),
                    )
                }
            }

            is MessageDetailResult.Navigation -> {
                newState {
                    prevState.copy(
                        navigation = OneShot(result.navigateTo),
                    )
                }
            }

            is HtmlBodyResult.RequestStoragePermission -> {
                newState {
                    prevState.copy(storagePermission = OneShot(Unit))
                }
            }
            is MessageDetailResult.MessageReported -> {
                newState {
                    prevState.copy(
                        actionSuccessText = OneShot(reportMessageSuccessText),
                    )
                }
            }
            is MessageDetailResult.UserReported -> newState {
                prevState.copy(
                    actionSuccessText = OneShot(reportUserSuccessText),
                )
            }

            is MessageDetailResult.MessageBlocked -> newState {
                prevState.copy(
                    actionSuccessText = OneShot(blockMessageSuccessText),
                )
            }

            is MessageDetailResult.UserBlocked -> newState {
                prevState.copy(
                    actionSuccessText = OneShot(blockUserSuccessText),
                )
            }
            else -> {
                // Results not handled here are reported but do not fail; the state is kept
                // unchanged apart from being copied.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                prevState.copy()
            }
        }
    }
}
