package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.RecipientModel

/**
 * Represents a recipient item to be displayed in the UI.
 */
data class RecipientItemUiModel(
    val eid: String,
    val avatar: String?,
    val name: String?,
    val type: RecipientModel.Type
)
