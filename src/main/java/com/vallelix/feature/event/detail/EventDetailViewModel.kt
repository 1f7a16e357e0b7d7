/*
 * Holds the state of the event detail screen and updates it from a stream of actions and results.
 * loadEvent and the three delegates all post actions through postAction, which this class inherits
 * from CoViewModel. CoViewModel also receives the interactor. stateReducer folds each Result into
 * the previous EventState by copying it and changing only the fields that result concerns.
 * One-time signals such as errors, navigation, the permission request, snackbars and toasts travel
 * in OneShot fields.
 */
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
import javax.inject.Inject

/**
 * Coordinates all models in the Event detail screen
 */
internal class EventDetailViewModel @Inject constructor(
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

    init {
        // The delegates get postAction here, at construction, so any action they raise enters this
        // view model's own action stream and reaches stateReducer.
        messageActionsViewModelDelegate.setPostAction { postAction(it) }
        htmlBodyViewModelDelegate.setPostAction { postAction(it) }
        eventActionsViewModelDelegate.setPostAction { postAction(it) }
    }

    /**
     * newsEid is forwarded as messageEid. Translation is off unless the caller asks for it.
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
     * Loading starts as true, so the screen shows loading before any result arrives. Every OneShot
     * starts empty, so no one-time signal is pending.
     */
    override fun getDefaultState(): EventState = EventState(
            isLoading = true,
            isError = false,
            event = null,
            attachmentNameToMimeTypeMap = emptyMap(),
            error = OneShot.empty(),
            navigateTo = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            showSnackbar = OneShot.empty(),
            toast = OneShot.empty(),
        )

    override fun stateReducer(): (EventState, Result) -> EventState = { prevState, result ->
        when (result) {
            is MessageDetailResult.Error -> {
                // Only error changes. A fresh OneShot is created even when the same error repeats.
                newState {
                    prevState.copy(
                        error = OneShot(result.error),
                    )
                }
            }

            is EventItemResult.LoadingFailed -> {
                // The previously loaded event is kept, so a failed reload leaves the old content
                // in the state with isError set.
                newState {
                    prevState.copy(
                        isLoading = false,
                        isError = true,
                    )
                }
            }

            is EventItemResult.LoadingStarted -> {
                // Clears isError so a retry after a failure shows loading instead of the old
                // error.
                newState {
                    prevState.copy(
                        isLoading = true,
                        isError = false,
                    )
                }
            }

            is EventItemResult.LoadingFinished -> {
                // Only isLoading is cleared here. isError keeps whatever LoadingFailed or
                // LoadingStarted last set.
                newState {
                    prevState.copy(
                        isLoading = false,
                    )
                }
            }

            is EventItemResult.LoadingSucceed -> {
                // now is read while the result is being reduced, so time-relative fields reflect
                // when this result arrived.
                newState {
                    prevState.copy(
                        event = uiMessageMapper.mapToEventTileUiModel(
                            model = result.event,
                            now = ZonedDateTime.now(),
                            translation = result.translation,
                            featureToggleModel = result.featureToggle,
                            networkResponse = result.networkResponse,
                            pronouns = result.pronounsList,
                        ),
                        attachmentNameToMimeTypeMap = result.event.attachments.filterIsInstance<FileAttachmentModel>().map {
                            // Only FileAttachmentModel entries are kept. With duplicate names,
                            // toMap keeps the last pair: two files named "a.pdf" with types x and
                            // then y map "a.pdf" to y.
                            it.name to it.mimeType
                        }.toMap(),
                    )
                }
            }

            is MessageDetailResult.Navigation -> {
                newState {
                    prevState.copy(
                        navigateTo = OneShot(result.navigateTo),
                    )
                }
            }

            is HtmlBodyResult.RequestStoragePermission -> {
                newState {
                    // Unit is enough because the screen only needs to know that a request is
                    // pending.
                    prevState.copy(askForStoragePermission = OneShot(Unit))
                }
            }
            is MessageDetailResult.MessageReported -> {
                // Each report or block result replaces showSnackbar with a new OneShot. A text
                // that has not been consumed yet is overwritten.
                newState {
                    prevState.copy(
                        showSnackbar = OneShot(getReportMessageSuccessText()),
                    )
                }
            }
            is MessageDetailResult.UserReported -> newState {
                prevState.copy(
                    showSnackbar = OneShot(getReportUserSuccessText()),
                )
            }

            is MessageDetailResult.MessageBlocked -> newState {
                prevState.copy(
                    showSnackbar = OneShot(getBlockMessageSuccessText()),
                )
            }

            is MessageDetailResult.UserBlocked -> newState {
                prevState.copy(
                    showSnackbar = OneShot(getBlockUserSuccessText()),
                )
            }
            else -> {
                // An unknown result is logged and the state stays equal, so it does not break the
                // stream.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                prevState.copy()
            }
        }
    }

    /**
     * newState just runs the block and returns its state. Being inline, it adds no call or lambda
     * object.
     */
    private inline fun newState(block: () -> EventState): EventState = block()
}
