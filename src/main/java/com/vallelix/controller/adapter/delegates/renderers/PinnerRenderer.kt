/*
 * Shows who pinned an item and hides the pin container when the name is null or blank; callers
 * toggle the more icon separately through isMoreIconVisible.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.ui.models.HasPinner

class PinnerRenderer(
    private val pinInfoContainer: View,
    private val pinnerNameTextView: TextView,
    private val pinMoreIcon: View

) : Rendererer<HasPinner> {

    override fun render(item: HasPinner) {
        // Pinner
        val pinnerName = item.pinInfo
        setVisible(pinInfoContainer, !pinnerName.isNullOrBlank())
        // The text is set even when the container is hidden, so a blank name replaces stale text
        // from a recycled row.
        pinnerNameTextView.text = item.pinInfo
    }

    fun isMoreIconVisible(isVisible: Boolean) {
        setVisible(pinMoreIcon, isVisible)
    }
}
