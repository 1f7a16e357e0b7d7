/*
 * Copies a content URI into the downloads directory through FileUtils, running the copy on the
 * injected IO dispatcher so that callers can suspend instead of blocking their thread.
 */
package com.vallelix.util

import android.content.Context
import android.net.Uri
import com.vallelix.dagger.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FileHelper @Inject constructor(
    private val applicationContext: Context,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun copyFileToDownloads(
        fileName: String,
        contentUri: Uri
    ): String? {
        return withContext(ioDispatcher) {
            FileUtils.copyFileToDownloadsDir(applicationContext, fileName, contentUri)
        }
    }
}
