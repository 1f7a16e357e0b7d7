/*
 * Turns clicks in a message's HTML body into results. Actions move to the IO scheduler and are
 * published once, so the image-click and link-click branches share one upstream subscription and
 * their outputs are merged. Both branches switch to each new action, which cancels pending work
 * for the previous action of the same kind.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import javax.inject.Inject

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.PermissionNeeded
import com.vallelix.usecase.DownloadFileRxUseCase
import com.vallelix.usecase.GetNavigationFromUrlAndDownloadFileUseCase
import com.vallelix.util.Logger
import com.vallelix.util.concatWith
import com.vallelix.util.mapMaybe
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.InteractorDelegate
import com.vallelix.viewmodel.rx.Result
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler

class HtmlBodyInteractorDelegate @Inject constructor(
    private val messageRepository: MessageRepository,
    @IoScheduler private val ioScheduler: Scheduler,
    private val getNavigationFromUrlAndDownloadFileUseCase: GetNavigationFromUrlAndDownloadFileUseCase,
    private val downloadFileRxUseCase: DownloadFileRxUseCase,
    private val logger: Logger,
) : InteractorDelegate<HtmlBodyAction, Result> {
    override fun actionProcessor(): ObservableTransformer<in HtmlBodyAction, out Result> {
        return ObservableTransformer { actions ->
            actions.observeOn(ioScheduler).publish { shared ->
                Observable.merge(
                    listOf(
                        shared.ofType(HtmlBodyAction.ImageClicked::class.java).compose(imageLinkClickedProcessor),
                        shared.ofType(HtmlBodyAction.LinkClicked::class.java).compose(linkClickedProcessor)
                    )
                )
            }
        }
    }

    /**
     * Reads the first present value of the message with the action's eid and maps it to a
     * navigation to the images screen. When no image matches, the problem is reported and null is
     * returned instead of a result.
     */
    private val imageLinkClickedProcessor = ObservableTransformer<HtmlBodyAction.ImageClicked, Result> { actions ->
        actions.switchMapMaybe { action ->
            messageRepository.observeByEid(action.messageEid).filterSome().firstElement().mapMaybe<MessageDetailResult> { message ->
                val attachments = (message as HasAttachmentsModel).attachments
                val images = attachments.filterIsInstance<ImageModel>()
                // The clicked URL may be either the preview or the full image URL
                val position = images.indexOfFirst { it.previewUrlBig == action.url || it.url == action.url }
                // Names and URLs are filled in image order, so position indexes both lists. For
                // example, with three images where the clicked URL equals the second image's
                // previewUrlBig, position is 1 and the viewer opens at urls[1].
                val names = ArrayList<String>(images.size)
                val urls = ArrayList<String>(images.size)
                for (image in images) {
                    names.add(image.name)
                    urls.add(image.url)
                }
                // Position is -1 when no image's url or previewUrlBig equals the clicked URL,
                // including when the message has no image attachments.
                if (position != -1 && images.isNotEmpty()) {
                    MessageDetailResult.Navigation(NavigateToImagesScreen(urls, names, position))
                } else {
                    logger.report("Can't find matching ImageModel attachment. ImageModels found: ${images.size}, position: $position, attachments: ${attachments.size}")
                    null
                }
            }
        }
    }
    /**
     * Resolves the clicked URL into a navigation. Any error from resolving or downloading becomes
     * a single Error result, which ends only that action's inner stream.
     */
    private val linkClickedProcessor = ObservableTransformer<HtmlBodyAction.LinkClicked, Result> { actions ->
        actions.switchMap { action ->
            getNavigationFromUrlAndDownloadFileUseCase.execute(action.url).flatMap { navigational ->
                when (navigational) {
                    is FileDownload -> downloadFileRxUseCase.execute(
                        navigational.fileModel.fileUrl!!,
                        navigational.fileModel.filename,
                        navigational.fileModel.mimeType,
                        navigational.networkEid
                    ).toObservable<Result>().concatWith(Observable.just(HtmlBodyResult.FileDownloadStarted))
                    // A required storage permission yields a permission request result and no
                    // download. Any other navigation passes through wrapped.
                    PermissionNeeded -> Observable.just(HtmlBodyResult.RequestStoragePermission)
                    else -> Observable.just(MessageDetailResult.Navigation(navigational))
                }
            }.onErrorReturn { e -> MessageDetailResult.Error(e) }
        }
    }
}
