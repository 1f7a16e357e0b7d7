/*
 * Turns a URL into a navigation target for the currently active network. It takes the first active
 * network and parses the URL. For file links it checks the write-storage permission and then
 * fetches the file as a FileDownload, or emits PermissionNeeded when the permission is denied.
 * Other URL types are converted directly, using the network's root folder.
 */
package com.vallelix.usecase

import android.Manifest
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.PermissionNeeded
import com.vallelix.ui.navigation.toNavigation
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable
import javax.inject.Inject

class GetNavigationFromUrlAndDownloadFileUseCase @Inject constructor(
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val networkRepositoryRx: NetworkRepositoryRx,
    private val getFileUseCase: GetFileUseCase,
    private val checkPermissionsUseCase: CheckPermissionsUseCase
) {
    fun execute(url: String): Observable<NavigateTo> {
        // firstOrError takes only the current network, and the result errors if the stream
        // completes without emitting one.
        return networkRepositoryRx.observeActiveNetwork()
            .firstOrError()
            .flatMapObservable { network ->
                parseUrlForNavigationUseCase
                    .execute(url)
                    .flatMap {
                        // The network's eid and the parsed file eid are passed in that order, as
                        // networkId and eid.
                        when (it) {
                            is UrlType.File -> handleFileObservable(network.eid, it.eid)
                            else -> Observable.just(it.toNavigation(folderEid = network.rootFolderEid))
                        }
                    }
            }
    }

    private val handleFileObservable: (String, String) -> Observable<NavigateTo> =
        { networkId, eid ->
            checkPermissionsUseCase.execute(Manifest.permission.WRITE_EXTERNAL_STORAGE).asObservable().flatMap {
                // The permission is checked for every file link, and a denial emits a single
                // PermissionNeeded with no download.
                if (it) {
                    getFileUseCase
                        .execute(networkId, eid)
                        .toObservable()
                        .map { fileModel ->
                            FileDownload(
                                fileModel = fileModel,
                                networkEid = networkId
                            )
                        }
                } else {
                    Observable.just(PermissionNeeded)
                }
            }
        }
}
