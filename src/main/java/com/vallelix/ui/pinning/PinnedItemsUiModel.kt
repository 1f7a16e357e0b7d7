/*
 * Carries the pinned messages and the tab flag that one pinned strip is bound to.
 */
package com.vallelix.ui.pinning

import com.vallelix.ui.models.Message

data class PinnedItemsUiModel(
    val pinnedMessages: List<Message>,
    val tabsVisible: Boolean
)
