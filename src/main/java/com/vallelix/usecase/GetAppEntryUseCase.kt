/*
 * Resolves the best entry of an application in a network and wraps it in an ApplicationModel
 * together with the app's local name.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.ApiJsonResponseParsers
import com.vallelix.api.webservice.AppsService
import com.vallelix.module.data.model.domain.ApplicationModel
import com.vallelix.storage.IDBHandler

class GetAppEntryUseCase @Inject constructor(
    private val appsService: AppsService,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(networkEid: String, appEid: String): ApplicationModel? {
        // The local database is checked first, and the app service is queried only when the
        // database has no such app.
        val application = dbHandler.getNetworkAppById(networkEid, appEid)
            ?: appsService.getApp(networkEid, appEid)
        val appName = application.localName.orEmpty()

        // A null or empty entries list yields null rather than an ApplicationModel.
        return application.entries?.ifEmpty { null }
            ?.let { ApiJsonResponseParsers.getBestAppEntry(it, false) }
            ?.let { ApplicationModel(appEid, it, appName) }
    }
}
