/*
 * Decides whether the URL belongs to the given network, fetches a valid access token only in that
 * case, and passes the URL, file name, MIME type, internal flag and Wi-Fi preference to
 * FileUtils.enqueueDownload, returning its Long result.
 */
package com.vallelix.usecase

import android.content.Context
import com.vallelix.util.FileUtils
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

/**
 * Enqueues a file download; an access token is only passed along for internal URLs.
 */
class DownloadFileUseCaseCo @Inject constructor(
  private val context: Context,
  private val sharedStorageUtils: SharedStorageUtils,
  private val checkIsInternalUrlUseCase: CheckIsInternalUrlUseCase
) {
    fun execute(
        url: String,
        fileName: String,
        mimeType: String,
        networkEid: String,
        onlyWifi: Boolean = false
    ): Long {
        val isInternalUrl = checkIsInternalUrlUseCase.execute(url, networkEid)
        val token = if (isInternalUrl) {
            sharedStorageUtils.getValidAccessToken()
        } else {
            null
        }

        // For an external URL the call receives a null token together with isInternalUrl false.
        // onlyWifi is false when callers omit it.
        return FileUtils.enqueueDownload(
            context,
            token,
            url,
            fileName,
            mimeType,
            isInternalUrl,
            onlyWifi
        )
    }
}
