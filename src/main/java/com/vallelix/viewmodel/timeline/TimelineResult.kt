/*
 * Defines the results a timeline action can produce: loading started, finished, failed or
 * succeeded, the compose options, a restriction that blocks the timeline, and whether search is
 * enabled.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.usecase.ComposeOption
import com.vallelix.viewmodel.rx.Result

sealed class TimelineResult : Result {
    object LoadingStarted : TimelineResult()
    object LoadingFinished : TimelineResult()
    data class LoadingFailed(val throwable: Throwable) : TimelineResult()
    /**
     * Holds what a successful load yields: the messages and the pinned messages, the active user
     * id, the group if there is one, the feature toggles, the network data, and the pronoun
     * options, which may be null.
     */
    data class LoadingSucceed(
        val items: List<MessageModel>,
        val pinnedItems: List<MessageModel>,
        val activeUserEid: String?,
        val group: GroupModel?,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val pronounsList: List<PronounsResponse.Options>?
    ) : TimelineResult()
    data class ComposeOptions(val composeOptions: List<ComposeOption>) : TimelineResult()
    /**
     * Gives the reason the timeline may not be shown, for example AnonymizedProfile.
     */
    data class TimelineRestricted(val restriction: TimelineRestriction) : TimelineResult()
    data class SearchEnabledResult(val isSearchEnabled: Boolean) : TimelineResult()
}
