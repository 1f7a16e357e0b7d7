/*
 * Callback that swaps the compose screen's description views for the body editor and attachment
 * lists, then updates view-model state.
 */
package com.vallelix.feature.compose.news

import com.vallelix.extensions.setVisible

internal class ComposeNewsActivityOnCreateClosure7x1(
    private val activity: ComposeNewsActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.bodyEditText.setVisible(true)
        activity.binding.filesRecyclerView.setVisible(true)
        activity.binding.imagesRecyclerView.setVisible(true)
        activity.binding.spacer.setVisible(true)
        activity.binding.descriptionViews.setVisible(false)

        // After the views are shown, it records that losing formatting was accepted and then opens
        // the attach menu.
        activity.composeNewsViewModel.setLoseFormattingAcknowledged(true)
        activity.composeNewsViewModel.onToggleAttachMenuVisibility(true)
    }
}
