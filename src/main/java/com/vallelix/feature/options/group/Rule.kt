/*
 * Collects role, permission and custom conditions for one group through a builder-style DSL, then
 * decides whether the current user passes all of them.
 */
package com.vallelix.feature.options.group

import com.vallelix.feature.options.RuleMarker
import com.vallelix.feature.options.RuleType
import com.vallelix.feature.options.RuleTypeMap
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupPermission
import com.vallelix.module.data.model.domain.GroupRole

@RuleMarker
class Rule(private val groupModel: GroupModel) {

    val roles = arrayListOf<Pair<Boolean, GroupRole>>()
    val permissions = arrayListOf<GroupPermission>()
    val custom = arrayListOf<Boolean>()

    fun byRole(init: RuleTypeMap<GroupRole>.() -> Unit) {
        roles.addAll(RuleTypeMap<GroupRole>().apply(init))
    }

    fun byPermission(init: RuleType<GroupPermission>.() -> Unit) {
        permissions.addAll(RuleType<GroupPermission>().apply(init))
    }

    fun custom(block: () -> Boolean) {
        // The block runs immediately at declaration, so isAllowed sees its result from then, not a
        // fresh evaluation.
        custom.add(block())
    }

    fun isAllowed(): Boolean {
        val role = groupModel.endUserMetadata?.role
        // Allowed if the user has an included role, or differs from an excluded one
        val rolesAllowed = if (roles.size > 0) roles.any { it.first && it.second.role == role } || roles.any {
            !it.first && it.second.role != role
        } else {
            true
        }
        // all on an empty list is true, so having no permission rules means no permission
        // restriction; otherwise every listed permission must be held.
        val permissionsAllowed = permissions.map { groupModel.hasPermission(it.permission) }.all { it }
        val customAllowed = if (custom.size > 0) custom.first() else true

        return rolesAllowed && permissionsAllowed && customAllowed
    }
}
