/*
 * Implements a suspending function that takes a collector and a SkipIt action and emits exactly
 * one EmailConfirmationResult.SkipIt. The action's contents are never read.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Maps a SkipIt action to its result.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure2 :
    suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.SkipIt) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.SkipIt
    ) {
        // emitAll over this one-element flow suspends until the collector has accepted the single
        // value.
        collector.emitAll(
            flowOf(
                EmailConfirmationResult.SkipIt
            )
        )
    }
}
