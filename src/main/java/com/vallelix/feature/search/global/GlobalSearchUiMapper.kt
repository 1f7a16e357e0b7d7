/*
 * Turns search results, filter choices and per-type hit counts into display-ready UI models with
 * localized text and an image source. mapToSearchItemUiModel handles single hits.
 * mapToTitleSectionUiModel, mapToShowAllSectionUiModel and mapToFilterPill build header, "load
 * more" and filter pill labels. They share mapTitleText, the two group helpers and
 * mapSearchItemType, so a section header, its show-all row and its filter pill use the same UI
 * type for the same domain type. Business unit and department wording depends on the GenericGroup
 * values the caller passes in, while plain groups always use the generic group wording. The class
 * keeps no mutable state, so calls can happen in any order.
 */
package com.vallelix.feature.search.global

import javax.inject.Inject
import android.content.Context
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.model.FilterModel
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchBusinessUnitModel
import com.vallelix.usecase.model.SearchCommentModel
import com.vallelix.usecase.model.SearchConversationModel
import com.vallelix.usecase.model.SearchDepartmentModel
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchEventModel
import com.vallelix.usecase.model.SearchGroupModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModelData
import com.vallelix.usecase.model.SearchNewsModel
import com.vallelix.usecase.model.SearchPollModel
import com.vallelix.usecase.model.SearchUpdateModel
import com.vallelix.usecase.model.SearchUserModel
import com.vallelix.usecase.model.SearchVideoModel
import com.vallelix.util.DateUtil
import nl.vallelix.ritualsconnect.R

/**
 * Uses only its three injected collaborators: context for string and plural resources,
 * commonMappers for timestamps and trimmed body text of message-like results, and dateUtil for
 * relative time labels.
 */
