/*
 * Defines the results NewFeaturesInteractor emits: loading start and end, whether more pages
 * exist, failures, and loaded announcement lists.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

sealed class NewFeaturesResult {
    object LoadingStarted : NewFeaturesResult()

    object LoadingFinished : NewFeaturesResult()

    data class HasMoreChanged(
        val hasMore: Boolean,
    ) : NewFeaturesResult()

    /**
     * Raised by a failed page load or toggle update; the result stream continues after it.
     */
    data class Error(val error: Throwable) : NewFeaturesResult()

    data class DataLoaded(
        val announcements: List<FeatureAnnouncementResponse>,
    ) : NewFeaturesResult()
}
