/*
 * Loads one page of child groups for the action's parent and reports progress as results:
 * LoadingStarted, then HasMore, then LoadingFinished. The collection type and parent eid come
 * either from a root-group eid or from the stored parent group.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.extensions.filterSome
import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.GroupMetaModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class LoadGroupsFlow(private val action: GroupSelectionAction.LoadGroups, private val interactor: GroupSelectionForPeopleFilterInteractor) {
  suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>) {
    collector.emit(GroupSelectionResult.LoadingStarted)

    // A root group has no stored parent group; its collection type comes from the eid alone.
    val (collectionType, parentEid) = if (RootGroupEid.parse(action.parentGroupEid) != null) {
      interactor.getGroupCollectionTypeForRootGroup(action.parentGroupEid) to null
    } else {
      // first() suspends until the filtered flow yields a group and throws NoSuchElementException
      // if it completes without one.
      val parentGroup = interactor.groupRepository.getGroupFlow(action.parentGroupEid).filterSome().first()
      interactor.getGroupCollectionType(parentGroup.groupType) to parentGroup.eid
    }

    // The page size is fixed at 20, so the caller's offset selects which page of 20 is requested.
    val flow = interactor.getGroupsUseCase.execute(
      networkEid = interactor.networkEid,
      groupsType = collectionType,
      parentEid = parentEid,
      offset = action.offset,
      limit = 20
    )

    // Only the first value is read, and of it only hasMore is emitted.
    val meta: GroupMetaModel = flow.first()
    collector.emit(GroupSelectionResult.HasMore(meta.hasMore))
    collector.emit(GroupSelectionResult.LoadingFinished)
  }
}
