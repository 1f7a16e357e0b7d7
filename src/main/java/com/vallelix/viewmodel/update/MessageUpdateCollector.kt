/*
 * Receives untyped values and forwards only MessageModel ones to interactor.mapUpdate, with no
 * translation and the user's eid. Each mapped Result is emitted downstream.
 */
package com.vallelix.viewmodel.update

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each stored message, without translation, to the update result for [user].
 */
internal class MessageUpdateCollector(
    private val collector: FlowCollector<Result>,
    private val user: UserModel,
    private val interactor: UpdateInteractor
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and other types fail the is check and are dropped silently.
        if (value is MessageModel) collector.emit(interactor.mapUpdate(value, null, user.eid))
    }
}
