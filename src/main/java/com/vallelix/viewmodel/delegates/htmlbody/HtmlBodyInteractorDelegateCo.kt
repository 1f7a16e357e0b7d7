/*
 * Turns click actions from a message's HTML body into navigation results. Image clicks read the
 * message once, find the clicked image among its image attachments and emit navigation to the
 * images screen. Link clicks go through the download use case, and each navigation it returns
 * becomes a file preview, a storage permission request or plain navigation. An image that cannot
 * be matched, or a link that fails, is reported to the logger and emits nothing.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import javax.inject.Inject

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.PermissionNeeded
import com.vallelix.usecase.GetNavigationFromUrlAndDownloadFileUseCaseCo
import com.vallelix.util.Logger
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take

class HtmlBodyInteractorDelegateCo @Inject constructor(
    private val messageRepository: MessageRepository,
    private val getNavigationFromUrlAndDownloadFileUseCase: GetNavigationFromUrlAndDownloadFileUseCaseCo,
    private val logger: Logger
) : CoInteractorDelegate<HtmlBodyAction, Result> {

    /**
     * Each click type gets its own stream: flatMapLatest cancels a pending lookup when a newer
     * click of the same type arrives, while image and link clicks never cancel each other.
     */
    override fun actionProcessor(action: Flow<HtmlBodyAction>) = merge(
        action.filterIsInstance<HtmlBodyAction.ImageClicked>().flatMapLatest(::imageLinkClicked),
        action.filterIsInstance<HtmlBodyAction.LinkClicked>().flatMapLatest(::linkClicked)
    )

    private fun imageLinkClicked(action: HtmlBodyAction.ImageClicked): Flow<Result> {
        // take(1) uses only the first message that passes filterSome, so the stream finishes after
        // one result instead of following later updates to the message.
        return messageRepository.getMessageByEidFlow(action.messageEid)
            .filterSome()
            .take(1)
            .map { message ->
                val attachments = (message as? HasAttachmentsModel)?.attachments.orEmpty()
                // The index counts only image attachments, so it lines up with imageUrls built
                // from the same filtered list: for attachments [file, imageA, imageB] where the
                // clicked URL equals imageB's small preview, the index is 1.
                val imageIndex = attachments
                    .filterIsInstance<ImageModel>()
                    .indexOfFirst { attachment ->
                        attachment.previewUrlBig == action.url ||
                            attachment.previewUrlSmall == action.url ||
                            attachment.previewUrlAttachment == action.url ||
                            attachment.url == action.url
                    }
                val imageAttachments = attachments.filterIsInstance<ImageModel>()
                val attachmentNames = imageAttachments.map { it.name }
                val imageUrls = imageAttachments.map { it.url }

                // indexOfFirst gives -1 when no URL matches; a message with no attachments yields
                // -1 and an empty name list, so it is logged and emits nothing.
                if (imageIndex != -1 && attachmentNames.isNotEmpty()) {
                    MessageDetailResult.Navigation(NavigateToImagesScreen(imageUrls, attachmentNames, imageIndex))
                } else {
                    ("Can't find matching ImageModel attachment. ImageModels found: " +
                        "${attachmentNames.size}, position: $imageIndex, attachments: ${attachments.size}")
                        .also { logger.report(it) }
                    // Null results are dropped by filterNotNull, so an unmatched click completes
                    // the flow without emitting.
                    null
                }
            }.filterNotNull()
    }

    private fun linkClicked(action: HtmlBodyAction.LinkClicked): Flow<Result> =
        getNavigationFromUrlAndDownloadFileUseCase
            .execute(action.url)
            .map { navigation ->
                when {
                    navigation is FileDownload -> {
                        // A file download without a URL throws here; the catch below swallows the
                        // error without emitting anything.
                        val fileUrl =
                            navigation.fileModel.fileUrl ?: throw RuntimeException("File url is null")
                        MessageDetailResult.Navigation(
                            NavigateToFilePreview(
                                fileUrl = fileUrl,
                                fileName = navigation.fileModel.filename,
                                mimeType = navigation.fileModel.mimeType,
                                networkEid = navigation.networkEid
                            )
                        )
                    }

                    // PermissionNeeded is compared by equality and turned into a permission
                    // request, not a navigation.
                    navigation == PermissionNeeded -> HtmlBodyResult.RequestStoragePermission

                    else -> MessageDetailResult.Navigation(navigation)
                }
            }
            .catch { error ->
                // Errors end the stream silently; they are only logged.
                logger.report(error.message, error)
            }
}
