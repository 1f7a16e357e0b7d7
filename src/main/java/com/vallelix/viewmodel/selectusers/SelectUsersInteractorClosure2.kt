/*
 * This is a cold flow: every collection starts a new collection of userFlow. Each emitted user
 * goes to a SelectUsersToggleCollector built with the downstream collector, the interactor and
 * both toggle actions, in that order.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies the toggle to each user the upstream emits; a deselection yields null.
 */
class SelectUsersInteractorClosure2(
    private val userFlow: Flow<UserModel>,
    private val interactor: SelectUsersInteractor,
    private val action: SelectUsersAction.ToggleSelection,
    private val selection: SelectUsersAction.ToggleSelection
) : Flow<SelectUsersResult?> {
    override suspend fun collect(collector: FlowCollector<SelectUsersResult?>) {
        userFlow.collect(SelectUsersToggleCollector(collector, interactor, action, selection))
    }
}
