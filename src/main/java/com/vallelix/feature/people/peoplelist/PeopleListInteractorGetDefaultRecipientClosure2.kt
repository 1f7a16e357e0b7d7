/*
 * Handles any throwable by emitting LoadFilterAllPeople, so a failure falls back to the all-people
 * filter rather than producing an error result.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector

internal class PeopleListInteractorGetDefaultRecipientClosure2 : suspend (FlowCollector<PeopleListResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        it: Throwable
    ) {
        collector.emit(PeopleListResult.LoadFilterAllPeople)
    }
}
