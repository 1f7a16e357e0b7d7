/*
 * Navigation request to edit a message, identified by its type and eid.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

data class NavigateToEdit(
    val messageType: MessageModel.Type,
    val messageEid: String
) : NavigateTo
