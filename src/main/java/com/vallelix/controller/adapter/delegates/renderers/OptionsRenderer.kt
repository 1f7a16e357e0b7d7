/*
 * Shows the header options button only when the item reports options, and enlarges its touch area
 * while it is shown.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.ui.models.HasOptions
import com.vallelix.util.UiUtils.clearTouchableArea
import com.vallelix.util.UiUtils.increaseTouchableArea

class OptionsRenderer(
    private val headerOptionsCompatImageButton: View,
) : Rendererer<HasOptions> {

    override fun render(item: HasOptions) {
        headerOptionsCompatImageButton.run {
            setVisible(this, item.hasOptions)
            if (item.hasOptions) {
                // The touch area grows by 48 and 48 in the units increaseTouchableArea uses; the
                // else branch clears it so a hidden, recycled button keeps no enlarged hit area.
                increaseTouchableArea(context, this, 48, 48)
            } else {
                clearTouchableArea(this)
            }
        }
    }
}
