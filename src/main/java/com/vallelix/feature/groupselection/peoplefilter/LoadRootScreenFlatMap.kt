/*
 * Picks which root screen to load for the given user and forwards every result of the chosen
 * interactor flow into the collector.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LoadRootScreenFlatMap(
    private val interactor: GroupSelectionForPeopleFilterInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, user: UserModel) {
        (if (user.isExternal == true) {
            interactor.loadRootScreenExternalUser()
        } else {
            interactor.loadRootInternalUserScreen()
        }).also {
            // emitAll suspends until the chosen flow completes, so this call lasts as long as that
            // flow does.
            collector.emitAll(it)
        }
    }
}
