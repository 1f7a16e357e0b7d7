package com.vallelix.usecase

import android.Manifest
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take

class GetNavigationFromUrlAndDownloadFileUseCaseCo(
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val networkRepositoryRx: NetworkRepositoryCo,
    private val getFileUseCase: GetFileUseCaseCo,
    private val checkPermissionsUseCase: CheckPermissionsUseCase
) {

    /**
     * Storage write permission is checked before the file is fetched; a new permission result
     * cancels any fetch still running from the previous one.
     */
    private val handleFileObservable: (String, String) -> Flow<NavigateTo> = { networkEid, fileEid ->
        checkPermissionsUseCase
            .execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .flatMapLatest { getFileUseCase.execute(networkEid, fileEid, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
    }

    fun execute(url: String): Flow<NavigateTo> {
        // Only the current active network is used, so later network switches do not restart the
        // navigation.
        return networkRepositoryRx.activeNetworkFlow
            .take(1)
            .flatMapLatest { networkResponse ->
                parseUrlForNavigationUseCase
                    .execute(networkResponse.eid, url, handleFileObservable)
            }
    }
}
