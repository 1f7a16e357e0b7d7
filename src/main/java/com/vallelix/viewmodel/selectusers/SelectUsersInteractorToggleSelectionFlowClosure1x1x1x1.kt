package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel

/**
 * Matches the selected user that the toggle action names.
 */
class SelectUsersInteractorToggleSelectionFlowClosure1x1x1x1(
    private val action: SelectUsersAction.ToggleSelection
) : (UserModel) -> Boolean {
    /**
     * Compares eids only, so two copies of the same user match.
     */
    override fun invoke(user: UserModel): Boolean = user.eid == action.userEid
}
