/*
 * Screen state holding the slides to page through and an error wrapped in OneShot; the UI-state
 * identity is delegated to UiStateWithIdDelegate.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class FeatureAnnouncementsState(
    val slides: List<FeatureAnnouncementResponse.Slide>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
