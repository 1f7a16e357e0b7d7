/*
 * A cold Flow that maps each upstream string to a ReturnSelectedGroups result. Each collect call
 * starts a new collection of the upstream flow and hands every value to a new
 * FinishSelectionMapCollector.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorFinishSelectionInlinedMapClosure(
    private val flow: Flow<String>,
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) : Flow<GroupSelectionResult.RecipientResult.ReturnSelectedGroups> {

    override suspend fun collect(collector: FlowCollector<GroupSelectionResult.RecipientResult.ReturnSelectedGroups>) {
        flow.collect(FinishSelectionMapCollector(collector, interactor))
    }
}
