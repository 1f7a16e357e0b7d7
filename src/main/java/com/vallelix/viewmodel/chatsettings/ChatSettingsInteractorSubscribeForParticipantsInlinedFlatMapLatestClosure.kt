/*
 * Gives the per-value body of a switch-to-latest transform over chat-participant params. For each
 * params value it builds a combined flow from the active user and the users of that collection,
 * then emits everything from it downstream.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.extensions.filterSome
import com.vallelix.usecase.BaseUsersUseCase
import com.vallelix.util.combineLatestWithPair

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class ChatSettingsInteractorSubscribeForParticipantsInlinedFlatMapLatestClosure(
    private val interactor: ChatSettingsInteractor,
) : suspend (FlowCollector<Any?>, BaseUsersUseCase.Params.ChatParticipants) -> Unit {
    // Pairs the active user with the participants of the given collection and forwards the mapped result.
    override suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        participants: BaseUsersUseCase.Params.ChatParticipants,
    ) {
        // transformLatest cancels the Closure2 block still running for an older users list once a
        // newer list arrives; emitAll suspends until the Closure3-wrapped flow finishes or is
        // cancelled.
        combineLatestWithPair(
            interactor.usersRepository.getActiveUserFlow().filterSome(),
            interactor.usersRepository.getUsersByCollectionFlow(participants.collectionEid).transformLatest(
                ChatSettingsInteractorClosure2(interactor),
            ),
        ).let { collector.emitAll(ChatSettingsInteractorClosure3(it)) }
    }
}
