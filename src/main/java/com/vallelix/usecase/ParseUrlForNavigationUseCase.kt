/*
 * Turns a link into a UrlType and, for the three-argument execute, into a navigation target. Every
 * entry point goes through parse. It first checks that the link belongs to the network, then finds
 * the first path segment naming a supported destination and takes the segment after it as the eid.
 */
package com.vallelix.usecase

import javax.inject.Inject

import android.net.Uri
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.toNavigation
import com.vallelix.usecase.model.SupportedPath
import com.vallelix.util.SharedStorageUtils
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Maps a link to the screen it opens. Links outside the network's own hosts, and internal links
 * whose path names no supported destination, open in the browser.
 */
class ParseUrlForNavigationUseCase @Inject constructor(
    private val checkIsInternalUrlUseCase: CheckIsInternalUrlUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbHandler: IDBHandler,
) {
    /**
     * The network eid is read from shared storage when the Observable is subscribed, not when
     * execute is called; with no stored eid every link maps to Web.
     */
    fun execute(url: String): Observable<UrlType> = Observable.fromCallable { parse(url, sharedStorageUtils.getNetworkEid()) }

    /**
     * Here the eid is read when the flow is collected.
     */
    fun executeCo(url: String): Flow<UrlType> = flow { emit(parse(url, sharedStorageUtils.getNetworkEid())) }

    /**
     * File links go to handleFile with the network and file eid; other links map to their screen.
     */
    fun execute(
        networkEid: String,
        url: String,
        handleFile: (String, String) -> Flow<NavigateTo>,
    ): Flow<NavigateTo> =
        when (val urlType = parse(url, networkEid)) {
            is UrlType.File -> handleFile(networkEid, urlType.eid)
            else -> flowOf(urlType.toNavigation(dbHandler.getNetwork(networkEid)?.rootFolderEid))
        }

    private fun parse(url: String, networkEid: String?): UrlType {
        // A null network eid, or an exception from the internal-link check, counts as an external
        // link.
        val isInternal = networkEid != null &&
            runCatching { checkIsInternalUrlUseCase.execute(url, networkEid) }.getOrDefault(false)
        if (!isInternal) return UrlType.Web(url)

        val segments = Uri.parse(url).pathSegments
        // If the segments are [p, q, r] and q is the first one SupportedPath.parse accepts, index
        // is 1 and eid is r; a supported last segment leaves eid null.
        val index = segments.indexOfFirst { SupportedPath.parse(it) != null }
        if (index < 0) return UrlType.Web(url)
        val eid = segments.getOrNull(index + 1)

        // Destinations that need an eid yield null without one and fall back to Web. Events and
        // tasks open their list instead, groups, organization and people ignore the eid, and drive
        // passes on the whole url.
        return when (SupportedPath.parse(segments[index])) {
            SupportedPath.USER -> eid?.let { UrlType.User(it) }
            SupportedPath.GROUP -> eid?.let { UrlType.Group(it) }
            SupportedPath.GROUPS -> UrlType.GroupsList()
            SupportedPath.UPDATE -> eid?.let { UrlType.Update(it) }
            SupportedPath.EVENTS -> eid?.let { UrlType.Event(it) } ?: UrlType.EventsList()
            SupportedPath.NEWS -> eid?.let { UrlType.News(it) }
            SupportedPath.INBOX -> eid?.let { UrlType.Conversation(it) }
            SupportedPath.ORGANIZATION -> UrlType.Organization()
            SupportedPath.PEOPLE -> UrlType.People()
            SupportedPath.DRIVE -> UrlType.Drive(url)
            SupportedPath.FILES -> eid?.let { UrlType.File(it) }
            SupportedPath.TASKS -> eid?.let { UrlType.Task(it) } ?: UrlType.TasksList()
            SupportedPath.PAGES, SupportedPath.PAGE -> eid?.let { UrlType.Page(it) }
            SupportedPath.POLL -> eid?.let { UrlType.Poll(it) }
            null -> null
        } ?: UrlType.Web(url)
    }
}
