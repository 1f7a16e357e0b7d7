/*
 * Turns a stream of featured-screen actions into a stream of results. Each action type is routed
 * to its own private handler. Loading reports start, finish and failure around the use case. File
 * previews and links become open or error results. Data subscriptions come from the repository's
 * flow for the action's network and group.
 */
package com.vallelix.viewmodel.featured

import javax.inject.Inject

import android.webkit.URLUtil
import com.vallelix.module.data.model.domain.LinkModel
import com.vallelix.storage.repository.featured.FeaturedRepository
import com.vallelix.usecase.LoadFeaturedUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class FeaturedInteractorCo @Inject constructor(
    private val featuredRepository: FeaturedRepository,
    private val loadFeaturedUseCase: LoadFeaturedUseCase,
) : CoInteractor<FeaturedAction, FeaturedResult> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<FeaturedAction>): Flow<FeaturedResult> {
        // merge collects the action flow four times, once per filtered branch, so a cold action
        // flow runs once for each. Within a branch, flatMapLatest cancels the running inner flow
        // when a newer action of that type arrives. Different action types never cancel one
        // another.
        return merge(
            action.filterIsInstance<FeaturedAction.LoadData>().flatMapLatest { loadData(it) },
            action.filterIsInstance<FeaturedAction.PreviewFile>().flatMapLatest { previewFile(it) },
            action.filterIsInstance<FeaturedAction.OpenLink>().flatMapLatest { openLink(it) },
            action.filterIsInstance<FeaturedAction.SubscribeToData>().flatMapLatest { subscribeToData(it) },
        )
    }

    private fun previewFile(action: FeaturedAction.PreviewFile): Flow<FeaturedResult> {
        return flow {
            // A null url throws inside the flow builder. The exception therefore reaches the catch
            // operator with the given handler and is not thrown to the collector. The other fields
            // are passed through as they are.
            emit(
                FeaturedResult.OpenFilePreview(
                    fileUrl = action.url ?: throw RuntimeException("File url is null"),
                    fileName = action.fileName,
                    mimeType = action.mimeType,
                    networkEid = action.networkEid,
                )
            )
        }.catch(FeaturedInteractorCoPreviewFileClosure2())
    }

    private fun openLink(action: FeaturedAction.OpenLink): Flow<FeaturedResult> {
        // Emits exactly one result. An url that URLUtil rejects, for example a bare word with no
        // scheme, becomes NotValidUrl.
        return flow { emit(if (URLUtil.isValidUrl(action.url)) FeaturedResult.OpenUrl(action.url) else FeaturedResult.NotValidUrl(action.url)) }
    }

    private fun subscribeToData(action: FeaturedAction.SubscribeToData): Flow<FeaturedResult> {
        val flow: Flow<List<LinkModel>> = featuredRepository.getFlow(action.network, action.group)
        // The repository's list flow is handed to a wrapper whose return type makes it a flow of
        // results.
        return FeaturedInteractorCoSubscribeToDataInlinedMapClosure(flow)
    }

    private fun loadData(action: FeaturedAction.LoadData): Flow<FeaturedResult> {
        val flow: Flow<Unit> = loadFeaturedUseCase.execute(action.network, action.group)
        // LoadingStarted comes first. Each Unit from the use case maps to LoadingFinished, and a
        // normal end adds one more. An exception reaches catch, which emits LoadingFailed carrying
        // the cause.
        return flow.map<Unit, FeaturedResult> { FeaturedResult.LoadingFinished }
            .onStart { emit(FeaturedResult.LoadingStarted) }
            .onCompletion { emit(FeaturedResult.LoadingFinished) }
            .catch { emit(FeaturedResult.LoadingFailed(it)) }
    }
}
