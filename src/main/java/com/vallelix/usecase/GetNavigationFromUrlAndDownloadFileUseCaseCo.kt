/*
 * Turns a URL into a navigation target for the active network. File links become a download only
 * once write-storage permission is granted. Only the first active-network value is read, and its
 * eid and the URL go to the parser together with the file handler as a callback.
 */
package com.vallelix.usecase

import android.Manifest
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.PermissionNeeded
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class GetNavigationFromUrlAndDownloadFileUseCaseCo @Inject constructor(
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val networkRepositoryRx: NetworkRepositoryCo,
    private val getFileUseCase: GetFileUseCaseCo,
    private val checkPermissionsUseCase: CheckPermissionsUseCase
) {

    /**
     * A false permission result emits PermissionNeeded. Otherwise each fetched file is wrapped in
     * FileDownload with the network eid, and a new permission emission cancels a download still in
     * progress.
     */
    private val handleFileObservable: (String, String) -> Flow<NavigateTo> = { networkEid, fileEid ->
        checkPermissionsUseCase
            .execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .flatMapLatest { if (it) getFileUseCase.execute(networkEid, fileEid).map { file -> FileDownload(file, networkEid) } else flowOf(PermissionNeeded) }
    }

    fun execute(url: String): Flow<NavigateTo> {
        return networkRepositoryRx.getActiveNetworkFlow()
            .take(1)
            .flatMapLatest { networkResponse ->
                parseUrlForNavigationUseCase
                    .execute(networkResponse.eid, url, handleFileObservable)
            }
    }
}
