/*
 * Exposes the interactor's uploadFile as a suspending function value that turns an UploadFile
 * action into a flow of upload-failure results.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow

/**
 * Suspending adapter for the interactor's non-suspending `uploadFile`.
 */
internal class ComposeNewsInteractorActionProcessorClosure5(
    private val interactor: ComposeNewsInteractor,
) : suspend (ComposeNewsAction.UploadFile) -> Flow<ComposeNewsResult.UploadFailed> {

    /**
     * Passes the action straight through and returns the interactor's flow without collecting it.
     */
    override suspend fun invoke(file: ComposeNewsAction.UploadFile): Flow<ComposeNewsResult.UploadFailed> =
        interactor.uploadFile(file)
}
