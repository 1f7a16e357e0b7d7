/*
 * Actions that a groups list can post, each scoped by a network id.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType

sealed class GroupsListAction {
	/**
	 * Loads another page from the given offset, with an optional search text that defaults to
	 * empty.
	 */
	data class LoadMore(
		val networkEid: String,
		val parentEid: String?,
		val groupsType: GroupsCollectionType,
		val offset: Int,
		val isAdmin: Boolean,
		val search: String = ""
	) : GroupsListAction()

	/**
	 * Join and leave carry the group type as well as the group id.
	 */
	data class JoinGroup(val networkEid: String, val groupEid: String, val groupType: GroupType) : GroupsListAction()
	data class LeaveGroup(val networkEid: String, val groupEid: String, val groupType: GroupType) : GroupsListAction()
	data class LoadData(val networkEid: String, val parentEid: String?, val groupsType: GroupsCollectionType) : GroupsListAction()
}
