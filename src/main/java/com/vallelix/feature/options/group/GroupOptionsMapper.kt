/*
 * Builds the UI model for one group option: the type is kept as is, the title and description come
 * from the string provider, and the icon is chosen here from the type.
 */
package com.vallelix.feature.options.group

import javax.inject.Inject

import com.vallelix.module.data.model.domain.GroupOptionModel
import com.vallelix.module.data.model.domain.GroupOptionType
import nl.vallelix.ritualsconnect.R

class GroupOptionsMapper @Inject constructor(private val groupOptionStringProvider: GroupOptionsStringProvider) {
    fun mapGroupOption(groupOptionModel: GroupOptionModel) = GroupOptionUiModel(
        type = groupOptionModel.type,
        title = groupOptionStringProvider.getTitle(groupOptionModel.type),
        description = groupOptionStringProvider.getDescription(groupOptionModel),
        icon = getIcon(groupOptionModel.type)
    )

    private fun getIcon(type: GroupOptionType): Int {
        // With no else branch, adding a GroupOptionType fails to compile until it gets an icon
        // here; REQUEST_MEMBERSHIP and JOIN share one icon.
        return when (type) {
            GroupOptionType.REQUEST_MEMBERSHIP, GroupOptionType.JOIN -> R.drawable.ic_users_solid
            GroupOptionType.LEAVE -> R.drawable.search_close_icon
            GroupOptionType.TURN_ON_NOTIFICATIONS -> R.drawable.ic_bell
            GroupOptionType.TURN_OFF_NOTIFICATIONS -> R.drawable.ic_bell_slash
        }
    }
}
