/*
 * Picks the update source for a LoadData action and forwards all of its results into the current
 * collector.
 */
package com.vallelix.viewmodel.update

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Result>.subscribeToLoadData(
    user: UserModel,
    action: UpdateAction.LoadData,
    interactor: UpdateInteractor,
) {
    // With translation requested, the source is the translation use case; otherwise it is the
    // repository's message flow, passed through filterSome before MessageUpdateFlow wraps it.
    val flow = if (action.withTranslation) {
        interactor.loadMessageTranslationUseCase.execute(action.messageEid)
            .let { TranslationUpdateFlow(it, user, interactor) }
    } else {
        interactor.messageRepository.getMessageByEidFlow(action.messageEid).filterSome()
            .let { MessageUpdateFlow(it, user, interactor) }
    }
    // emitAll suspends until the chosen flow completes, so this returns only when the source ends
    // or throws.
    emitAll(flow)
}
