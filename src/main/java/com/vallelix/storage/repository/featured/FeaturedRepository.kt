/*
 * Stores featured link lists per network and optional group, republishing the whole map on each
 * save so getFlow streams a key's list sorted by title.
 */
package com.vallelix.storage.repository.featured

import javax.inject.Singleton

import javax.inject.Inject

import com.vallelix.module.data.model.domain.LinkModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

@Singleton
class FeaturedRepository @Inject constructor() {
    /**
     * A null groupEid forms its own key, apart from every group.
     */
    data class FeaturedKey(val networkEid: String, val groupEid: String? = null)

    private val storage =
        MutableSharedFlow<ConcurrentHashMap<FeaturedKey, List<LinkModel>>>(
            replay = 1,
            extraBufferCapacity = 1,
        )

    val map = ConcurrentHashMap<FeaturedKey, List<LinkModel>>()

    fun getFlow(
        networkEid: String,
        groupEid: String? = null,
    ): Flow<List<LinkModel>> =
        storage.map { it[FeaturedKey(networkEid, groupEid)] ?: emptyList() }
            .map { list -> list.sortedBy { it.title } }

    fun save(
        networkEid: String,
        groupEid: String?,
        links: List<LinkModel>,
    ) {
        map[FeaturedKey(networkEid, groupEid)] = links
        // Each save emits this same map instance.
        storage.tryEmit(map)
    }
}
