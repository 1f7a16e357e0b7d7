/*
 * Builds the successful timeline result once newer messages, older messages, user, group and
 * network response have all been loaded. It is a suspend function object: the feature toggles and
 * pronoun options are fixed at construction, and the five loaded values arrive per call. The user
 * is reduced to its eid, and the optional group is unwrapped.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

/**
 * Combines the loaded messages, user, group and network into a successful loading result.
 */
internal class TimelineInteractorDataWithPermissionClosure1x1(
    private val featureToggle: FeatureToggleModel,
    private val pronounsList: List<PronounsResponse.Options>
) : suspend (
    List<MessageModel>,
    List<MessageModel>,
    Optional<UserModel>,
    Optional<GroupModel>,
    NetworkResponse
) -> TimelineResult.LoadingSucceed {
    /**
     * An absent user gives a null eid and an absent group gives a null group, so the result is
     * still a success. Arguments go to LoadingSucceed positionally, so their order must match its
     * constructor.
     */
    override suspend fun invoke(
        newerMessages: List<MessageModel>,
        olderMessages: List<MessageModel>,
        user: Optional<UserModel>,
        group: Optional<GroupModel>,
        network: NetworkResponse
    ): TimelineResult.LoadingSucceed = TimelineResult.LoadingSucceed(
        newerMessages,
        olderMessages,
        user.toNullable()?.eid,
        group.toNullable(),
        featureToggle,
        network,
        pronounsList
    )
}
