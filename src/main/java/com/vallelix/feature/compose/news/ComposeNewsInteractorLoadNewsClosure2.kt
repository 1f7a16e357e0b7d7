/*
 * A suspend block that takes a collector of LoadNewsDone results but never emits to it; its only
 * effect is the conditional message load below.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector

// Reloads the news message first when it is being edited
internal class ComposeNewsInteractorLoadNewsClosure2(
    private val action: ComposeNewsAction.LoadNews,
    private val interactor: ComposeNewsInteractor
) : suspend (FlowCollector<ComposeNewsResult.LoadNewsDone>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ComposeNewsResult.LoadNewsDone>) {
        if (action.isEditing) {
            // The message is requested as type NEWS, and the call's result is not passed to the
            // collector.
            interactor.loadMessageUseCase.executeCo(action.networkEid, action.newsEid, MessageModel.Type.NEWS)
        }
    }
}
