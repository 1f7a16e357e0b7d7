/*
 * Defines the closed set of group-selection actions, each carrying the
 * GroupSelectionCollectionType it applies to. They cover loading and subscribing to the root
 * screen or to a parent group's children (with an offset for loading), selecting or unselecting a
 * group by eid, and finishing the selection.
 */
package com.vallelix.feature.groupselection

sealed class GroupSelectionAction(val type: GroupSelectionCollectionType) {

    class LoadRootScreen(type: GroupSelectionCollectionType) : GroupSelectionAction(type)

    class SubscribeToRootScreen(type: GroupSelectionCollectionType) : GroupSelectionAction(type)

    class LoadGroups(val parentGroupEid: String, type: GroupSelectionCollectionType, val offset: Int) : GroupSelectionAction(type)

    class SubscribeToGroups(val parentGroupEid: String, type: GroupSelectionCollectionType) : GroupSelectionAction(type)

    class SelectGroup(val groupEid: String, type: GroupSelectionCollectionType) : GroupSelectionAction(type)

    class UnselectGroup(val groupEid: String, type: GroupSelectionCollectionType) : GroupSelectionAction(type)

    class FinishSelection(type: GroupSelectionCollectionType) : GroupSelectionAction(type)
}
