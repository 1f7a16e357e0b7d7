/*
 * Failure handler for removing a translation, given the output collector and thrown error.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

private class RemoveTranslationFailure {

    suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        MessageDetailResult.Error(e)
    }
}
