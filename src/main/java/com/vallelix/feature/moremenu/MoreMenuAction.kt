/*
 * Actions the more-menu screen can raise; most carry the eid of the network they apply to.
 */
package com.vallelix.feature.moremenu

sealed class MoreMenuAction {
    data class Subscribe(val networkEid: String) : MoreMenuAction()

    data class RefreshMenu(val networkEid: String) : MoreMenuAction()
    object OpenProfileScreen : MoreMenuAction()

    data class PreviewFile(val networkEid: String, val fileEid: String) : MoreMenuAction()
}
