/*
 * Turns recipient-picker results into the next group-selection screen state. The function returned
 * by stateReducer copies the previous state and replaces only the fields that each kind of result
 * feeds, using the UI mapper for rows and the string provider for headers. When groups load, the
 * parent group gets its own UI model. That model's enabled flag comes from permission checks keyed
 * on the message type derived from the collection type. Selected groups to hand back are wrapped
 * in a OneShot.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.controller.recipient.RecipientsStringProvider
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.GroupSelectionResult.RecipientResult
import com.vallelix.feature.groupselection.GroupSelectionState
import com.vallelix.feature.groupselection.util.GroupSelectionMapper
import com.vallelix.feature.groupselection.util.GroupSelectionStringProvider
import com.vallelix.feature.groupselection.util.GroupSelectionUiMapper
import com.vallelix.module.data.model.hasPermission
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class GroupSelectionForRecipientPickerViewModel @Inject constructor(
    private val recipientsStringProvider: RecipientsStringProvider,
    private val groupSelectionUiMapper: GroupSelectionUiMapper,
    private val groupSelectionStringProvider: GroupSelectionStringProvider
) {

    /**
     * Each branch keeps every state field not named in its copy, so for example GroupsLoaded
     * leaves returnSelectedGroups as it was.
     */
    fun stateReducer(): (GroupSelectionState, GroupSelectionResult.RecipientResult) -> GroupSelectionState = { previousState, result ->
        when (result) {
            is RecipientResult.RootScreenLoaded -> with(previousState) {
                copy(
                    items = groupSelectionUiMapper.generateRootScreen(
                        result.hasUsers,
                        result.hasNetwork,
                        result.hasBusinessUnits,
                        result.hasDepartments,
                        result.hasBasicGroups,
                        result.groupTypes,
                        result.type,
                        result.networkEid
                    )
                )
            }

            is RecipientResult.GroupsLoaded -> with(previousState) {
                copy(
                    items = result.groups.map {
                        groupSelectionUiMapper.mapToUiModel(it, result.groupTypes, result.selectedGroupEids)
                    },
                    parentHeader = groupSelectionStringProvider.getParentHeader(result.parentGroupModel, result.groupTypes),
                    listHeader = groupSelectionStringProvider.getListHeader(result.parentGroupModel, result.parentGroupEid, result.groupTypes),
                    parentGroupUiModel = result.getParentGroupUiModel()
                )
            }

            is RecipientResult.ReturnSelectedGroups -> with(previousState) {
                copy(
                    returnSelectedGroups = OneShot(
                        result.selectedGroups.map {
                            // An empty list is passed as the selected eids here, whereas the
                            // GroupsLoaded branch passes result.selectedGroupEids.
                            groupSelectionUiMapper.mapToUiModel(it, result.groupTypes, listOf())
                        }
                    )
                )
            }
        }
    }

    /**
     * Yields null when the result has no parent group. Otherwise the mapped model is overridden:
     * isSelected is forced to false whatever selectedGroupEids holds, enabled takes the permission
     * result, and the description is built with that same flag.
     */
    private fun RecipientResult.GroupsLoaded.getParentGroupUiModel(): GroupSelectionUiModel? {
        return parentGroupModel?.let { parentGroup ->
            val shouldEnableParent = shouldEnableParent(type, parentGroupModel, networkResponse)
            groupSelectionUiMapper.mapToUiModel(parentGroupModel, groupTypes, selectedGroupEids)
                .copy(
                    description = recipientsStringProvider.getGroupTypeDescription(
                        parentGroup.groupType.type,
                        shouldEnableParent,
                        groupTypes
                    ),
                    isSelected = false,
                    enabled = shouldEnableParent
                )
        }
    }

    /**
     * Only EVENT has its own rule; every other message type needs a matching permission on the
     * group itself.
     */
    private fun shouldEnableParent(
        type: GroupSelectionCollectionType,
        model: RecipientGroupModel?,
        response: NetworkResponse?
    ): Boolean {
        val messageType = GroupSelectionMapper.getMessageTypeByCollectionType(type)

        // Events: allowed by the network-wide permission or by being an admin of the group
        if (messageType == MessageModel.Type.EVENT) {
            // A null response counts as lacking the network-wide permission.
            val hasPermissionToPost = response?.hasPermission("post_events_to_all_groups") ?: false

            // Any null along model, endUserMetadata or role makes this false.
            val isNetworkAdmin = model?.endUserMetadata?.role == "admin"
            return hasPermissionToPost || isNetworkAdmin
        }

        // The permission name is only computed when the model is non-null, so a null model returns
        // false without reaching the throwing branch below.
        return model?.hasPermission(messageType.getPermissionByMessageType()) ?: false
    }

    /**
     * Covers TASK, UPDATE, NEWS and POLL; EVENT never arrives here because shouldEnableParent
     * returns first, and any other type throws IllegalArgumentException.
     */
    private fun MessageModel.Type.getPermissionByMessageType(): String {
        return when (this) {
            MessageModel.Type.TASK -> "manage_tasks_within_group"
            MessageModel.Type.UPDATE -> "post_message"
            MessageModel.Type.NEWS -> "post_news"
            MessageModel.Type.POLL -> "post_poll"
            else -> throw IllegalArgumentException("Unhandled message type: $this")
        }
    }
}
