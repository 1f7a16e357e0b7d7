/*
 * Streams the action's main message as comments mapped for the given user, picking the source by
 * withTranslation, and emits them all to the collector, suspending until that stream ends.
 */
package com.vallelix.feature.threads

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Block of code inside: subscribeToThread
 */
internal class SubscribeToThreadFlatMapLatest(
    private val action: CommentThreadAction.LoadData,
    private val interactor: ThreadInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<CommentThreadResult>, model: UserModel) {
        // With translation, each message arrives paired with an optional translation, which
        // becomes null when absent. Without it, repository messages are mapped with no
        // translation.
        val flow = if (action.withTranslation) {
            val flow = interactor
                .loadMessageTranslationUseCase.execute(eid = action.messageEid)
            flow.map { (message, translation) -> interactor.mapComment(message, translation.toNullable(), model.eid) }
        } else {
            val flow = interactor
                .messageRepository.getMessageByEidFlow(eid = action.messageEid)
            val result = flow.filterSome()

            result.map { message -> interactor.mapComment(message, null, model.eid) }
        }

        collector.emitAll(flow)
    }
}
