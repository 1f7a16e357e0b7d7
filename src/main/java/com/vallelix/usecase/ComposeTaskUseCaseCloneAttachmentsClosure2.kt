/*
 * A function object that runs inside the caller's CoroutineScope and starts one async clone per
 * attachment id. Each clone goes through the use case's cloneAttachmentUseCase for a single
 * network.
 */
package com.vallelix.usecase

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Clones all given attachments in parallel and returns the new attachment eids
internal class ComposeTaskUseCaseCloneAttachmentsClosure2(
    private val attachmentIdsToClone: List<String>,
    private val composeTaskUseCase: ComposeTaskUseCase,
    private val networkEid: String
) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
        val cloneAttachmentsDeferredList: MutableList<Deferred<String>> = mutableListOf()
        for (attachmentEid in attachmentIdsToClone) {
            cloneAttachmentsDeferredList.add(
                scope.async {
                    composeTaskUseCase
                        .cloneAttachmentUseCase.execute(
                            networkEid,
                            attachmentEid
                        )
                }
            )
        }

        // awaitAll keeps the input order, so the returned eids line up with attachmentIdsToClone,
        // and it fails as soon as any clone fails. An empty list of ids yields an empty result.
        return cloneAttachmentsDeferredList.awaitAll()
    }
}
