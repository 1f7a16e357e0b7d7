/*
 * Turns any throwable it receives into a single Error result that carries the same exception, and
 * emits it to the collector instead of rethrowing it.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector

internal class PeopleListInteractorGetNetworkSubscriptionClosure2 : suspend (FlowCollector<PeopleListResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        exception: Throwable
    ) {
        collector.emit(PeopleListResult.Error(exception))
    }
}
