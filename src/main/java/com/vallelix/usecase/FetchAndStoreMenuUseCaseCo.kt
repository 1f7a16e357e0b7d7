/*
 * Fetches a network's menu from the server, maps its items to domain models and saves them
 * locally, with a shared timer limiting how often a fetch starts. execute launches a job in the
 * caller's scope, which checks the stored menu and RequestDelayer before collecting
 * processRequest. processRequest reruns fetchAndStoreMenu on every emission of the combined
 * feature toggles flow, and flatMapLatest cancels any fetch still running. Errors are retried and
 * then logged, not thrown.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MenuService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.logOrReport
import com.vallelix.extensions.retryWithDelay
import com.vallelix.module.data.model.api.response.MenuResponse
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.toDomainModel
import com.vallelix.module.data.model.domain.toIconModel
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.menu.MenuRepositoryCo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * UseCase to fetch and store the menu from the server.
 */
class FetchAndStoreMenuUseCaseCo @Inject constructor(
    private val menuService: MenuService,
    private val menuRepository: MenuRepositoryCo,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val requestDelayer: RequestDelayer,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    /**
     * Holds the latest launched job; only a forced refresh cancels it, and a plain call just
     * overwrites the reference.
     */
    private var menuFetchingJob: Job? = null

    /**
     * Fetches the menu from the server and stores it locally.
     *
     * @param networkEid The network ID.
     * @param scope The coroutine scope.
     * @param forceRefresh Indicates whether to force a refresh.
     */
    fun execute(networkEid: String, scope: CoroutineScope, forceRefresh: Boolean = false) {
        // Clearing the delay makes isDelayed false, so the check inside the job lets the fetch
        // run.
        if (forceRefresh) {
            requestDelayer.clearDelay()
            menuFetchingJob?.cancel()
        }
        menuFetchingJob = scope.launch {
            runCatching {
                // Fetches when nothing is stored or no delay is active. For example, with a stored
                // menu and applyDelay called an hour ago, nothing is fetched.
                if (menuRepository.getMenu(networkEid).isEmpty() || !requestDelayer.isDelayed()) {
                    // The delay is set before the request, so a failed fetch also blocks later
                    // non-forced calls for three hours unless the stored menu is empty.
                    requestDelayer.applyDelay()
                    // Collecting keeps the job running for as long as the toggles flow emits,
                    // refetching on each new toggle set.
                    processRequest(networkEid).collect { }
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun processRequest(networkEid: String): Flow<Unit> =
        featureToggleRepository.getCombinedTogglesFlow()
            .flatMapLatest { fetchAndStoreMenu(networkEid, it) }
            .flowOn(dispatcher)

    private fun fetchAndStoreMenu(networkEid: String, featureToggles: FeatureToggleModel): Flow<Unit> = flow<Unit> {
        val response = menuService.getMenuCo(networkEid)
        val menu = response.menuItems.mapNotNull { menuItem ->
            menuItem.getUrlTypeForLink()?.let {
                MenuItemModel.InternalDestination(
                    uri = menuItem.context.uri,
                    title = menuItem.context.title,
                    icon = menuItem.context.icon.toIconModel(),
                    urlType = it
                )
            } ?: menuItem.toDomainModel(featureToggles.dynamicPages)
        }
        menuRepository.save(networkEid, menu)
    }.retryWithDelay(FETCH_RETRIES, FETCH_RETRIES_DELAY).catch {
        it.logOrReport(TAG)
    }

    // Only link items resolving to a non-web destination are treated as internal
    private suspend fun MenuResponse.MenuItem.getUrlTypeForLink(): UrlType? =
        if (type != MenuResponse.MenuItem.MenuType.LINK) null
        else parseUrlForNavigationUseCase.executeCo(context.uri.toString()).firstOrNull()
            ?.takeIf { it !is UrlType.Web }

    /**
     * Class to handle the delay between requests.
     */
    class RequestDelayer @Inject constructor() {
        /**
         * Zero means no delay, because the current time in milliseconds is always greater.
         */
        private var requestDelayedUntil: Long = 0

        /**
         * Checks if the request is delayed.
         *
         * @return `true` if the request is delayed, `false` otherwise.
         */
        fun isDelayed() = System.currentTimeMillis() < requestDelayedUntil

        /**
         * Applies the delay.
         */
        fun applyDelay() {
            requestDelayedUntil = System.currentTimeMillis() + FETCH_DELAY
        }

        /**
         * Clears the delay.
         */
        fun clearDelay() {
            requestDelayedUntil = 0L
        }
    }

    companion object {
        /**
         * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
         */
        private const val FETCH_DELAY = 3 * 60 * 60 * 1000
        private const val FETCH_RETRIES = 5L
        private const val FETCH_RETRIES_DELAY = 600L
        private val TAG = FetchAndStoreMenuUseCaseCo::class.java.simpleName
    }
}
