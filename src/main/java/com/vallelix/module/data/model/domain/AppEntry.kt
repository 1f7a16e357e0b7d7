/*
 * App launch target that is Serializable; appType selects internal web, external web or an
 * external Android app.
 */
package com.vallelix.module.data.model.domain

import java.io.Serializable

data class AppEntry(
    val appId: String,
    val externalUrl: String?,
    val fallbackUrl: String?,
    val appType: AppType
) : Serializable {
    enum class AppType { INTERNAL_WEB, EXTERNAL_WEB, EXTERNAL_ANDROID }
}
