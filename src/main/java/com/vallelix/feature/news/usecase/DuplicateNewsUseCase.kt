/*
 * Suspends while NewsService duplicates news item newsEid in network networkEid; nothing is
 * returned.
 */
package com.vallelix.feature.news.usecase

import com.vallelix.api.webservice.NewsService
import javax.inject.Inject

class DuplicateNewsUseCase @Inject constructor(private val newsService: NewsService) {
    suspend fun execute(networkEid: String, newsEid: String) {
        newsService.duplicateNews(networkEid, newsEid)
    }
}
