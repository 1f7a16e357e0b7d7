/*
 * Turns requests to open an app into results. Each NavigateToApp action looks up the app through
 * the use case, keyed by the stored network eid and the action's app eid. A found app becomes
 * AppLoaded, and an exception thrown during the lookup becomes Error. A null lookup result or a
 * missing network eid produces nothing.
 */
package com.vallelix.feature.moremenu.navigation.apps

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.ApplicationModel
import com.vallelix.usecase.GetAppEntryUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class ExternalAppRouterInteractor @Inject constructor(
        private val getAppEntryUseCase: GetAppEntryUseCase,
        private val sharedStorageUtils: SharedStorageUtils,
        @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<ExternalAppRouterAction, ExternalAppRouterResult> {
    /**
     * Only NavigateToApp actions are handled. flatMapLatest cancels a lookup still in flight when
     * a newer request arrives, so only the latest request can yield a result.
     */
    override fun actionProcessor(action: Flow<ExternalAppRouterAction>): Flow<ExternalAppRouterResult> =
            merge(
                    action
                            .filterIsInstance<ExternalAppRouterAction.NavigateToApp>()
                            .flatMapLatest { openApp(it) }
            )

    /**
     * The network eid is read once per action and captured for the lookup. If it is null, the
     * action yields an empty flow, so neither a result nor an error comes out.
     */
    private fun openApp(app: ExternalAppRouterAction.NavigateToApp): Flow<ExternalAppRouterResult> =
            sharedStorageUtils.networkEid
                    ?.let { networkEid ->
                        flow { emit(getAppEntryUseCase.execute(networkEid, app.appEid)) }
                                .filterNotNull()
                                .map<ApplicationModel, ExternalAppRouterResult> {
                                    // The explicit type arguments widen the stream to the result
                                    // supertype, so the catch below can emit Error into it. catch
                                    // only covers the steps above it, including a throw from
                                    // execute, and flowOn runs that work on the injected IO
                                    // dispatcher.
                                    ExternalAppRouterResult.AppLoaded(networkEid, it)
                                }
                                .catch { emit(ExternalAppRouterResult.Error(it)) }
                                .flowOn(dispatcher)
                    }
                    ?: emptyFlow()
}
