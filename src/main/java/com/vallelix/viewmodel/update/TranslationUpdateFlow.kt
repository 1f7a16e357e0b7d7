/*
 * This is a cold flow: each collect re-collects the upstream pairs and unwraps the Optional
 * translation to a nullable value. It then emits interactor.mapUpdate's Result for the user's eid.
 * Unlike MessageUpdateCollector, it passes the real translation.
 */
package com.vallelix.viewmodel.update

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow mapping each stored message with its translation to the update result for [user].
 */
internal class TranslationUpdateFlow(
    private val flow: Flow<Pair<MessageModel, Optional<TranslationModel>>>,
    private val user: UserModel,
    private val interactor: UpdateInteractor
) : Flow<Result> {
    override suspend fun collect(collector: FlowCollector<Result>) {
        // Emits in order, one pair at a time; a slow downstream suspends the upstream.
        flow.collect { (message, translation) ->
            collector.emit(interactor.mapUpdate(message, translation.toNullable(), user.eid))
        }
    }
}
