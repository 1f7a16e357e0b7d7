package com.vallelix.util

import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupModel

/**
 * A group's own emblem, or the default emblem of its group type when it has none.
 */
object GroupUtil {
    /**
     * An empty own emblem falls back to the group type's default.
     */
    @JvmStatic
    fun getEmblemUrlByGroupType(group: GroupModel): String =
        group.emblemThumbnailUrl.ifEmpty { group.defaultEmblemThumbnailUrl }

    /**
     * A null or empty own emblem falls back to the default, which may itself be null.
     */
    @JvmStatic
    fun getEmblemUrlByGroupType(group: RecipientGroupResponse): String? =
        group.emblemThumbnailUrl?.ifEmpty { null } ?: group.defaultEmblemThumbnailUrl
}
