/*
 * Connects the attachment options screen to its interactor: startDownload posts a
 * StartFileDownload action, and the reducer folds each result into state as a fresh OneShot.
 */
package com.vallelix.feature.filepreview

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class AttachmentOptionsViewModel @Inject constructor(interactor: AttachmentOptionsInteractor) :
    CoViewModel<AttachmentOptionsAction, AttachmentOptionsResult, AttachmentOptionsState>(interactor) {

    override fun getDefaultState(): AttachmentOptionsState {
        return AttachmentOptionsState(
            downloadStarted = OneShot.empty(),
            error = OneShot.empty()
        )
    }

    override fun stateReducer(): (AttachmentOptionsState, AttachmentOptionsResult) -> AttachmentOptionsState =
        { prevState: AttachmentOptionsState, result: AttachmentOptionsResult ->
            when (result) {
                is AttachmentOptionsResult.DownloadStarted -> prevState.copy(downloadStarted = OneShot(Unit))
                is AttachmentOptionsResult.Error -> prevState.copy(error = OneShot(result.error))
            }
        }

    fun startDownload(
        fileName: String,
        url: String,
        mimeType: String
    ) {
        // Arguments go to StartFileDownload by position as fileName, url, mimeType, so its
        // constructor must keep that parameter order.
        postAction(AttachmentOptionsAction.StartFileDownload(fileName, url, mimeType))
    }
}
