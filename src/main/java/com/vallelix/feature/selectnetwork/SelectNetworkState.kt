/*
 * Holds the network-selection UI state as OneShot fields, two of which wrap whole result variants.
 * Each construction, copy() included, creates a new UiStateWithIdDelegate for the identity, and
 * data-class equality ignores that delegate.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.feature.selectnetwork.SelectNetworkResults.OnCheckNetworkInvite
import com.vallelix.feature.selectnetwork.SelectNetworkResults.OnCheckPrimaryEmailRequired
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class SelectNetworkState(
    val onCheckEmailRequired: OneShot<OnCheckPrimaryEmailRequired>,
    val onCheckNetworkInvite: OneShot<OnCheckNetworkInvite>,
    val nextNavigation: OneShot<NavigationFromSelectNetwork>,
    val noNetworkAvailable: OneShot<Unit>,
    val error: OneShot<Throwable>,
    val isLoading: OneShot<Boolean>
) :
    UiStateWithId by UiStateWithIdDelegate()
