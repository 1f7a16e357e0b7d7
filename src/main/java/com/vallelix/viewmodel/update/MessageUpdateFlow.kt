/*
 * Exposes any flow as a Flow of Result: each collection collects the source again through a new
 * MessageUpdateCollector built from the given user and interactor.
 */
package com.vallelix.viewmodel.update

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageUpdateFlow(private val flow: Flow<*>, private val user: UserModel, private val interactor: UpdateInteractor) : Flow<Result> {
    override suspend fun collect(collector: FlowCollector<Result>) {
        flow.collect(MessageUpdateCollector(collector, user, interactor))
    }

}
