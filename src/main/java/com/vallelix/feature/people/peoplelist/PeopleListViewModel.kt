/*
 * Posts PeopleListAction values from public calls and folds each PeopleListResult into
 * PeopleListState; a call changes no state directly, only the results that follow it do.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class PeopleListViewModel @Inject constructor(
    interactor: PeopleListInteractor
) : CoViewModel<PeopleListAction, PeopleListResult, PeopleListState>(interactor) {

    /**
     * Starts with no group, an empty error, non-enterprise and the default-recipient filter.
     */
    override fun getDefaultState() = PeopleListState(null, OneShot.empty(), false, PeopleFilterType.DefaultRecipient)

    /**
     * Each branch copies only the fields its result touches: a loaded group with eid "g1" gives
     * filter Group("g1"), DefaultRecipientSuccessful sets the group but keeps filter
     * DefaultRecipient, and LoadFilterAllPeople clears the group.
     */
    override fun stateReducer(): (PeopleListState, PeopleListResult) -> PeopleListState = { prevState, result ->
        when (result) {
            is PeopleListResult.LoadFilterGroupSuccessful ->
                prevState.copy(
                    filterGroup = result.groupModel,
                    peopleFilterType = PeopleFilterType.Group(result.groupModel.eid)
                )
            is PeopleListResult.SetNetworkSubscriptionType -> prevState.copy(isEnterprise = result.isEnterprise)
            is PeopleListResult.LoadFilterAllPeople -> prevState.copy(
                filterGroup = null,
                peopleFilterType = PeopleFilterType.AllPeople
            )
            is PeopleListResult.Error -> prevState.copy(error = OneShot(result.error))
            is PeopleListResult.DefaultRecipientSuccessful ->
                prevState.copy(
                    filterGroup = result.groupModel,
                    peopleFilterType = PeopleFilterType.DefaultRecipient
                )
        }
    }

    fun loadFilteredGroup(peopleFilterType: PeopleFilterType.Group) {
        // Only the groupId is sent, and the Group filter in state is rebuilt later from the loaded
        // model's eid.
        postAction(PeopleListAction.LoadFilterGroup(peopleFilterType.groupId))
    }

    fun getNetworkSubscription() {
        postAction(PeopleListAction.GetNetworkSubscriptionType)
    }

    fun loadAllPeople() {
        postAction(PeopleListAction.LoadAllPeople)
    }

    fun loadDefaultRecipient(networkEid: String) {
        postAction(PeopleListAction.GetDefaultRecipient(networkEid))
    }
}
