/*
 * Turns screen calls into GroupsListAction values posted to the CoViewModel base built around the
 * interactor. Results flow back through the stateReducer closure into GroupsListState. A full load
 * posts LoadData followed by LoadMore at offset 0, while paging and membership changes each post a
 * single action.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.dagger.SingleThreadScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Inject

class GroupsListViewModel @Inject constructor(
    interactor: GroupsListInteractor,
    @UiScheduler uiScheduler: Scheduler,
    @SingleThreadScheduler reduceScheduler: Scheduler,
) : CoViewModel<GroupsListAction, GroupsListResult, GroupsListState>(
    interactor
) {

    /**
     * Only read and set by initGroups, and it stays true for the object's lifetime.
     */
    private var isInited = false

    /**
     * Starts with no items, not loading, not on the last page, and empty one-shots.
     */
    override fun getDefaultState(): GroupsListState = GroupsListState(
        emptyList(),
        false,
        false,
        OneShot.empty(),
        OneShot.empty()
    )

    override fun stateReducer(): (GroupsListState, GroupsListResult) -> GroupsListState =
        GroupsListViewModelStateReducerClosure

    fun initGroups(networkEid: String, parentEid: String?, groupsType: GroupsCollectionType, refresh: Boolean) {
        // Only the first call loads, so later calls with a different network, parent or type are
        // ignored.
        if (!isInited) {
            loadGroups(networkEid, parentEid, groupsType, refresh)
        }
        isInited = true
    }

    fun loadGroups(networkEid: String, parentEid: String?, groupsType: GroupsCollectionType, refresh: Boolean, search: String = "") {
        // LoadData is posted before LoadMore, so the two actions reach the base class in that
        // order.
        postAction(GroupsListAction.LoadData(networkEid, parentEid, groupsType))
        // Offset 0 restarts paging from the top and carries the caller's refresh flag and search
        // text.
        postAction(GroupsListAction.LoadMore(networkEid, parentEid, groupsType, 0, refresh, search))
    }

    /**
     * The caller supplies the offset, for example the current item count.
     */
    fun loadMore(networkEid: String, parentEid: String?, groupsType: GroupsCollectionType, offset: Int, refresh: Boolean, search: String = "") {
        postAction(GroupsListAction.LoadMore(networkEid, parentEid, groupsType, offset, refresh, search))
    }

    /**
     * Only the group's eid and groupType are sent, not the whole UI model.
     */
    fun leaveGroup(networkEid: String, group: GroupItemUiModel) {
        postAction(GroupsListAction.LeaveGroup(networkEid, group.eid, group.groupType))
    }

    fun joinGroup(networkEid: String, group: GroupItemUiModel) {
        postAction(GroupsListAction.JoinGroup(networkEid, group.eid, group.groupType))
    }
}
