/*
 * Actions for the featured screen: loading or subscribing to a network's data with an optional
 * group, opening a link, and previewing a file.
 */
package com.vallelix.viewmodel.featured

@Suppress("WeakerAccess")
sealed class FeaturedAction {
    data class LoadData(val network: String, val group: String?) : FeaturedAction()
    data class SubscribeToData(val network: String, val group: String?) : FeaturedAction()
    data class OpenLink(val url: String) : FeaturedAction()

    data class PreviewFile(
        val url: String?,
        val fileName: String,
        val mimeType: String,
        val networkEid: String
    ) : FeaturedAction()
}
