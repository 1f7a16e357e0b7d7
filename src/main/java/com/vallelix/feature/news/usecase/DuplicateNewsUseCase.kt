package com.vallelix.feature.news.usecase

import com.vallelix.api.webservice.NewsService

/**
 * Asks the news service to duplicate one news item in the given network.
 */
class DuplicateNewsUseCase(private val newsService: NewsService) {
    suspend fun execute(networkEid: String, newsEid: String) {
        newsService.duplicateNews(networkEid, newsEid)
    }
}
