/*
 * Presents a group's membership state as a Message, with fixed type and permissions.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel

data class GroupMembershipTileUiModel(
    val groupEid: String,
    val groupType: GroupType,
    val isEnabled: Boolean,
    val membershipType: MembershipType
) : Message {
    /**
     * The Message eid is taken from groupEid, so the two always match.
     */
    override val eid = groupEid
    override val type = MessageModel.Type.UNKNOWN
    override val permissions = ""
}
