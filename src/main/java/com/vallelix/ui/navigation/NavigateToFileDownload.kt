/*
 * Download request that holds only an eid, unlike FileDownload, which holds the full model and
 * network.
 */
package com.vallelix.ui.navigation

data class NavigateToFileDownload(
    val eid: String
) : NavigateTo
