package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MenuService
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.logOrReport
import com.vallelix.module.data.model.api.response.MenuResponse
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.toDomainModel
import com.vallelix.module.data.model.domain.toIconModel
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.menu.MenuRepository
import com.vallelix.util.Logger
import com.vallelix.util.retryWithDelay

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class FetchAndStoreMenuUseCase @Inject constructor(
    private val menuService: MenuService,
    private val menuRepository: MenuRepository,
    private val featureToggleRepository: FeatureToggleRepository,
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val requestDelayer: RequestDelayer,
    @IoScheduler private val ioScheduler: Scheduler
) {

    /**
     * Replaced by each request that passes the filter, so only the latest fetch can be cancelled
     * from execute.
     */
    private var requestDisposable: Disposable? = null

    private val requestPublishSubject: PublishSubject<String> = PublishSubject.create()

    init {
        // Keeps only the first id in each FETCH_DEBOUNCE window, even when later ids differ. The
        // delay check is shared by all network ids. For example, if network A was fetched an hour
        // ago, a request for B is still dropped if B already has a stored menu.
        requestPublishSubject
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .throttleFirst(FETCH_DEBOUNCE, TimeUnit.MILLISECONDS, ioScheduler)
            .map { Triple(it, menuRepository.getMenu(it).isEmpty(), requestDelayer.isDelayed()) }
            // Fetch when no menu is stored yet or the delay has expired
            .filter { it.second || !it.third }
            .map { it.first }
            .doOnNext { requestDelayer.applyDelay() }
            .subscribe {
                // The subscription to this pipeline is never stored, so the pipeline lives as long
                // as the use case does.
                requestDisposable = processRequest(it).subscribe()
            }
    }

    /**
     * With resetDelay, the last fetch is cancelled and the delay is cleared, so the filter lets
     * this id through unless it falls inside the throttle window.
     */
    fun execute(networkEid: String, resetDelay: Boolean = false) {
        if (resetDelay) {
            requestDisposable?.takeIf { !it.isDisposed }?.dispose()
            requestDelayer.clearDelay()
        }
        requestPublishSubject.onNext(networkEid)
    }

    private fun processRequest(networkEid: String): Completable {
        // Each emission of the toggle stream runs the fetch again. The returned Completable
        // finishes only when that stream completes.
        return featureToggleRepository.observeCombinedToggles().flatMapCompletable {
            if (it.customMenu) {
                fetchAndStoreMenu(networkEid, it)
            } else {
                Logger.debug(TAG, "execute() ignored: customMenu feature flag is off")
                Completable.complete()
            }
        }
    }

    private fun fetchAndStoreMenu(networkEid: String, toggles: FeatureToggleModel): Completable {
        val completable = menuService.getMenu(networkEid)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnSuccess {
                val menuItems = mutableListOf<MenuItemModel>()
                it.menuItems.forEach { menuItem ->
                    val urlType = menuItem.getUrlTypeForLink()
                    if (urlType != null) {
                        val model = MenuItemModel.InternalDestination(
                            uri = menuItem.context.uri,
                            title = menuItem.context.title,
                            icon = menuItem.context.icon.toIconModel(),
                            urlType = urlType
                        )
                        menuItems.add(model)
                    } else {
                        val model = menuItem.toDomainModel(toggles.dynamicPages)
                        if (model != null) {
                            menuItems.add(model)
                        }
                    }
                }
                menuRepository.save(networkEid, menuItems)
            }
            .doOnError { error ->
                error.logOrReport(TAG)
            }.retryWithDelay(
                times = FETCH_RETRIES,
                delayMilliseconds = FETCH_RETRIES_DELAY
            )
            .onErrorComplete()
            .ignoreElement()

        return completable
    }

    fun observeRequestPublishSubject(): PublishSubject<String> = requestPublishSubject

    private fun MenuResponse.MenuItem.getUrlTypeForLink(): UrlType? {
        return if (type == MenuResponse.MenuItem.MenuType.LINK) {
            // blockingFirst blocks the current io thread until the parse use case emits.
            val urlType = parseUrlForNavigationUseCase
                .execute(context.uri.toString())
                .blockingFirst()
            if (urlType !is UrlType.Web) {
                urlType
            } else {
                null
            }
        } else {
            null
        }
    }

    class RequestDelayer @Inject constructor() {
        /**
         * Time in epoch milliseconds. A value of 0 means no delay, because the current time is
         * always greater than 0.
         */
        private var requestDelayedUntil: Long = 0L

        fun isDelayed(): Boolean {
            val delayedUntil = requestDelayedUntil
            return System.currentTimeMillis() < delayedUntil
        }

        fun applyDelay() {
            requestDelayedUntil = System.currentTimeMillis() + FETCH_DELAY
        }

        fun clearDelay() {
            requestDelayedUntil = 0L
        }
    }

    companion object {
        private val TAG = FetchAndStoreMenuUseCase::class.java.simpleName

        private const val FETCH_RETRIES = 5
        private const val FETCH_RETRIES_DELAY = 600L
        /**
         * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours. The value is an Int that is
         * widened when added to the Long time.
         */
        private const val FETCH_DELAY = 3 * 60 * 60 * 1000
        private const val FETCH_DEBOUNCE = 300L
    }

}
