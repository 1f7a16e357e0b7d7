/*
 * Models each place a search result can lead to as a closed set of data classes holding only the
 * ids or addresses that target needs, so a when over SearchNavigation can cover every case without
 * an else branch.
 */
package com.vallelix.feature.search.global

import java.net.URL

sealed class SearchNavigation {
    data class User(val userEid: String) : SearchNavigation()
    data class Update(val messageEid: String) : SearchNavigation()
    data class Event(val messageEid: String) : SearchNavigation()
    data class Poll(val messageEid: String) : SearchNavigation()
    data class News(val messageEid: String) : SearchNavigation()
    data class Conversation(val conversationEid: String) : SearchNavigation()
    /**
     * Holds a parsed java.net.URL rather than a string, so the address has already been parsed
     * when this is built.
     */
    data class Feedback(val url: URL) : SearchNavigation()
    data class AllResults(val type: SearchItemUiModel.SearchItemType, val query: String) : SearchNavigation()
    data class Image(val url: String, val name: String) : SearchNavigation()
    /**
     * Only hls may be null, so consumers must handle its absence, while url is always present.
     */
    data class Video(val hls: String?, val url: String, val name: String) : SearchNavigation()
    data class Group(val eid: String) : SearchNavigation()
    data class FilePreview(val fileUrl: String, val fileName: String, val mimeType: String, val networkEid: String) : SearchNavigation()
}
