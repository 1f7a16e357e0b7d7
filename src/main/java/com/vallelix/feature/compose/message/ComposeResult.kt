/*
 * A sealed set of results for composing a message: loading it, user suggestions, UI visibility,
 * link-metadata loading, upload failure and the send lifecycle, so a when over ComposeResult must
 * cover every case.
 */
package com.vallelix.feature.compose.message

import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.UserModel

sealed class ComposeResult {
    data class MessageLoaded(val message: ComposeMessageModel, val isMarkdown: Boolean) : ComposeResult()
    data class SuggestionsLoaded(val users: List<UserModel>, val start: Int, val end: Int) : ComposeResult()
    /**
     * Objects carry no data, so every use of each one is the same instance.
     */
    object ClearSuggestions : ComposeResult()
    data class ShowUIChanged(val isShow: Boolean) : ComposeResult()
    data class UrlMetaLoadingStarted(val showEmbedPlaceholder: Boolean) : ComposeResult()
    object UrlMetaFinished : ComposeResult()
    data class UploadFailed(val upload: UploadModel) : ComposeResult()
    data class ReceivedRealConversationEid(val realConversationEid: String) : ComposeResult()
    /**
     * SendStarted is paired with either SendFailed, which holds the thrown error, or SendFinished.
     */
    object SendStarted : ComposeResult()
    data class SendFailed(val error: Throwable) : ComposeResult()
    object SendFinished : ComposeResult()
}
