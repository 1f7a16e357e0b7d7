/*
 * Turns the comments screen's user calls into CommentsListAction objects posted to the CoViewModel
 * base. It reduces the CommentsListResult values it receives into CommentsListState. init must
 * come first: it subscribes to data once and requests the first page. The private translation set
 * is written by translate and removeTranslation and read inside the reducer, so it decides which
 * cached translations reach the UI. One-time events such as navigation, snackbars and errors are
 * set as fresh OneShot values, while loading flags and the comment list are plain fields.
 */
package com.vallelix.viewmodel.comments

import javax.inject.Inject

import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.mappers.CommentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class CommentsListViewModel @Inject constructor(
    interactor: CommentsListInteractor,
    private val commentUiMappers: CommentUiMappers,
    private val stringProvider: StringProvider
) : CoViewModel<CommentsListAction, CommentsListResult, CommentsListState>(interactor) {

    /**
     * Guards init so that repeated calls on the same instance, for example when the screen is
     * recreated, post the subscription and the offset-0 load only once.
     */
    private var isInited = false

    /**
     * Eids of comments the user has asked to translate. The reducer only attaches a translation
     * from a result when the comment's eid is in this set.
     */
    private val isTranslatingCommentSet = mutableSetOf<String>()

    fun init(networkEid: String, parentEid: String, commentEid: String?) {
        if (isInited) return

        isInited = true
        postAction(CommentsListAction.SubscribeForData(networkEid, parentEid, commentEid))

        // Requests the first page at offset 0 right after subscribing. Later pages come from
        // callers passing their own offset to loadMore.
        loadMore(networkEid, parentEid, commentEid, 0)
    }

    fun loadMore(networkEid: String, parentEid: String, commentEid: String?, offset: Int) {
        postAction(CommentsListAction.LoadData(networkEid, parentEid, commentEid, offset))
    }

    /**
     * Only the comment's eid is sent; the reducer later marks it for full body when the result's
     * expandedComments contains it.
     */
    fun expandComment(comment: Message) {
        postAction(CommentsListAction.ExpandComment(comment.eid))
    }

    fun changeReaction(networkEid: String, reactable: Reactable, reactionType: ReactableModel.ReactionType, isAdded: Boolean) {
        postAction(CommentsListAction.ChangeReaction(networkEid, reactable.eid, isAdded, reactionType))
    }

    fun onAuthorClicked(networkEid: String, authorEid: String) {
        postAction(CommentsListAction.NavigateToAuthor(networkEid, authorEid))
    }

    fun previewFile(networkEid: String, model: AttachmentUiModel.File) {
        postAction(CommentsListAction.PreviewFile(networkEid, model.fileUrl, model.fileName, model.mimeType))
    }

    fun deleteComment(networkEid: String, commentEid: String) {
        postAction(CommentsListAction.DeleteComment(networkEid, commentEid))
    }

    fun onEditComment(parentEid: String, commentEid: String) {
        postAction(CommentsListAction.OpenComposeComment(parentEid, commentEid))
    }

    fun translate(networkEid: String, parentEid: String, commentEid: String, targetLanguage: String?) {
        // The eid is recorded before the action is posted, so a later CommentsLoaded result
        // carrying the translation is shown for this comment.
        isTranslatingCommentSet.add(commentEid)
        postAction(CommentsListAction.TranslateComment(networkEid, parentEid, commentEid, targetLanguage))
    }

    fun removeTranslation(parentEid: String, commentEid: String) {
        // Removing the eid hides any translation still present in later results, because the
        // reducer checks this set first.
        isTranslatingCommentSet.remove(commentEid)
        postAction(CommentsListAction.RemoveTranslation(parentEid, commentEid))
    }

    fun reportMessage(networkEid: String, messageEid: String) {
        postAction(CommentsListAction.ReportMessage(networkEid, messageEid))
    }

    fun reportUser(networkEid: String, userEid: String) {
        postAction(CommentsListAction.ReportUser(networkEid, userEid))
    }

    fun blockMessage(networkEid: String, messageEid: String) {
        postAction(CommentsListAction.BlockMessage(networkEid, messageEid))
    }

    fun blockUser(networkEid: String, userEid: String,) {
        postAction(CommentsListAction.BlockUser(networkEid, userEid))
    }

    fun handleUrlClick(url: String) {
        postAction(CommentsListAction.HandleUrlClick(url))
    }

    /**
     * Starting state: every flag is false, the list is empty and every event is an empty OneShot,
     * so nothing is shown or fired before results arrive.
     */
    override fun getDefaultState() = CommentsListState(
        isLoading = false,
        isError = false,
        showComments = false,
        error = OneShot.empty(),
        hasMore = false,
        comments = emptyList(),
        navigateToAuthor = OneShot.empty(),
        blockNavigateToAnonymizedAuthor = OneShot.empty(),
        navigateToEditComment = OneShot.empty(),
        showSnackbar = OneShot.empty(),
        navigateTo = OneShot.empty(),
        askForStoragePermission = OneShot.empty()
    )

    override fun stateReducer(): (CommentsListState, CommentsListResult) -> CommentsListState = { prevState, result ->
        when (result) {
            // Starting a load clears a previous error flag.
            CommentsListResult.LoadingStarted ->
                prevState.copy(isLoading = true, isError = false)
            CommentsListResult.LoadingFinished ->
                prevState.copy(isLoading = false)
            // Sets the error flag and leaves isLoading as it is.
            CommentsListResult.LoadingFailed ->
                prevState.copy(isError = true)
            is CommentsListResult.Error ->
                prevState.copy(error = OneShot(result.error))
            is CommentsListResult.CommentsLoaded -> {
                val restrictionState = result.restrictionState
                // True only when a restriction state exists and its isCommentsDisabled is false. A
                // null restrictionState gives null == false, which is false, so comments stay
                // hidden.
                val showComments = restrictionState?.isCommentsDisabled == false

                // When comments are hidden this yields an empty list, so no stale comments remain
                // in state.
                val comments = (
                    showComments.takeIf { it }
                        ?.let { result.comments }
                ).orEmpty()

                // Each comment is mapped with the same parent, network, lock, feature toggle and
                // pronoun data from the result. Only the body expansion and the translation differ
                // per comment.
                prevState.copy(
                    showComments = showComments,
                    comments = comments.map { comment ->
                        val existingTranslation =
                            if (isTranslatingCommentSet.contains(comment.eid)) result.translatedComments[comment.eid]
                            else null

                        commentUiMappers.mapToUiModel(
                            model = comment,
                            localCommentModel = result.parent,
                            network = result.network,
                            showFullBody = result.expandedComments.contains(comment.eid),
                            translationsModel = existingTranslation,
                            lockModel = result.restrictionState,
                            featureToggleModel = result.featureToggleModel,
                            pronouns = result.pronounsList
                        )
                    }
                )
            }
            is CommentsListResult.HasMoreChanged ->
                prevState.copy(hasMore = result.hasMore)
            is CommentsListResult.ComposeComment ->
                prevState.copy(
                    navigateToEditComment = OneShot(
                        EditCommentData(composeTitle = result.composeTitle, commentEid = result.commentEid)
                    )
                )
            is CommentsListResult.NavigateToAuthor ->
                prevState.copy(navigateToAuthor = OneShot(result.authorEid))
            is CommentsListResult.BlockNavigateToAnonymizedAuthor ->
                prevState.copy(blockNavigateToAnonymizedAuthor = OneShot(Unit))
            // Snackbar text is resolved through stringProvider at reduce time. The four report and
            // block results each pick their own message.
            CommentsListResult.MessageReported ->
                prevState.copy(showSnackbar = OneShot(stringProvider.getMessageReportedString()))
            CommentsListResult.UserReported ->
                prevState.copy(showSnackbar = OneShot(stringProvider.getUserReportedString()))
            CommentsListResult.MessageBlocked ->
                prevState.copy(showSnackbar = OneShot(stringProvider.getMessageBlockedString()))
            CommentsListResult.UserBlocked ->
                prevState.copy(showSnackbar = OneShot(stringProvider.getUserBlockedString()))
            is CommentsListResult.Navigation ->
                prevState.copy(navigateTo = OneShot(result.navigateTo))
            is CommentsListResult.RequestStoragePermission ->
                prevState.copy(askForStoragePermission = OneShot(Unit))
            is CommentsListResult.FileDownloadStarted ->
                prevState.copy(showSnackbar = OneShot(stringProvider.getFileDownloadStartedMessage()))
        }
    }
}
