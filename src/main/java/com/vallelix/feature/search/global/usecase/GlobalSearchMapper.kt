/*
 * Turns one search response into a SearchModel for a single result type. The caller names the
 * type, and the mapper takes that type's hit count from the response meta and that type's list
 * from the embedded data, converting each element. Users, groups, business units and departments
 * are converted by the private overloads at the end of the class, which Kotlin picks by the
 * element's response type. Every other type is converted by a factory on its own model class. The
 * class keeps no state, so it can be called for any type in any order.
 */
package com.vallelix.feature.search.global.usecase

import javax.inject.Inject
import com.vallelix.module.data.model.api.response.SearchBusinessUnitResponse
import com.vallelix.module.data.model.api.response.SearchDepartmentResponse
import com.vallelix.module.data.model.api.response.SearchGroupResponse
import com.vallelix.module.data.model.api.response.SearchResponse
import com.vallelix.module.data.model.api.response.SearchUserResponse
import com.vallelix.usecase.model.SearchBusinessUnitModel
import com.vallelix.usecase.model.SearchCommentModel
import com.vallelix.usecase.model.SearchConversationModel
import com.vallelix.usecase.model.SearchDepartmentModel
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchEventModel
import com.vallelix.usecase.model.SearchGroupModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchNewsModel
import com.vallelix.usecase.model.SearchPollModel
import com.vallelix.usecase.model.SearchUpdateModel
import com.vallelix.usecase.model.SearchUserModel
import com.vallelix.usecase.model.SearchVideoModel

class GlobalSearchMapper @Inject constructor() {

    /**
     * Returns a SearchModel holding the converted items, the hit count and the type, or null only
     * for UNKNOWN. The hit count is read from the meta field, not counted from the list, so
     * callers that test numberOfHits > 0 go by the server's count. For example, a meta reporting 5
     * users yields a USER model with 5 hits, whatever the size of this page's users list. Because
     * this when is an expression over SearchItemType with no else branch, a new constant will not
     * compile until it gets a branch here.
     */
    fun mapToSearchModelByType(
        type: SearchItemType,
        numberOfHits: SearchResponse.Meta.NumberOfHits,
        embedded: SearchResponse.Embedded
    ): SearchModel? {
        return when (type) {
            SearchItemType.USER -> {
                val hits = numberOfHits.users
                val items = embedded.users.map { toSearchModelData(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.UPDATE -> {
                val hits = numberOfHits.updates
                val items = embedded.updates.map { SearchUpdateModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.POLL -> {
                val hits = numberOfHits.polls
                val items = embedded.polls.map { SearchPollModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.COMMENT -> {
                val hits = numberOfHits.comments
                val items = embedded.comments.map { SearchCommentModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.NEWS -> {
                val hits = numberOfHits.news
                val items = embedded.news.map { SearchNewsModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            // Private messages are the one type whose count and list use different names: the
            // count comes from privateMessages and the items from the conversations list, each
            // built from a conversation response.
            SearchItemType.PRIVATE_MESSAGE -> {
                val hits = numberOfHits.privateMessages
                val items = embedded.conversations.map { SearchConversationModel.fromConversationResponse(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.DOCUMENT -> {
                val hits = numberOfHits.documents
                val items = embedded.documents.map { SearchDocumentModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.EVENT -> {
                val hits = numberOfHits.events
                val items = embedded.events.map { SearchEventModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.IMAGE -> {
                val hits = numberOfHits.images
                val items = embedded.images.map { SearchImageModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.VIDEO -> {
                val hits = numberOfHits.videos
                val items = embedded.videos.map { SearchVideoModel.fromLegacyMessage(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.GROUP -> {
                val hits = numberOfHits.groups
                val items = embedded.groups.map { toSearchModelData(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.BUSINESS_UNIT -> {
                val hits = numberOfHits.businessUnits
                val items = embedded.businessUnits.map { toSearchModelData(it) }
                SearchModel(items, hits, type)
            }
            SearchItemType.DEPARTMENT -> {
                val hits = numberOfHits.departments
                val items = embedded.departments.map { toSearchModelData(it) }
                SearchModel(items, hits, type)
            }
            // UNKNOWN produces no model, so GlobalSearchUseCase drops it with filterNotNull and
            // GlobalSearchForAllResultsUseCase returns false for it.
            SearchItemType.UNKNOWN -> null
        }
    }

    /**
     * The four toSearchModelData overloads read only eid and the properties named in
     * GlobalSearchQueryProvider's allow list: fullName, avatarThumbnailUrl and jobTitle for users,
     * and name, emblemThumbnailUrl and numMembers for the group kinds. The two are kept in step.
     */
    private fun toSearchModelData(response: SearchUserResponse): SearchUserModel {
        return SearchUserModel(
            eid = response.eid,
            fullName = response.fullName,
            avatarUrl = response.avatarThumbnailUrl,
            jobTitle = response.jobTitle
        )
    }

    /**
     * Groups, business units and departments map the same four fields in the same way and differ
     * only in response and model types, which matches the single properties[groups] entry in the
     * allow list.
     */
    private fun toSearchModelData(response: SearchGroupResponse): SearchGroupModel {
        return SearchGroupModel(
            eid = response.eid,
            name = response.name,
            imageUrl = response.emblemThumbnailUrl,
            numberOfMembers = response.numMembers
        )
    }

    private fun toSearchModelData(response: SearchBusinessUnitResponse): SearchBusinessUnitModel {
        return SearchBusinessUnitModel(
            eid = response.eid,
            name = response.name,
            imageUrl = response.emblemThumbnailUrl,
            numberOfMembers = response.numMembers
        )
    }

    private fun toSearchModelData(response: SearchDepartmentResponse): SearchDepartmentModel {
        return SearchDepartmentModel(
            eid = response.eid,
            name = response.name,
            imageUrl = response.emblemThumbnailUrl,
            numberOfMembers = response.numMembers
        )
    }
}
