/*
 * Builds a successful result with both message lists empty and no user eid. Only the group,
 * feature toggles, network response and pronoun options are filled in.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

/**
 * Builds a successful loading result that carries no messages.
 */
internal class TimelineInteractorSubscribeToDataClosure1x1x1 : suspend (
    Optional<GroupModel>,
    FeatureToggleModel,
    NetworkResponse,
    List<PronounsResponse.Options>
) -> TimelineResult.LoadingSucceed {
    /**
     * For example, passing None as the group yields a result whose group, user eid and messages
     * are all empty or null.
     */
    override suspend fun invoke(
        optGroup: Optional<GroupModel>,
        featureToggle: FeatureToggleModel,
        network: NetworkResponse,
        pronounsList: List<PronounsResponse.Options>
    ): TimelineResult.LoadingSucceed = TimelineResult.LoadingSucceed(
        emptyList(),
        emptyList(),
        null,
        optGroup.toNullable(),
        featureToggle,
        network,
        pronounsList
    )
}
