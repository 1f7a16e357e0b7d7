/*
 * Checks whether the URL is internal and passes the stored access token only in that case, then
 * enqueues a download through FileUtils. The check runs when the Completable is subscribed, so an
 * exception from it is emitted as an error. The Completable completes once the download is
 * enqueued, and the enqueue result is discarded.
 */
package com.vallelix.usecase

import android.content.Context
import com.vallelix.util.FileUtils
import com.vallelix.util.SharedStorageUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class DownloadFileRxUseCase @Inject constructor(
    private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils,
    private val checkIsInternalUrlUseCase: CheckIsInternalUrlUseCase,
) {
    fun execute(url: String, fileName: String, mimeType: String, networkEid: String): Completable {
        return Single.fromCallable { checkIsInternalUrlUseCase.execute(url, networkEid) }
            .map { isInternalUrl ->
                val accessToken = if (isInternalUrl) sharedStorageUtils.validAccessToken else null

                FileUtils.enqueueDownload(context, accessToken, url, fileName, mimeType, isInternalUrl, false)
            }
            .ignoreElement()
    }
}
