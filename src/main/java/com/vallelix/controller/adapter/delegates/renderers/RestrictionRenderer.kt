/*
 * Switches a message footer between its normal and locked layouts according to the item's
 * restriction state, and fills the locked text with a message chosen by item type.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.models.Restrictable
import com.vallelix.usecase.StringProvider

class RestrictionRenderer(
    private val messageFooterLinearLayout: View,
    private val messageFooterLockedLayout: View,
    private val messageFooterLockedText: TextView,
    private val stringProvider: StringProvider
) : Rendererer<Restrictable> {

    override fun render(item: Restrictable) {
        // The normal footer is shown only for OPEN, so a state that is neither OPEN nor locked
        // hides both layouts.
        setVisible(messageFooterLinearLayout, item.restrictionState == RestrictableModel.State.OPEN)
        setVisible(messageFooterLockedLayout, item.restrictionState.isLocked)
        if (item.restrictionState.isLocked) {
            // The locked text is set only when the item is locked; otherwise it is left as it was,
            // because its layout is hidden.
            messageFooterLockedText.text =
                stringProvider.getLockMessage(item.type.type)
        }
    }
}
