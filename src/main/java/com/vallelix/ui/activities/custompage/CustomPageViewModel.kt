/*
 * Holds the custom page screen state: it posts load requests as actions to CustomPageInteractor
 * and reduces the results into PageState. Image and link clicks go to the HTML body delegate,
 * which posts its own actions back through this view model once init has wired it up.
 */
package com.vallelix.ui.activities.custompage

import javax.inject.Inject

import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyResult
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

class CustomPageViewModel @Inject constructor(
    interactor: CustomPageInteractor,
    private val htmlBodyViewModelDelegate: HtmlBodyViewModelDelegate.Impl,
    private val logger: Logger,
) : CoViewModel<Action, Result, PageState>(interactor), HtmlBodyViewModelDelegate {

    init {
        // The delegate posts actions through this reference. Without it, its actions never reach
        // the interactor's action stream.
        htmlBodyViewModelDelegate.postAction = ::postAction
    }

    /**
     * The start state has empty text fields, an empty attachment map and list, and three OneShots
     * that have not fired.
     */
    override fun getDefaultState() =
        PageState("", "", "", emptyMap(), OneShot.empty(), OneShot.empty(), OneShot.empty(), emptyList())

    /**
     * PageLoaded replaces the whole state, so pending one-shot events are cleared. Its map keys
     * file attachments by name to their mime type, and with duplicate names associate keeps the
     * last one. The other handled results keep the loaded content and only set one event.
     */
    override fun stateReducer(): (PageState, Result) -> PageState =
        { prevState, result ->
            when (result) {
                is PageResult.PageLoaded -> PageState(
                    result.body,
                    result.icon,
                    result.title,
                    result.pageModel.attachments.filterIsInstance(FileAttachmentModel::class.java)
                        .associate { it.name to it.mimeType },
                    OneShot.empty(),
                    OneShot.empty(),
                    OneShot.empty(),
                    result.pageModel.attachments,
                )

                is PageResult.PageLoadingError -> prevState.copy(
                    error = OneShot(result.error),
                )

                is HtmlBodyResult.RequestStoragePermission -> prevState.copy(
                    askForStoragePermission = OneShot(Unit),
                )

                is MessageDetailResult.Navigation -> prevState.copy(navigateTo = OneShot(result.navigateTo))
                else -> {
                    // Unknown results are reported rather than thrown, and the state stays as it
                    // was.
                    logger.report("Unhandled result: ${result.javaClass.simpleName}")
                    prevState.copy()
                }
            }
        }

    override fun onImageClicked(networkEid: String, messageEid: String, imageUrl: String) =
        htmlBodyViewModelDelegate.onImageClicked(networkEid, messageEid, imageUrl)

    override fun onLinkClicked(networkEid: String, url: String) = htmlBodyViewModelDelegate.onLinkClicked(networkEid, url)

    /**
     * Calling this again during a load restarts the load, because the interactor drops the earlier
     * one.
     */
    fun loadDynamicPage(networkEid: String, pageRequest: PageRequest) {
        postAction(PageAction.LoadDynamicPage(networkEid, pageRequest))
    }
}
