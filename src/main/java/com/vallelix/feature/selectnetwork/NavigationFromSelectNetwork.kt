/*
 * Closed set of destinations the select-network flow can route to, so a when over it can be
 * exhaustive without an else branch.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.feature.activation.ActivateAccountUIModel

sealed class NavigationFromSelectNetwork {

    /**
     * Of the three fields, only networkThumbnail may be null.
     */
    data class ConfirmEmail(
        val networkEid: String,
        val networkName: String,
        val networkThumbnail: String?
    ) : NavigationFromSelectNetwork()

    object TimeLine : NavigationFromSelectNetwork()

    data class ActivateAccount(val accountDataModel: ActivateAccountUIModel) : NavigationFromSelectNetwork()
}
