/*
 * Presents a paged list of news items for one network and decides whether the user may compose new
 * ones. `initialize` loads recipient groups and the first page through `GetNewsListUseCase`; its
 * listener callbacks feed `onLoadSuccess` or `onLoadFailure`, which update the retained `items`
 * list and the bound view. Scrolling, pull-to-refresh and filter changes start further `loadNews`
 * calls, which share the `isLoading`, `isComplete` and `loadRequestId` state. `bind` must come
 * before `initialize`, and `setNetworkEid` before any loading call.
 */
package com.vallelix.feature.news.list

import android.os.Handler
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.feature.compose.news.RecipientModel
import com.vallelix.feature.news.usecase.GetNewsDetailUseCase
import com.vallelix.feature.news.usecase.GetNewsListUseCase
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.error.LocalError
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.usecase.InitRecipientGroupsUseCase
import com.vallelix.util.Logger
import com.vallelix.util.plusAssign
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.Serializable
import java.util.Date

class NewsListPresenter(
    private val useCase: GetNewsListUseCase,
    private val detailsUseCase: GetNewsDetailUseCase,
    private val getNetworkUseCase: GetNetworkUseCase,
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val logger: Logger,
    private val featureToggleRepository: FeatureToggleRepository,
    private val newsListMapper: NewsListMapper,
    @IoScheduler private val ioScheduler: Scheduler,
    @UiScheduler private val uiScheduler: Scheduler
) {

    /**
     * Holds the recipient-group subscriptions; it is disposed only in `onDestroy`, not in
     * `unbind`.
     */
    private val compositeDisposable = CompositeDisposable()
    companion object {
        // Page size sent to the use case; a shorter page marks the list as complete.
        private const val LOADING_COUNT = 10
        // Next page loads once fewer than this many items remain below the last visible one.
        private const val LAZY_LOADING_TRIGGER = 5
    }

    /**
     * Must be set through `setNetworkEid` before `initialize`, or reading it throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var networkEid: String

    private var view: NewsListView? = null

    private var items = mutableListOf<NewsModel>()

    private var defaultRecipient: RecipientModel? = null

    /**
     * Eid of the item last opened, so the next `initialize` can refresh that one row from cache.
     */
    private var messageToUpdate: String? = null

    private var isInitialized: Boolean = false

    private var isNewsListLoaded: Boolean = false

    private var isComplete: Boolean = false

    private var isLoading: Boolean = false

    private var isScheduledNewsEnabled: Boolean = false

    private var filterState = NewsListFilterState.PUBLISHED

    /**
     * Each `loadNews` increments this counter, and each callback compares it with the id it
     * captured. A result belonging to a superseded request is therefore dropped.
     */
    private var loadRequestId = 0

    fun bind(view: NewsListView) {
        this.view = view
        // `blockingFirst` blocks the calling thread until the toggles emit once; the value is read
        // again only on the next `bind`.
        isScheduledNewsEnabled = featureToggleRepository.observeCombinedToggles().blockingFirst().scheduledNews
        showViewsForComposing(isComposingAllowed())
    }

    private fun isComposingAllowed() = defaultRecipient != null

    fun unbind() {
        this.view = null
    }

    fun onDestroy() {
        compositeDisposable.dispose()
    }

    fun setNetworkEid(networkEid: String) {
        this.networkEid = networkEid
    }

    fun initialize() {
        logger.setTag(NewsListPresenter::class.java.simpleName)

        // Local copy so the null check below smart-casts.
        val messageToUpdate = messageToUpdate

        if (!isInitialized) {
            loadRecipientGroups()
        }

        // The first load forces a refresh but may show cached data. Later calls just redraw the
        // retained items and refresh the clicked one.
        if (!isNewsListLoaded && !isLoading) {
            loadNews(date = null, offset = 0, forceRefresh = true, useCache = true)
        } else {
            updateNewsListView()
            if (!messageToUpdate.isNullOrEmpty())
                updateMessageFromCache(messageToUpdate)
        }

        if (isScheduledNewsEnabled) {
            view?.setFilterName(newsListMapper.getFilterName(filterState))
        }

        isInitialized = true
    }

    private fun loadNews(date: Date?, offset: Int, forceRefresh: Boolean, useCache: Boolean) {
        // Nothing loads while no view is bound, and `isLoading` stays unchanged.
        if (view == null) return
        isLoading = true
        // Example: page request 3 is running when the filter changes and request 4 starts; results
        // tagged 3 are then ignored.
        val requestId = ++loadRequestId
        view?.showLoading()

        val apiFilterState = when (filterState) {
            NewsListFilterState.PUBLISHED -> HasStatusModel.Status.PUBLISHED
            NewsListFilterState.SCHEDULED -> HasStatusModel.Status.SCHEDULED
        }

        useCase.getNews(networkEid, date, LOADING_COUNT, offset, forceRefresh, useCache, apiFilterState,
            object : GetNewsListUseCase.Listener {
                override fun onSuccess(news: List<NewsModel>) {
                    if (requestId != loadRequestId) return
                    onLoadSuccess(forceRefresh, news.toMutableList(), false)
                }

                override fun onSuccessFromCache(news: List<NewsModel>) {
                    if (requestId != loadRequestId) return
                    onLoadSuccess(forceRefresh, news.toMutableList(), true)
                }

                override fun onFailure(throwable: Throwable) {
                    if (requestId != loadRequestId) return
                    onLoadFailure(throwable)
                }
            })
    }

    private fun onLoadSuccess(replace: Boolean, items: MutableList<NewsModel>, fromCache: Boolean) {

        // Cache results leave `isLoading`, `isNewsListLoaded` and `isComplete` unchanged and keep
        // the loading indicator visible. Only a non-cache success ends the load.
        if (!fromCache) {
            isLoading = false
            isNewsListLoaded = true
            // Example: a page of 7 is less than 10, so paging stops. A full page of 10 allows one
            // more request, which may come back empty.
            isComplete = items.size < LOADING_COUNT // items count comes from the Api
        }

        // Refreshes replace the list, while paging calls pass `forceRefresh = false` and append.
        if (replace) {
            this.items = items
        } else {
            this.items.addAll(items)
        }

        view?.let {

            if (!fromCache) {
                it.hideLoading()
            }

            updateNewsListView()
        }
    }

    private fun onLoadFailure(throwable: Throwable) {
        // `isNewsListLoaded` stays false, so the next `initialize` retries the first page.
        isLoading = false
        view?.let {
            it.hideLoading()
            it.showError(throwable)
        }
    }

    private fun updateNewsListView() {
        if (items.isEmpty()) {
            view?.showEmptyView(
                newsListMapper.getEmptyStateTitle(filterState),
                newsListMapper.getEmptyStateDescription(filterState)
            )
        } else {
            view?.hideEmptyView()
            view?.showItems(items)
        }
    }

    private fun loadRecipientGroups() {
        // `distinctUntilChanged` skips a list equal to the previous emission, so unchanged groups
        // do not re-run `updateRecipientGroups`.
        compositeDisposable += initRecipientGroupsUseCase.execute(networkEid, MessageModel.Type.NEWS)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .distinctUntilChanged()
            .subscribe(::updateRecipientGroups) { error -> view?.showError(error) }
    }

    private fun updateRecipientGroups(recipientGroups: List<RecipientGroupResponse>) {
        // The result is null when there is no default group, or when its group or eid is null. A
        // null here hides the composing views and turns `onFabClicked` into a no-op.
        defaultRecipient = RecipientsHelper
            .getDefaultRecipientGroup(recipientGroups, networkEid, getNetworkUseCase, MessageModel.Type.NEWS)
            ?.let { recipientGroup ->
                recipientGroup.group?.let { group ->
                    group.eid?.let {
                        return@let RecipientModel(
                            it,
                            group.type,
                            group.name,
                            group.parent?.name,
                            recipientGroup.isSingleRecipient
                        )
                    }
                }
            }

        showViewsForComposing(isComposingAllowed())
    }

    fun onListScrolled(lastVisibleItemIndex: Int) {
        // Example: with 20 items and last visible index 16, 20 − 16 = 4 < 5, so a page is
        // requested.
        val isScrolledToThreshold = (items.size - lastVisibleItemIndex) < LAZY_LOADING_TRIGGER

        if (!isComplete && !isLoading && isScrolledToThreshold) {
            // Published news pages by the `createdDate` of the last item with offset 0. Scheduled
            // news pages by offset, e.g. 10 items held gives offset 10.
            when(filterState) {
                NewsListFilterState.PUBLISHED -> {
                    loadNews(items[items.size - 1].createdDate, 0, forceRefresh = false, useCache = false)
                }
                NewsListFilterState.SCHEDULED -> {
                    loadNews(date = null, offset = items.size, forceRefresh = false, useCache = false)
                }
            }
        }
    }

    fun onRefreshRequested() {
        // Get groups again to check if user permission to news composing changed
        loadRecipientGroups()
        // Skips the cache so the list reflects the server.
        loadNews(date = null, offset = 0, forceRefresh = true, useCache = false)
    }

    fun onNewsItemClicked(message: NewsModel) {
        val view = view ?: return
        // Remembered so the next `initialize` re-reads this item after returning from details.
        messageToUpdate = message.eid
        view.navigateToNewsDetails(networkEid, message.eid)
    }

    fun onActivityUpdateRequired() {
        showViewsForComposing(isComposingAllowed())
        // Before initialization, `initialize` itself loads the groups.
        if (isInitialized) {
            loadRecipientGroups()
        }
    }

    private fun updateMessageFromCache(messageEid: String) {
        // `CACHE_ONLY` reads only the local copy, so a deleted item surfaces as a local NOT_FOUND
        // error.
        detailsUseCase.getNewsDetails(networkEid, messageEid, CacheOptions.CACHE_ONLY, object: GetNewsDetailUseCase.Listener {
            override fun onSuccess(newsItem: NewsModel, resultOrigin: MessageRepository.ResultOrigin) {
                notifyItemUpdated(newsItem)
            }

            override fun onFailure(throwable: Throwable) {
                onUpdateMessageFailure(throwable, messageEid)
            }
        })
    }

    private fun onUpdateMessageFailure(throwable: Throwable, messageEid: String) {
        view?.let {
            // Local NOT_FOUND removes the row, other local codes are ignored, and any other error
            // is shown to the user.
            when (throwable) {
                is LocalError -> {
                    when (throwable.code) {
                        LocalError.Code.NOT_FOUND -> notifyItemDeleted(messageEid)
                        else -> Unit
                    }
                }
                else -> {
                    it.showError(throwable)
                }
            }
        }
    }

    /**
     * Returns -1 when no item has this eid.
     */
    private fun getItemPosition(eid: String?): Int =
        items.indexOfFirst { it.eid == eid }


    private fun notifyItemUpdated(newsModel: NewsModel) {
        val index = getItemPosition(newsModel.eid)
        if (index == -1) return

        // Replaced in place so the view updates one row instead of redrawing the whole list.
        items[index] = newsModel
        view?.updateItem(newsModel, index)
    }

    private fun notifyItemDeleted(messageEid: String) {
        val index = getItemPosition(messageEid)
        if (index == -1) return

        items.removeAt(index)
        view?.removeItem(index)
    }

    private fun showViewsForComposing(composing: Boolean) {
        view?.updateActivity(composing)
        // The filter appears only when composing is allowed and scheduled news is enabled.
        if (composing && isScheduledNewsEnabled) {
            view?.showFilter()
        } else {
            view?.hideFilter()
        }
    }

    fun onFabClicked() {
        val defaultRecipient = defaultRecipient ?: return
        view?.navigateToComposeNews(networkEid, defaultRecipient)
    }

    /**
     * `Handler()` posts to the current thread's looper; the refresh then reloads groups and the
     * first page.
     */
    fun onNewsItemCreated(delay: Long) {
        // Refresh the list after the given delay
        Handler().postDelayed({ onRefreshRequested() }, delay)
    }

    fun onFilterSelected(filterState: NewsListFilterState) {
        // Ignored when scheduled news is disabled or the filter is unchanged.
        if (!isScheduledNewsEnabled || this.filterState == filterState) return
        this.filterState = filterState
        // Cleared so a later `initialize` reloads if this load does not complete.
        isNewsListLoaded = false
        view?.setFilterName(newsListMapper.getFilterName(filterState))
        loadNews(date = null, offset = 0, forceRefresh = true, useCache = true)
    }

    /**
     * Only the filter is saved; items and paging state are rebuilt by loading.
     */
    fun getSavedState(): Serializable = filterState

    /**
     * No reload happens here; the restored filter applies to the next `loadNews`.
     */
    fun onStateRestored(filterState: NewsListFilterState) {
        this.filterState = filterState
    }

    fun onFilterClicked() {
        view?.openFilters(filterState)
    }

    /**
     * Deliberately a no-op; groups are handled through `loadRecipientGroups`.
     */
    fun onRecipientGroupsInitialized(groups: List<GroupResponse>) {
        // Nothing to do here
    }
}
