package com.vallelix.storage.repository

import kotlinx.coroutines.flow.Flow

// Creates the empty value array, one slot per combined flow
class ComposeRepositoryGetMessageByEidFlowInlinedCombineClosure1x2(private val flows: Array<Flow<*>>) : () -> Array<Any?> {
    /**
     * Every slot starts as null, one slot for each combined flow. For nine flows this gives an
     * array of nine nulls.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
