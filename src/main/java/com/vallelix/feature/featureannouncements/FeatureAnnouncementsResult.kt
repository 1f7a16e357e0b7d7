/*
 * Outcomes the interactor emits: slides ready to show, or a failure caught from either action
 * branch.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

sealed class FeatureAnnouncementsResult {
    data class DataLoaded(val slides: List<FeatureAnnouncementResponse.Slide>) : FeatureAnnouncementsResult()

    data class Error(val error: Throwable) : FeatureAnnouncementsResult()
}
