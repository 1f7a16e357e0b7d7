/*
 * Results the interactor emits: ItemsLoaded carries repository recipients, HasMoreChanged comes
 * from paging, and the loading markers frame each load.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.module.data.model.domain.RecipientModel

sealed class MessageRecipientsListResult {
    object LoadingStarted : MessageRecipientsListResult()

    data class ItemsLoaded(val items: List<RecipientModel>) : MessageRecipientsListResult()

    data class Error(val error: Throwable) : MessageRecipientsListResult()
    data class HasMoreChanged(val hasMore: Boolean) : MessageRecipientsListResult()

    object LoadingFinished : MessageRecipientsListResult()
}
