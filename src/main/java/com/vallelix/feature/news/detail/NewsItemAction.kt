/*
 * Actions the news detail screen posts: loading an item, optionally with translation, and
 * acknowledging that an item was read.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.rx.Action

sealed class NewsItemAction : Action {
    data class LoadDataAndRead(
        val networkEid: String,
        val messageEid: String,
        val withTranslation: Boolean
    ) : NewsItemAction()
    data class AcknowledgeRead(val networkEid: String, val messageEid: String) : NewsItemAction()
}
