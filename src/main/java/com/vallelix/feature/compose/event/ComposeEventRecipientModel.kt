/*
 * Identifies one event recipient by eid, with its type and display name.
 */
package com.vallelix.feature.compose.event

import com.vallelix.ui.fragments.tasks.RecipientType

data class ComposeEventRecipientModel(
    val eid: String,
    val type: RecipientType,
    val name: String
)
