/*
 * Lists the destinations a screen can be routed to. Every case is a singleton except Files, which
 * carries a root folder eid, and being Parcelable lets any case travel in a Bundle.
 */
package com.vallelix.feature.moremenu.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Navigation : Parcelable {
    @Parcelize
    object Featured : Navigation()

    @Parcelize
    object People : Navigation()

    @Parcelize
    object BasicGroups : Navigation()

    @Parcelize
    object ExternalUserGroups : Navigation()

    @Parcelize
    object Events : Navigation()

    @Parcelize
    object About : Navigation()

    /**
     * Unlike the other cases, this one needs data: the eid of the folder to open first.
     */
    @Parcelize
    data class Files(val rootFolderEid: String) : Navigation()

    @Parcelize
    object Organization : Navigation()

    @Parcelize
    object Settings : Navigation()
}
