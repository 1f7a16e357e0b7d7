/*
 * Emits the result sequence for a LoadGroups action: LoadingStarted, then the load itself, then
 * HasMore with the use case's answer, then LoadingFinished. The message type comes from mapping
 * the action's collection type. The recipient type is resolved from the parent group eid.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.util.GroupSelectionMapper
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForRecipientPickerInteractorLoadGroupsClosure(
    private val action: GroupSelectionAction.LoadGroups,
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) : suspend (FlowCollector<GroupSelectionResult>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>) {
        collector.emit(GroupSelectionResult.LoadingStarted)
        val messageType = GroupSelectionMapper.getMessageTypeByCollectionType(action.type)
        val hasMore = interactor.loadRecipientGroupsUseCase.execute(
            messageType,
            interactor.getGroupRecipientType(action.parentGroupEid),
            action.parentGroupEid.takeUnless { interactor.isGroupEidRoot(it) },
            action.offset,
        )
        // If execute throws, the exception leaves invoke here, so neither HasMore nor
        // LoadingFinished is emitted after LoadingStarted.
        collector.emit(GroupSelectionResult.HasMore(hasMore))
        collector.emit(GroupSelectionResult.LoadingFinished)
    }
}
