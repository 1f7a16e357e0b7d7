/*
 * Runs the recipient picker's root-screen load as a suspend function over a result collector. It
 * derives one message type, starts three root group loads concurrently and emits LoadingFinished
 * only after all three complete.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.util.GroupSelectionMapper
import com.vallelix.storage.repository.RecipientGroupRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Loads business units, departments and groups in parallel, then reports that loading finished.
internal class GroupSelectionForRecipientPickerInteractorLoadRootScreenClosure(
    private val action: GroupSelectionAction.LoadRootScreen,
    private val interactor: GroupSelectionForRecipientPickerInteractor
) : suspend (FlowCollector<GroupSelectionResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GroupSelectionResult>) {
        // The message type comes from the action's collection type once and is shared by all three
        // loads.
        val messageType = GroupSelectionMapper.getMessageTypeByCollectionType(action.type)
        // coroutineScope waits for every child. If one load throws, the other loads are cancelled
        // and the exception propagates, so LoadingFinished is not emitted.
        coroutineScope {
            // The values returned by the three calls are not used here; only their completion is
            // awaited.
            awaitAll(
                async {
                    interactor.loadRootRecipientGroupsUseCase(
                        messageType,
                        RecipientGroupRepository.GroupRecipientType.BUSINESS_UNITS
                    )
                },
                async {
                    interactor.loadRootRecipientGroupsUseCase(
                        messageType,
                        RecipientGroupRepository.GroupRecipientType.DEPARTMENTS
                    )
                },
                async {
                    interactor.loadRootRecipientGroupsUseCase(
                        messageType,
                        RecipientGroupRepository.GroupRecipientType.GROUPS
                    )
                }
            )
        }
        collector.emit(GroupSelectionResult.LoadingFinished)
    }
}
