package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.CustomPageService
import com.vallelix.module.data.model.api.response.CustomPageResponse

/**
 * UseCase to fetch custom page data, either by the page eid or the current page.
 *
 * @param customPageService The service to fetch custom page details.
 */
class FetchCustomPageUseCase @Inject constructor(
    private val customPageService: CustomPageService,
) {
    /**
     * Fetches a custom page.
     *
     * @param networkEid The network ID.
     * @param pageId The page eid, used only when [usePageEid] is true.
     * @param usePageEid Whether to fetch the page by [pageId] instead of the current page.
     * @return The fetched custom page response.
     */
    suspend fun execute(
        networkEid: String,
        pageId: String,
        usePageEid: Boolean
    ): CustomPageResponse {
        // When usePageEid is false, pageId is ignored and the network's current page is fetched
        // instead.
        return if (usePageEid) {
            customPageService.getPageByEid(networkEid, pageId)
        } else {
            customPageService.getCurrentPage(networkEid)
        }
    }
}
