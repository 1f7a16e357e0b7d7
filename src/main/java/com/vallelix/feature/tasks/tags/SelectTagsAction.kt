/*
 * A sealed hierarchy of six tag-selection actions, so a `when` over SelectTagsAction can cover
 * every case without an else branch.
 */
package com.vallelix.feature.tasks.tags

sealed class SelectTagsAction {
    data class LoadTags(val networkEid: String, val preSelectedTagEidList: List<String>) : SelectTagsAction()
    data class SelectTag(val tagEid: String) : SelectTagsAction()
    data class UnSelectTag(val tagEid: String) : SelectTagsAction()
    data class SubscribeToData(val networkEid: String) : SelectTagsAction()
    /**
     * `text` is nullable, so a search can carry no text.
     */
    data class SearchTags(val text: String?) : SelectTagsAction()
    /**
     * A singleton object, because clearing carries no data.
     */
    object ClearSelection : SelectTagsAction()
}
