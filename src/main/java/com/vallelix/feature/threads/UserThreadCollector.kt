package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each stored message of the thread to its result for [user]; other values are dropped.
 */
class UserThreadCollector(
    private val downstream: FlowCollector<CommentThreadResult>,
    private val user: UserModel,
    private val interactor: ThreadInteractor
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Anything that is not a MessageModel is dropped; the second mapComment argument is always
        // null here.
        if (value is MessageModel) downstream.emit(interactor.mapComment(value, null, user.eid))
    }
}