class GlobalSearchUiMapper @Inject constructor(
    private val context: Context,
    private val commonMappers: CommonMappers,
    private val dateUtil: DateUtil
) {

    /**
     * The when is the return value and has no else branch, so it must cover every SearchModelData
     * subtype; adding a new subtype fails compilation until a branch is added here. Message-like
     * results (update, poll, comment, conversation, news) take their time from
     * commonMappers.timestamp. File-like results (document, event, image, video) read createdDate
     * directly and set no body.
     */
    fun mapToSearchItemUiModel(
        searchModelData: SearchModelData
    ): SearchItemUiModel {
        return when (searchModelData) {
            is SearchUserModel -> {
                // Null fullName or jobTitle become empty strings, so the UI model never gets null
                // text. A null or empty avatarUrl is replaced by the local placeholder drawable.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.USER,
                    primaryText = searchModelData.fullName.orEmpty(),
                    secondaryText = searchModelData.jobTitle.orEmpty(),
                    image = replaceWithPlaceHolderIfEmpty(searchModelData.avatarUrl)
                )
            }

            is SearchUpdateModel -> {
                // Primary text is the author's name, or empty when authorName is null. The body is
                // cut by commonMappers.body with a 200-character limit, and only its displayText
                // is kept.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.UPDATE,
                    primaryText = searchModelData.authorName?.fullName.orEmpty(),
                    secondaryText = dateUtil.timeSince(commonMappers.timestamp(searchModelData)),
                    image = replaceWithPlaceHolderIfEmpty(searchModelData.authorAvatar),
                    body = commonMappers.body(
                        searchModelData,
                        characterLimit = 200
                    ).displayText
                )
            }

            is SearchPollModel -> {
                // Polls are mapped exactly like updates: author name, relative time, author avatar
                // with placeholder fallback, and a body limited to 200 characters.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.POLL,
                    primaryText = searchModelData.authorName?.fullName.orEmpty(),
                    secondaryText = dateUtil.timeSince(commonMappers.timestamp(searchModelData)),
                    image = replaceWithPlaceHolderIfEmpty(searchModelData.authorAvatar),
                    body = commonMappers.body(
                        searchModelData,
                        characterLimit = 200
                    ).displayText
                )
            }

            is SearchCommentModel -> {
                // targetEid is the parent's eid, not an id of the comment itself, so the item
                // points at the message the comment belongs to. This is the only branch that sets
                // parentType, which carries the parent's message type alongside that target.
                SearchItemUiModel(
                    targetEid = searchModelData.parentEid,
                    type = SearchItemUiModel.SearchItemType.COMMENT,
                    parentType = searchModelData.parentMessageType,
                    primaryText = searchModelData.authorName?.fullName.orEmpty(),
                    secondaryText = dateUtil.timeSince(commonMappers.timestamp(searchModelData)),
                    image = replaceWithPlaceHolderIfEmpty(searchModelData.authorAvatar),
                    body = commonMappers.body(
                        searchModelData,
                        characterLimit = 200
                    ).displayText
                )
            }

            is SearchConversationModel -> {
                // The target is the conversation's eid rather than an eid of the single matching
                // message. The text and image follow the same author-based pattern as updates.
                SearchItemUiModel(
                    targetEid = searchModelData.conversationEid,
                    type = SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE,
                    primaryText = searchModelData.authorName?.fullName.orEmpty(),
                    secondaryText = dateUtil.timeSince(commonMappers.timestamp(searchModelData)),
                    image = replaceWithPlaceHolderIfEmpty(searchModelData.authorAvatar),
                    body = commonMappers.body(
                        searchModelData,
                        characterLimit = 200
                    ).displayText
                )
            }

            is SearchNewsModel -> {
                // News shows its title instead of an author, and always uses a fixed local icon,
                // even where an author avatar might exist.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.NEWS,
                    primaryText = searchModelData.title,
                    secondaryText = dateUtil.timeSince(commonMappers.timestamp(searchModelData)),
                    image = SearchItemUiModel.ImageSource.Local(R.drawable.ic_news_rounded),
                    body = commonMappers.body(
                        searchModelData,
                        characterLimit = 200
                    ).displayText
                )
            }

            is SearchDocumentModel -> {
                // Documents show the filename and a relative time computed from createdDate.time,
                // bypassing commonMappers.timestamp. They have a fixed file icon and no body.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.DOCUMENT,
                    primaryText = searchModelData.filename,
                    secondaryText = dateUtil.timeSince(searchModelData.createdDate.time),
                    image = SearchItemUiModel.ImageSource.Local(R.drawable.ic_files_rounded)
                )
            }

            is SearchEventModel -> {
                // Events follow the document pattern: title, relative time from createdDate, a
                // fixed local icon and no body.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.EVENT,
                    primaryText = searchModelData.title,
                    secondaryText = dateUtil.timeSince(searchModelData.createdDate.time),
                    image = SearchItemUiModel.ImageSource.Local(R.drawable.event_reminder_icon)
                )
            }

            is SearchImageModel -> {
                // Images use the model's name, a relative time from createdDate and a fixed
                // collections icon, with no body.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.IMAGE,
                    primaryText = searchModelData.name,
                    secondaryText = dateUtil.timeSince(searchModelData.createdDate.time),
                    image = SearchItemUiModel.ImageSource.Local(R.drawable.ic_collections_rounded)
                )
            }

            is SearchVideoModel -> {
                // Videos use the same pattern as images, with a fixed video icon.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.VIDEO,
                    primaryText = searchModelData.name,
                    secondaryText = dateUtil.timeSince(searchModelData.createdDate.time),
                    image = SearchItemUiModel.ImageSource.Local(R.drawable.ic_video_rounded)
                )
            }

            is SearchGroupModel -> {
                // numberOfMembers is passed twice: the first selects the plural form and the
                // second fills the format argument. For example, 1 picks the singular form and 5
                // the plural form in English. imageUrl goes straight into ImageSource.Api, with no
                // placeholder fallback.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.GROUP,
                    primaryText = searchModelData.name,
                    secondaryText = context.resources.getQuantityString(
                        R.plurals.GROUP_SEARCH_CELL_SUBTITLE_TEXT,
                        searchModelData.numberOfMembers,
                        searchModelData.numberOfMembers
                    ),
                    image = SearchItemUiModel.ImageSource.Api(searchModelData.imageUrl)
                )
            }

            is SearchBusinessUnitModel -> {
                // Business units reuse the group plural resource for the member count, so their
                // subtitle reads the same as a plain group's.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.BUSINESS_UNIT,
                    primaryText = searchModelData.name,
                    secondaryText = context.resources.getQuantityString(
                        R.plurals.GROUP_SEARCH_CELL_SUBTITLE_TEXT,
                        searchModelData.numberOfMembers,
                        searchModelData.numberOfMembers
                    ),
                    image = SearchItemUiModel.ImageSource.Api(searchModelData.imageUrl)
                )
            }

            is SearchDepartmentModel -> {
                // Departments share the group subtitle resource and pass imageUrl through
                // unchanged, as the other two group-like branches do.
                SearchItemUiModel(
                    targetEid = searchModelData.eid,
                    type = SearchItemUiModel.SearchItemType.DEPARTMENT,
                    primaryText = searchModelData.name,
                    secondaryText = context.resources.getQuantityString(
                        R.plurals.GROUP_SEARCH_CELL_SUBTITLE_TEXT,
                        searchModelData.numberOfMembers,
                        searchModelData.numberOfMembers
                    ),
                    image = SearchItemUiModel.ImageSource.Api(searchModelData.imageUrl)
                )
            }
        }
    }

    /**
     * Text comes from mapTitleText, the same helper mapToFilterPill uses, so a header and its pill
     * read alike for the same count. For UNKNOWN a section is still returned, with empty text.
     */
    fun mapToTitleSectionUiModel(
        searchItemType: SearchItemType,
        numberOfHits: Int,
        localizedBusinessUnit: GenericGroup,
        localizedDepartment: GenericGroup
    ): SearchTitleSectionUiModel {
        return SearchTitleSectionUiModel(
            text = mapTitleText(
                searchItemType,
                numberOfHits,
                localizedBusinessUnit,
                localizedDepartment
            ),
            type = mapSearchItemType(searchItemType)
        )
    }

    /**
     * Returns null only for UNKNOWN, so callers must be ready to show no show-all row for that
     * type. Every other branch formats numberOfHits into a type-specific load-more string and tags
     * the row with the matching UI type.
     */
    fun mapToShowAllSectionUiModel(
        searchItemType: SearchItemType,
        numberOfHits: Int,
        localizedBusinessUnit: GenericGroup,
        localizedDepartment: GenericGroup
    ): SearchShowAllSectionUiModel? {
        return when (searchItemType) {
            // For example, 42 hits puts 42 into the update load-more string's placeholder. The
            // other non-group branches follow the same shape with their own resource.
            SearchItemType.UPDATE -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_UPDATE_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.COMMENT -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_COMMENT_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.USER -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_USER_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.NEWS -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_NEWS_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.PRIVATE_MESSAGE -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_PRIVATE_MESSAGE_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.DOCUMENT -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_FILE_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.EVENT -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_EVENT_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.IMAGE -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_IMAGE_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.VIDEO -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_VIDEO_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            // GROUP ignores both localized parameters and always builds a Basic group, so plain
            // groups always get the generic group wording.
            SearchItemType.GROUP -> SearchShowAllSectionUiModel(
                text = mapGroupShowAllSection(GenericGroup.Basic(GroupType.BASIC), numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            // The wording follows the caller's localizedBusinessUnit, not the search type. If that
            // group is Organizational with LocalizedGroupType.STORE, the store load-more string is
            // used.
            SearchItemType.BUSINESS_UNIT -> SearchShowAllSectionUiModel(
                text = mapGroupShowAllSection(localizedBusinessUnit, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )
            // Works the same way as the business unit branch, using localizedDepartment to choose
            // the organizational wording.
            SearchItemType.DEPARTMENT -> SearchShowAllSectionUiModel(
                text = mapGroupShowAllSection(localizedDepartment, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            SearchItemType.POLL -> SearchShowAllSectionUiModel(
                text = context.getString(R.string.SEARCH_POLL_LOAD_MORE, numberOfHits),
                type = mapSearchItemType(searchItemType)
            )

            // No show-all row exists for unrecognized result types.
            SearchItemType.UNKNOWN -> null
        }
    }

    /**
     * Lets callers get this localized message without holding a Context themselves.
     */
    fun getDownloadStartedString(): String = context.getString(R.string.DOWNLOAD_STARTED)

    /**
     * The "all" pill uses its own resource with the total hit count and a null type, which marks
     * it as not tied to any result type. Typed pills reuse mapTitleText, so their wording matches
     * the section headers.
     */
    fun mapToFilterPill(
        filterModel: FilterModel,
        localizedBusinessUnit: GenericGroup,
        localizedDepartment: GenericGroup
    ): FilterPillUiModel {
        return when (filterModel) {
            is FilterModel.AllFilterModel -> {
                FilterPillUiModel(
                    text = context.getString(
                        R.string.SEARCH_FILTER_ALL,
                        filterModel.numberOfHits
                    ),
                    type = null
                )
            }

            is FilterModel.SearchFilterModel -> {
                FilterPillUiModel(
                    text = mapTitleText(
                        filterModel.type,
                        filterModel.numberOfHits,
                        localizedBusinessUnit,
                        localizedDepartment
                    ),
                    type = mapSearchItemType(filterModel.type)
                )
            }
        }
    }

    /**
     * A one-to-one mapping from the domain enum to the UI enum. With no else branch, adding a
     * domain value fails compilation here until a mapping is added.
     */
    fun mapSearchItemType(
        searchItemType: SearchItemType
    ): SearchItemUiModel.SearchItemType {
        return when (searchItemType) {
            SearchItemType.UPDATE -> SearchItemUiModel.SearchItemType.UPDATE
            SearchItemType.COMMENT -> SearchItemUiModel.SearchItemType.COMMENT
            SearchItemType.USER -> SearchItemUiModel.SearchItemType.USER
            SearchItemType.NEWS -> SearchItemUiModel.SearchItemType.NEWS
            SearchItemType.PRIVATE_MESSAGE -> SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE
            SearchItemType.DOCUMENT -> SearchItemUiModel.SearchItemType.DOCUMENT
            SearchItemType.EVENT -> SearchItemUiModel.SearchItemType.EVENT
            SearchItemType.IMAGE -> SearchItemUiModel.SearchItemType.IMAGE
            SearchItemType.VIDEO -> SearchItemUiModel.SearchItemType.VIDEO
            SearchItemType.GROUP -> SearchItemUiModel.SearchItemType.GROUP
            SearchItemType.BUSINESS_UNIT -> SearchItemUiModel.SearchItemType.BUSINESS_UNIT
            SearchItemType.DEPARTMENT -> SearchItemUiModel.SearchItemType.DEPARTMENT
            SearchItemType.POLL -> SearchItemUiModel.SearchItemType.POLL
            SearchItemType.UNKNOWN -> SearchItemUiModel.SearchItemType.UNKNOWN
        }
    }

    /**
     * Basic groups always use the generic group title. Organizational groups pick one of eight
     * title strings by localizedGroupType, each formatted with the hit count.
     */
    private fun mapGroupTitleSection(group: GenericGroup, hits: Int): String = when (group) {
        is GenericGroup.Basic -> {
            context.getString(R.string.SEARCH_GROUP_SECTION, hits)
        }
        is GenericGroup.Organizational -> {
            // This nested when is also a value with no else, so a new LocalizedGroupType needs a
            // branch here and in mapGroupShowAllSection.
            when (group.localizedGroupType) {
                LocalizedGroupType.BUSINESS_UNIT -> {
                    context.getString(R.string.SEARCH_business_unit_SECTION, hits)
                }
                LocalizedGroupType.DEPARTMENT -> {
                    context.getString(R.string.SEARCH_department_SECTION, hits)
                }
                LocalizedGroupType.LOCAL_DEPARTMENT -> {
                    context.getString(R.string.SEARCH_local_department_SECTION, hits)
                }
                LocalizedGroupType.DIVISION -> {
                    context.getString(R.string.SEARCH_division_SECTION, hits)
                }
                LocalizedGroupType.LOCATION -> {
                    context.getString(R.string.SEARCH_location_SECTION, hits)
                }
                LocalizedGroupType.STORE -> {
                    context.getString(R.string.SEARCH_store_SECTION, hits)
                }
                LocalizedGroupType.TEAM -> {
                    context.getString(R.string.SEARCH_team_SECTION, hits)
                }
                LocalizedGroupType.REGION -> {
                    context.getString(R.string.SEARCH_region_SECTION, hits)
                }
            }
        }
    }

    /**
     * This is the load-more counterpart of mapGroupTitleSection, with the same branch structure
     * and LOAD_MORE resources. Changes to one should be mirrored in the other, or headers and
     * show-all rows will disagree for a group type.
     */
    private fun mapGroupShowAllSection(group: GenericGroup, hits: Int): String = when (group) {
        is GenericGroup.Basic -> {
            context.getString(R.string.SEARCH_GROUP_LOAD_MORE, hits)
        }
        is GenericGroup.Organizational -> {
            when (group.localizedGroupType) {
                LocalizedGroupType.BUSINESS_UNIT -> {
                    context.getString(R.string.SEARCH_business_unit_LOAD_MORE, hits)
                }
                LocalizedGroupType.DEPARTMENT -> {
                    context.getString(R.string.SEARCH_department_LOAD_MORE, hits)
                }
                LocalizedGroupType.LOCAL_DEPARTMENT -> {
                    context.getString(R.string.SEARCH_local_department_LOAD_MORE, hits)
                }
                LocalizedGroupType.DIVISION -> {
                    context.getString(R.string.SEARCH_division_LOAD_MORE, hits)
                }
                LocalizedGroupType.LOCATION -> {
                    context.getString(R.string.SEARCH_location_LOAD_MORE, hits)
                }
                LocalizedGroupType.STORE -> {
                    context.getString(R.string.SEARCH_store_LOAD_MORE, hits)
                }
                LocalizedGroupType.TEAM -> {
                    context.getString(R.string.SEARCH_team_LOAD_MORE, hits)
                }
                LocalizedGroupType.REGION -> {
                    context.getString(R.string.SEARCH_region_LOAD_MORE, hits)
                }
            }
        }
    }

    /**
     * Both null and "" give the placeholder drawable. A whitespace-only string such as " " is not
     * empty, so it is passed on as an Api source. Only person-based results (user, update, poll,
     * comment, conversation) use this helper.
     */
    private fun replaceWithPlaceHolderIfEmpty(url: String?) =
        if (url.isNullOrEmpty()) {
            SearchItemUiModel.ImageSource.Local(R.drawable.icons_user_avatar_placeholder)
        } else {
            SearchItemUiModel.ImageSource.Api(url)
        }

    /**
     * This is the single source of section title text for both mapToTitleSectionUiModel and
     * mapToFilterPill. Group-like types are sent to mapGroupTitleSection, and every other type
     * formats numberOfHits into its own section resource.
     */
    private fun mapTitleText(
        type: SearchItemType,
        numberOfHits: Int,
        localizedBusinessUnit: GenericGroup,
        localizedDepartment: GenericGroup
    ): String = when (type) {
        SearchItemType.UPDATE -> {
            context.getString(R.string.SEARCH_UPDATE_SECTION, numberOfHits)
        }
        SearchItemType.COMMENT -> {
            context.getString(R.string.SEARCH_COMMENT_SECTION, numberOfHits)
        }
        SearchItemType.USER -> {
            context.getString(R.string.SEARCH_USER_SECTION, numberOfHits)
        }
        SearchItemType.NEWS -> {
            context.getString(R.string.SEARCH_NEWS_SECTION, numberOfHits)
        }
        SearchItemType.PRIVATE_MESSAGE -> {
            context.getString(R.string.SEARCH_USER_PRIVATE_MESSAGE, numberOfHits)
        }
        SearchItemType.DOCUMENT -> {
            context.getString(R.string.SEARCH_FILE_SECTION, numberOfHits)
        }
        SearchItemType.EVENT -> {
            context.getString(R.string.SEARCH_EVENT_SECTION, numberOfHits)
        }
        SearchItemType.IMAGE -> {
            context.getString(R.string.SEARCH_IMAGE_SECTION, numberOfHits)
        }
        SearchItemType.VIDEO -> {
            context.getString(R.string.SEARCH_VIDEO_SECTION, numberOfHits)
        }
        SearchItemType.GROUP -> {
            // A new Basic group is built on each call, so the GROUP title never depends on the
            // caller's localized groups.
            mapGroupTitleSection(GenericGroup.Basic(GroupType.BASIC), numberOfHits)
        }
        SearchItemType.BUSINESS_UNIT -> {
            // The title depends on the organizational type inside localizedBusinessUnit, which the
            // caller decides, not on BUSINESS_UNIT itself.
            mapGroupTitleSection(localizedBusinessUnit, numberOfHits)
        }
        SearchItemType.DEPARTMENT -> {
            // Uses localizedDepartment the same way, so the department header matches its show-all
            // row.
            mapGroupTitleSection(localizedDepartment, numberOfHits)
        }

        SearchItemType.POLL -> {
            context.getString(R.string.SEARCH_POLL_SECTION, numberOfHits)
        }
        // Unrecognized types get an empty label, so both their section header and their filter
        // pill show blank text rather than failing.
        SearchItemType.UNKNOWN -> {
            ""
        }
    }
}
