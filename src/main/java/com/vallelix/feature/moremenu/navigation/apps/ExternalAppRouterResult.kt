/*
 * Outcomes of an app lookup: the loaded app with the network eid it was fetched for, or the thrown
 * error.
 */
package com.vallelix.feature.moremenu.navigation.apps

import com.vallelix.module.data.model.domain.ApplicationModel

sealed class ExternalAppRouterResult {
    data class AppLoaded(val networkEid: String, val app: ApplicationModel) : ExternalAppRouterResult()
    data class Error(val error: Throwable) : ExternalAppRouterResult()
}
