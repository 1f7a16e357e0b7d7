/*
 * Turns a stream of update signals into a stream of polls. The signal values carry no data; they
 * go to a collector that queries the repository again.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.PollModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PollRepositoryFlow(
    private val source: Flow<Unit>,
    private val repository: PollRepository,
    private val pollEid: String,
) : Flow<PollModel?> {

    override suspend fun collect(
        collector: FlowCollector<PollModel?>,
    ) {
        source.collect(
            collector = PollRepositoryFlowCollector(
                collector = collector,
                repository = repository,
                pollEid = pollEid,
            ),
        )
    }
}
