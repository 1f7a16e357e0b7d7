/*
 * Ignores the incoming Unit value and forwards each value of the flow built from the interactor's
 * locked-state subject to the collector until that flow ends.
 */
package com.vallelix.viewmodel.comments

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorLoadDataInlinedFlatMapLatestClosure(
    private val interactor: CommentsListInteractor,
) : suspend (FlowCollector<Optional<RestrictableModel.State>>, Unit) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Optional<RestrictableModel.State>>, value: Unit) {
        collector.emitAll(CommentsListInteractorClosure(interactor.lockedStateSubject))
    }
}
