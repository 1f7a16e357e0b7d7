/*
 * Lists the results the featured screen's flows emit. These cover the loading lifecycle, the
 * loaded links, URL navigation outcomes and file preview or download failure.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.module.data.model.domain.LinkModel

sealed class FeaturedResult {
    data class LoadingFailed(val throwable: Throwable) : FeaturedResult()
    /**
     * Markers with no payload are objects, so each is one shared instance compared by identity.
     */
    object LoadingStarted : FeaturedResult()
    object LoadingFinished : FeaturedResult()
    data class LoadingSucceed(val links: List<LinkModel>) : FeaturedResult()
    data class OpenUrl(val uri: String) : FeaturedResult()
    data class NotValidUrl(val uri: String) : FeaturedResult()
    data class OpenFilePreview(
        val fileUrl: String,
        val fileName: String,
        val mimeType: String,
        val networkEid: String
    ) : FeaturedResult()
    data class FileDownloadFailed(val throwable: Throwable) : FeaturedResult()
}
