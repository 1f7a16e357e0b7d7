/*
 * Casts each message to a restrictable model; a message of any other type is forwarded as null,
 * which downstream becomes ParentLoaded with no parent.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Block of code inside: checkIfLocked
 */
internal class CheckIfLockedMapCollector(
    private val collector: FlowCollector<RestrictableModel?>
) : FlowCollector<MessageModel> {
    override suspend fun emit(value: MessageModel) {
        collector.emit(value as? RestrictableModel)
    }
}
