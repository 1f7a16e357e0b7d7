/*
 * Describes a request to load a comment thread: network, message, optional parent id and whether
 * to translate.
 */
package com.vallelix.feature.threads

import com.vallelix.viewmodel.rx.Action

sealed class CommentThreadAction : Action {
    data class LoadData(
        val networkEid: String,
        val messageEid: String,
        val parentEid: String?,
        val withTranslation: Boolean
    ) : CommentThreadAction()
}
