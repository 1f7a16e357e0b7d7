/*
 * Navigation request for the file list rooted at the given folder eid.
 */
package com.vallelix.ui.navigation

data class NavigateToFileList(
    val rootFolderEid: String
) : NavigateTo
