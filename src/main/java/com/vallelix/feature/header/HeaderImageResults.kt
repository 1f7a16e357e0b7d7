/*
 * Sealed Result hierarchy that runs parallel to most HeaderImageAction cases, though
 * ReadingImageFileError has no matching result here. The upload outcome splits into a done case
 * with a nullable eid and an error case with a nullable Throwable.
 */
package com.vallelix.feature.header

import com.vallelix.viewmodel.rx.Result
import java.io.File

/**
 * The type argument is this same class, because CoverImageResults aliases it.
 */
sealed class HeaderImageResults : Result, PartialInteractorState<CoverImageResults> {
    object ShowHeaderImageMenu : HeaderImageResults()
    object OpenCaptureImageAttachment : HeaderImageResults()
    object OpenSelectImageAttachment : HeaderImageResults()
    data class HeaderImageCaptureStarted(val file: File?) : HeaderImageResults()
    object ImageCaptureDone : HeaderImageResults()
    data class OpenImageCropper(val uri: String) : HeaderImageResults()
    data class OnImageCropDone(val uri: String) : HeaderImageResults()
    data class UploadHeaderImageDone(val eid: String?) : HeaderImageResults()
    data class UploadHeaderImageError(val error: Throwable?) : HeaderImageResults()
    object DeleteHeaderImage : HeaderImageResults()
}

/** The cover image interactor's results go by this name in its flatMapLatest closures. */
typealias CoverImageResults = HeaderImageResults
