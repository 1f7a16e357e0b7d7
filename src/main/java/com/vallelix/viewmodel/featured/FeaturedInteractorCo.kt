package com.vallelix.viewmodel.featured

import com.vallelix.module.data.model.domain.LinkModel
import com.vallelix.storage.repository.featured.FeaturedRepository
import com.vallelix.usecase.LoadFeaturedUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class FeaturedInteractorCo(
    private val featuredRepository: FeaturedRepository,
    private val loadFeaturedUseCase: LoadFeaturedUseCase,
) : CoInteractor<FeaturedAction, FeaturedResult> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<FeaturedAction>): Flow<FeaturedResult> {
        // The four branches run concurrently. A new action of one type cancels only that type's
        // previous work and leaves the other branches running.
        return merge(
            FeaturedInteractorCoActionProcessorInlinedFilterIsInstanceClosure(action)
                .transformLatest(FeaturedInteractorCoActionProcessorInlinedFlatMapLatestClosure(this)),
            FeaturedInteractorCoActionProcessorInlinedFilterIsInstanceClosure2(action)
                .flatMapLatest { previewFile(it) },
            FeaturedInteractorCoActionProcessorInlinedFilterIsInstanceClosure3(action)
                .transformLatest(FeaturedInteractorCoActionProcessorInlinedFlatMapLatestClosure3(this)),
            FeaturedInteractorCoActionProcessorInlinedFilterIsInstanceClosure4(action)
                .flatMapLatest { subscribeToData(it) },
        )
    }

    /**
     * A null url throws inside the flow, so the catch step below handles it instead of the
     * exception ending the merged stream.
     */
    private fun previewFile(action: FeaturedAction.PreviewFile): Flow<FeaturedResult> {
        return flow {
            emit(
                FeaturedResult.OpenFilePreview(
                    url = action.url ?: throw RuntimeException("File url is null"),
                    fileName = action.fileName,
                    mimeType = action.mimeType,
                    networkEid = action.networkEid,
                )
            )
        }.catch(FeaturedInteractorCoPreviewFileClosure2())
    }

    private fun openLink(action: FeaturedAction.OpenLink): Flow<FeaturedResult> {
        return flow(FeaturedInteractorCoOpenLinkClosure(action))
    }

    private fun subscribeToData(action: FeaturedAction.SubscribeToData): Flow<FeaturedResult> {
        // This repository flow can keep emitting; flatMapLatest drops the old subscription when a
        // new SubscribeToData arrives.
        val flow: Flow<List<LinkModel>> = featuredRepository.getFlow(action.network, action.group)
        return FeaturedInteractorCoSubscribeToDataInlinedMapClosure(flow)
    }

    /**
     * onStart runs before the load begins. onCompletion runs on success, failure or cancellation.
     * catch is last, so it also sees exceptions thrown by those two steps.
     */
    private fun loadData(action: FeaturedAction.LoadData): Flow<FeaturedResult> {
        val flow: Flow<Unit> = loadFeaturedUseCase.execute(action.network, action.group)
        return FeaturedInteractorCoLoadDataInlinedMapClosure(flow)
            .onStart(FeaturedInteractorCoLoadDataClosure2())
            .onCompletion(FeaturedInteractorCoLoadDataClosure3())
            .catch(FeaturedInteractorCoLoadDataClosure4())
    }
}
