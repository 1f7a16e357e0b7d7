/*
 * Maps a NewsModel to an Acknowledgeable by copying six fields one to one into a data class kept
 * private to this file.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.ui.models.Acknowledgeable

private data class AcknowledgeableUiModel(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isAcknowledgedByUser: Boolean,
    override val isAcknowledgeable: Boolean,
    override val numAcknowledged: Int
) : Acknowledgeable

/**
 * Each call builds a new value; callers see only the interface, while equality comes from the data
 * class.
 */
fun NewsModel.toAcknowledgeableUiModel(): Acknowledgeable = AcknowledgeableUiModel(
    eid = eid,
    type = type,
    permissions = permissions,
    isAcknowledgedByUser = isAcknowledgedByUser,
    isAcknowledgeable = isAcknowledgeable,
    numAcknowledged = numAcknowledged
)
