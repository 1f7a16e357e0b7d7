package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

// Turns an error of the file download flow into a FileDownloadFailed result.
internal class FeaturedInteractorCoPreviewFileClosure2 :
    suspend (FlowCollector<FeaturedResult>, Throwable) -> Unit {
    /**
     * Emits the failure as a value instead of rethrowing, so the flow can finish normally after a
     * download error.
     */
    override suspend fun invoke(collector: FlowCollector<FeaturedResult>, e: Throwable) {
        collector.emit(FeaturedResult.FileDownloadFailed(e))
    }
}
