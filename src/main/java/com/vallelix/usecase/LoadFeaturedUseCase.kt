/*
 * Downloads featured links for a network, optionally limited to one link type, and saves them to
 * the featured repository on the IO dispatcher. Each response link is converted to a LinkModel
 * according to its type string. Links of any other type are reported through the logger and
 * dropped, so only converted links are saved. The returned flow emits no values: collecting it
 * performs the fetch and the save, and any service or conversion exception ends the flow.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.FeaturedService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.FeaturedResponse
import com.vallelix.module.data.model.domain.LinkModel
import com.vallelix.module.data.model.domain.LinkValue
import com.vallelix.storage.repository.featured.FeaturedRepository
import com.vallelix.util.Logger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoadFeaturedUseCase @Inject constructor(
    private val featuredRepository: FeaturedRepository,
    private val featuredService: FeaturedService,
    private val logger: Logger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    init {
        // The tag is set once per instance, before toModel can call report.
        logger.setTag(LoadFeaturedUseCase::class.java.simpleName)
    }

    fun execute(
        networkEid: String,
        linkType: String? = null
    ): Flow<Unit> {
        // The flow is cold, so nothing is fetched until it is collected, and every collection
        // fetches and saves again.
        return flow<Unit> {
                val featured = featuredService.getFeatured(networkEid, linkType).data
                featuredRepository.save(networkEid, linkType, featured.mapNotNull { it.toModel() })

            }
            .flowOn(ioDispatcher)
    }

    private fun FeaturedResponse.Link.toModel(): LinkModel? {
        return when (linkType) {
            // linkId fills both eid and linkUrl. A null value makes !! throw, which aborts the
            // whole save.
            TYPE_LINK -> LinkModel(
                eid = linkId,
                title = title,
                value = LinkValue.UrlModel(linkUrl = linkId, value = value!!)
            )
            TYPE_FILE -> {
                // File links need both fileInfo and dateModified to be non-null. The modification
                // date is stored as its time value.
                LinkModel(
                    eid = linkId,
                    title = title,
                    value = LinkValue.FileModel(
                        fileEid = linkId,
                        eid = fileInfo!!.eid,
                        originalName = fileInfo.originalName,
                        mimeType = fileInfo.mimeType,
                        url = fileInfo.url,
                        dateModified = dateModified!!.time
                    )
                )

            }
            else -> {
                logger.report("Unexpected response", IllegalArgumentException("Unknown link type: $linkType"))
                null
            }
        }
    }

    companion object {
        /**
         * These strings must equal the linkType values sent in the response, or the links fall
         * into the reported-and-dropped branch.
         */
        const val TYPE_FILE = "fileLink"
        const val TYPE_LINK = "link"
    }
}
