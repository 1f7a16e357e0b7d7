/*
 * Turns StartFileDownload actions into download results. Each action runs the download use case
 * with its URL, file name and MIME type plus the stored networkEid. It then reports
 * DownloadStarted, or Error if any step throws. Other action types are dropped.
 */
package com.vallelix.feature.filepreview

import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class AttachmentOptionsInteractor @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils,
    private val downloadFileUseCase: DownloadFileUseCaseCo
) : CoInteractor<AttachmentOptionsAction, AttachmentOptionsResult> {

    /**
     * flatMapMerge runs each download in its own inner flow, so requests can overlap and their
     * results arrive in completion order.
     */
    override fun actionProcessor(action: Flow<AttachmentOptionsAction>): Flow<AttachmentOptionsResult> =
        merge(
            action.filterIsInstance<AttachmentOptionsAction.StartFileDownload>()
                .flatMapMerge { downloadFile(it) }
        )

    private fun downloadFile(action: AttachmentOptionsAction.StartFileDownload): Flow<AttachmentOptionsResult> =
        flow<AttachmentOptionsResult> {
            // A null networkEid throws before execute runs; the catch below turns that, like any
            // failure of execute, into Error.
            downloadFileUseCase.execute(
                action.url,
                action.fileName,
                action.mimeType,
                sharedStorageUtils.networkEid!!
            )
            emit(AttachmentOptionsResult.DownloadStarted)
        }
            .catch { error -> emit(AttachmentOptionsResult.Error(error)) }
}
