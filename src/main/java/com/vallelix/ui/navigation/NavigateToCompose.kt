/*
 * Navigation request for composing to one recipient, with a single-recipient flag and a message
 * type.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

data class NavigateToCompose(
    val recipientEid: String,
    val isSingleRecipient: Boolean,
    val messageType: MessageModel.Type
) : NavigateTo
