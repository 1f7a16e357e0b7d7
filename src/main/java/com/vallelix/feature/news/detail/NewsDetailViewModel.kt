/*
 * Drives the news detail screen: public calls become actions posted through the base view model,
 * and results from the interactor and from the two delegates all pass through stateReducer, which
 * returns a new NewsItemState copy for each one. The message-action and HTML-body delegates share
 * this pipeline because init hands each of them a callback into postAction. State starts as
 * loading, with no item and every one-shot event empty. After a successful load it holds the
 * mapped UI model, a map from attachment names to MIME types and a flag for showing the author
 * block.
 */
package com.vallelix.feature.news.detail

import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject

@Suppress("LongParameterList")
class NewsDetailViewModel @Inject constructor(
    interactor: NewsInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val stringProvider: StringProvider
) :
    CoViewModel<Action, Result, NewsItemState>(
        interactor
    ),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    HtmlBodyViewModelDelegate by htmlBodyViewModelDelegate {

    /**
     * The delegates are wired here, during construction, so that their results reach the same
     * reducer as the interactor's results.
     */
    init {
        messageActionsViewModelDelegate.setPostAction { result ->
            postAction(result)
        }
        htmlBodyViewModelDelegate.setPostAction { result ->
            postAction(result)
        }
    }

    override fun getDefaultState() = NewsItemState(
        isLoading = true,
        isError = false,
        newsItem = null,
        attachmentNameToMimeTypeMap = emptyMap(),
        error = OneShot.empty(),
        navigateTo = OneShot.empty(),
        showSnackbar = OneShot.empty(),
        askForStoragePermission = OneShot.empty(),
        showDuplicationInProgress = OneShot.empty(),
        showAuthorContainer = false,
        toast = OneShot.empty()
    )

    /**
     * On success, only FileAttachmentModel attachments go into the name-to-MIME map, and toMap
     * keeps the last entry for a repeated name; for example, [a.pdf→application/pdf,
     * a.pdf→text/plain] yields a.pdf→text/plain. The author container shows only when the item's
     * status is PUBLISHED. The mapper's third argument is always passed as false.
     */
    override fun stateReducer(): NewsItemState.(Result) -> NewsItemState = { result ->
        when (result) {
            is NewsItemResult.LoadingFailed -> copy(isLoading = false, isError = true)
            is MessageDetailResult.Error -> copy(error = OneShot(result.error))
            is NewsItemResult.LoadingStarted -> copy(isLoading = true, isError = false)
            is NewsItemResult.LoadingFinished -> copy(isLoading = false)
            is NewsItemResult.LoadingSucceed -> copy(
                newsItem = uiMessageMapper.mapToNewsTileUiModel(
                    result.newsItem,
                    result.activeUserEid,
                    false,
                    result.translation,
                    result.featureToggle,
                    result.networkResponse,
                    result.pronounsList
                ),
                attachmentNameToMimeTypeMap = result.newsItem.attachments.filterIsInstance<FileAttachmentModel>()
                    .map { it.name to it.mimeType }
                    .toMap(),
                showAuthorContainer = result.newsItem.status == HasStatusModel.Status.PUBLISHED
            )
            is MessageDetailResult.Navigation -> copy(navigateTo = OneShot(result.navigateTo))
            is HtmlBodyResult.RequestStoragePermission ->
                copy(askForStoragePermission = OneShot(Unit))
            // Each report or block outcome becomes a one-shot snackbar, whose text comes from the
            // matching get…Text call made while reducing.
            MessageDetailResult.MessageReported -> copy(showSnackbar = OneShot(getReportMessageSuccessText()))
            MessageDetailResult.UserReported -> copy(showSnackbar = OneShot(getReportUserSuccessText()))
            MessageDetailResult.MessageBlocked -> copy(showSnackbar = OneShot(getBlockMessageSuccessText()))
            MessageDetailResult.UserBlocked -> copy(showSnackbar = OneShot(getBlockUserSuccessText()))
            // Duplication emits only a progress event and carries no message text.
            MessageDetailResult.MessageDuplicated -> copy(showDuplicationInProgress = OneShot(Unit))
            else -> {
                // Unknown results are reported to the logger instead of failing, and the state is
                // returned unchanged.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                copy()
            }
        }
    }

    /**
     * The delegate's translate runs first, and then the item is reloaded with withTranslation set
     * to true so that the new state carries the translation.
     */
    override fun translate(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.translate(networkEid, messageEid)
        loadNewsItem(networkEid, messageEid, true)
    }

    /**
     * The action is only posted here. isLoading and newsItem change later, when the matching
     * results come back through the reducer.
     */
    fun loadNewsItem(networkEid: String, newsEid: String, withTranslation: Boolean = false) {
        postAction(NewsItemAction.LoadDataAndRead(networkEid, newsEid, withTranslation))
    }
    /**
     * The acknowledgment is posted as an action like any other call; it leaves the state unchanged
     * until a result arrives.
     */
    fun acknowledgeRead(networkEid: String, messageEid: String) {
        postAction(NewsItemAction.AcknowledgeRead(networkEid, messageEid))
    }
}
