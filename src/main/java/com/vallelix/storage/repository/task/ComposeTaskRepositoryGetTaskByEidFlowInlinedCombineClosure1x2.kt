package com.vallelix.storage.repository.task

import kotlinx.coroutines.flow.Flow

/**
 * One empty slot per combined flow, filled as each flow emits.
 */
class ComposeTaskRepositoryGetTaskByEidFlowInlinedCombineClosure1x2(private val flows: Array<out Flow<Any?>>) : () -> Array<Any?> {
    /**
     * Slots stay null until each flow's first value; the block runs only once all are filled.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
