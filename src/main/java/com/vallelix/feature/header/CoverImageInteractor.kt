/*
 * Turns a stream of header-image actions into a stream of results. Each action type is picked out
 * with filterIsInstance and mapped through flatMapLatest, and the branches are merged back into
 * one flow. Most actions map to a fixed result; crop, capture-start and cropper actions pass their
 * uri or file along; only upload calls the use case.
 */
package com.vallelix.feature.header

import com.vallelix.usecase.UploadHeaderBackgroundUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class CoverImageInteractor @Inject constructor(
    private val uploadHeaderBackgroundUseCase: UploadHeaderBackgroundUseCase
) : CoInteractor<HeaderImageAction, HeaderImageResults> {
    /**
     * flatMapLatest works per action type, so a new UploadHeaderImage cancels collection of an
     * earlier, unfinished upload flow, and its result is dropped. Results from different branches
     * interleave in arrival order.
     */
    override fun actionProcessor(action: Flow<HeaderImageAction>): Flow<HeaderImageResults> {
        return merge(
            action.filterIsInstance<HeaderImageAction.ShowImageSelectMenu>()
                .flatMapLatest { flowOf(HeaderImageResults.ShowHeaderImageMenu) },
            action.filterIsInstance<HeaderImageAction.CaptureImageScreen>()
                .flatMapLatest { flowOf(HeaderImageResults.OpenCaptureImageAttachment) },
            action.filterIsInstance<HeaderImageAction.SelectImageScreen>()
                .flatMapLatest { flowOf(HeaderImageResults.OpenSelectImageAttachment) },
            action.filterIsInstance<HeaderImageAction.ImageCaptureStarted>()
                .flatMapLatest { onImageCaptureStarted(it) },
            action.filterIsInstance<HeaderImageAction.ImageCaptureDone>()
                .flatMapLatest { flowOf(HeaderImageResults.ImageCaptureDone) },
            action.filterIsInstance<HeaderImageAction.UploadHeaderImage>()
                .flatMapLatest { uploadHeaderBackground(it) },
            action.filterIsInstance<HeaderImageAction.OpenImageCropper>()
                .flatMapLatest { openImageCropper(it) },
            action.filterIsInstance<HeaderImageAction.ImageCropDone>()
                .flatMapLatest { onImageCropped(it) },
            action.filterIsInstance<HeaderImageAction.DeleteHeaderImage>()
                .flatMapLatest { flowOf(HeaderImageResults.DeleteHeaderImage) },
        )
    }

    /**
     * Each of these three helpers returns a single-value flow that copies one field from the
     * action into the matching result.
     */
    internal fun onImageCropped(it: HeaderImageAction.ImageCropDone) =
        flowOf(HeaderImageResults.OnImageCropDone(it.uri))

    internal fun openImageCropper(it: HeaderImageAction.OpenImageCropper) =
        flowOf(HeaderImageResults.OpenImageCropper(it.uri))

    internal fun onImageCaptureStarted(it: HeaderImageAction.ImageCaptureStarted) =
        flowOf(HeaderImageResults.HeaderImageCaptureStarted(it.file))

    /**
     * The flow is cold, so uploadImage runs only once the flow is collected, and it emits exactly
     * one result. An exception from the use case ends the merged flow and all its other branches.
     */
    internal fun uploadHeaderBackground(image: HeaderImageAction.UploadHeaderImage): Flow<HeaderImageResults> = flow {
        emit(
            uploadHeaderBackgroundUseCase.uploadImage(
                image.networkEid,
                image.localAttachment,
                image.headerType
            )
        )
    }
}
