/*
 * Builds the success result of a poll subscription by joining the loaded poll, the active account
 * and optional feature toggle, network and pronoun data into one PollResult.LoadingSucceed.
 */
package com.vallelix.feature.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

internal class PollInteractorSubscribeToPollClosure : suspend (
    PollModel,
    UserModel,
    FeatureToggleModel?,
    NetworkResponse?,
    List<PronounsResponse.Options>?
) -> PollResult.LoadingSucceed {
    /**
     * Only the account's eid is taken from UserModel; the other four inputs go into the result as
     * given, nulls included, so consumers must handle absent toggle, network and pronoun data.
     */
    override suspend fun invoke(
        poll: PollModel,
        activeAccount: UserModel,
        featureToggleModel: FeatureToggleModel?,
        networkResponse: NetworkResponse?,
        pronounsList: List<PronounsResponse.Options>?
    ) = PollResult.LoadingSucceed(
        poll = poll,
        activeUserEid = activeAccount.eid,
        pronounsList = pronounsList,
        networkResponse = networkResponse,
        featureToggleModel = featureToggleModel
    )
}
