/*
 * Drives the comment thread screen by posting actions through the CoViewModel base, which is built
 * on the interactor, and folding each Result into a CommentThreadState with the reducer below.
 * Loading results toggle the loading and error flags, and a successful load maps the domain
 * comment to a CommentUiModel. Message-action results from the shared delegate become one-shot
 * error, navigation or snackbar values. The delegate gets this view model's postAction in init, so
 * its actions enter the same pipeline as loadThread.
 */
package com.vallelix.feature.threads

import javax.inject.Inject

import com.vallelix.ui.models.mappers.CommentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

class ThreadDetailViewModel @Inject constructor(
    interactor: ThreadInteractor,
    private val commentUiMapper: CommentUiMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val stringProvider: StringProvider
) : CoViewModel<Action, Result, CommentThreadState>(interactor), MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    init {
        // Without this, actions started by the delegate would have no way to reach this view
        // model's action stream.
        messageActionsViewModelDelegate.setPostAction(::postAction)
    }

    /**
     * The screen starts in the loading state, with nothing loaded and every one-shot empty.
     */
    override fun getDefaultState() = CommentThreadState(true, false, null, null, OneShot.empty(), OneShot.empty(), OneShot.empty())

    override fun stateReducer(): (CommentThreadState, Result) -> CommentThreadState = { prevState, result ->
        when (result) {
            is CommentThreadResult.LoadingFailed -> prevState.copy(isLoading = false, isError = true)
            is MessageDetailResult.Error -> prevState.copy(error = OneShot(result.error))
            // Clearing isError here means a retry hides an earlier failure while it loads.
            CommentThreadResult.LoadingStarted -> prevState.copy(isLoading = true, isError = false)
            // isError is left as it is, so only LoadingFailed sets it.
            CommentThreadResult.LoadingFinished -> prevState.copy(isLoading = false)
            is CommentThreadResult.LoadingSucceed -> prevState.copy(
                comment = if (result.comment != null) {
                    // The comment is mapped here, with translation and pronouns, so a reload after
                    // translating yields a freshly mapped comment.
                    commentUiMapper.mapToUiModel(
                        result.comment,
                        null,
                        result.networkResponse,
                        true,
                        result.translation,
                        null,
                        result.featureToggleModel,
                        result.pronounsList
                    )
                } else {
                    // A success without a comment throws inside the reducer instead of producing a
                    // state.
                    throw RuntimeException("Unexpected ThreadResult")
                }
            )
            is CommentThreadResult.ParentLoaded -> prevState.copy(parent = result.parent)
            is MessageDetailResult.Navigation -> prevState.copy(navigateTo = OneShot(result.navigateTo))
            // Each report or block outcome turns into one snackbar text from its own getter.
            MessageDetailResult.MessageReported -> prevState.copy(showSnackbar = OneShot(getReportMessageSuccessText()))
            MessageDetailResult.UserReported -> prevState.copy(showSnackbar = OneShot(getReportUserSuccessText()))
            MessageDetailResult.MessageBlocked -> prevState.copy(showSnackbar = OneShot(getBlockMessageSuccessText()))
            MessageDetailResult.UserBlocked -> prevState.copy(showSnackbar = OneShot(getBlockUserSuccessText()))
            else -> {
                // Unhandled result types are reported and the state is kept as a copy.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                prevState.copy()
            }
        }
    }

    /**
     * refresh defaults to false, so ordinary loads pass false.
     */
    fun loadThread(networkEid: String, commentEid: String, parentEid: String?, refresh: Boolean = false) =
        postAction(CommentThreadAction.LoadData(networkEid, commentEid, parentEid, refresh))

    override fun translate(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.translate(networkEid, messageEid)
        // After the delegate translates, the thread is reloaded with refresh set and no parent id.
        loadThread(networkEid, messageEid, null, true)
    }
}
