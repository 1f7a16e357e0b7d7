/*
 * Closed set of tag-selection outcomes; because the class is sealed, a when over it can cover
 * every case without an else branch.
 */
package com.vallelix.feature.tasks.tags

import com.vallelix.module.data.model.domain.TagModel

sealed class SelectTagsResult {
    object LoadingStarted : SelectTagsResult()
    object LoadingFinished : SelectTagsResult()
    data class LoadingSucceeded(val tagList: List<TagModel>, val newSelectedTagEidList: List<String>) : SelectTagsResult()
    data class Error(val throwable: Throwable) : SelectTagsResult()
    /**
     * Unlike LoadingSucceeded, the selected eids here arrive as a Set rather than a List.
     */
    data class SubscribeDataChanged(val tagList: List<TagModel>, val selectedTagEidList: Set<String>) : SelectTagsResult()
    object ErrorSubscribingTags : SelectTagsResult()
}
