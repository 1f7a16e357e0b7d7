/*
 * Closed set of outcomes that PeopleListViewModel's reducer folds into PeopleListState, so its
 * when needs no else branch.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel

sealed class PeopleListResult {
    data class LoadFilterGroupSuccessful(val groupModel: GroupModel) : PeopleListResult()

    data class SetNetworkSubscriptionType(val isEnterprise: Boolean) : PeopleListResult()

    /**
     * Carries no data, so a single object serves every emission.
     */
    object LoadFilterAllPeople : PeopleListResult()

    data class Error(val error: Throwable) : PeopleListResult()

    data class DefaultRecipientSuccessful(val groupModel: GroupModel) : PeopleListResult()
}
