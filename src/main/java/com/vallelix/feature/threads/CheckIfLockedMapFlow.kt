/*
 * Maps a message flow to restrictable models lazily: nothing is read from the source until
 * collection, and each collect starts a fresh collection of it through the casting collector.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Block of code inside: checkIfLocked
 */
internal class CheckIfLockedMapFlow(
    private val sourceFlow: Flow<MessageModel>
) : Flow<RestrictableModel?> {
    override suspend fun collect(collector: FlowCollector<RestrictableModel?>) {
        sourceFlow.collect(CheckIfLockedMapCollector(collector = collector))
    }
}
