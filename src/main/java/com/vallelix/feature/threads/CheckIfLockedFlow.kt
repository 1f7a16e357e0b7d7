/*
 * Streams the action's parent message through filterSome, narrows each message to a restrictable
 * model and emits it as ParentLoaded.
 */
package com.vallelix.feature.threads

import com.vallelix.extensions.filterSome
import kotlinx.coroutines.flow.FlowCollector

/**
 * Block of code inside: checkIfLocked
 */
internal class CheckIfLockedFlow(
    private val action: CommentThreadAction.LoadData,
    private val interactor: ThreadInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<CommentThreadResult.ParentLoaded>) {
        // With no parent eid, nothing is emitted and the call returns at once.
        action.parentEid?.let { eid ->
            val flow = interactor
                .messageRepository.getMessageByEidFlow(eid = eid)
            val result = flow.filterSome()
            CheckIfLockedMapFlow(sourceFlow = result)
                .collect(collector = CheckIfLockedCollector(collector = collector))
        }
    }
}
