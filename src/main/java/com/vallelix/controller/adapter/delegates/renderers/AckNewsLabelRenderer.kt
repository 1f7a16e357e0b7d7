/*
 * Shows an acknowledgement badge for an Acknowledgeable item. The label layout is visible only
 * when the item can be acknowledged, and its text and colour show whether the user has already
 * acknowledged it.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.content.Context
import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.setTintCompat
import com.vallelix.ui.models.Acknowledgeable
import nl.vallelix.ritualsconnect.R

class AckNewsLabelRenderer(private val ackNewsLabelLayout: View, private val ackNewsTextView: TextView, private val isTextOnly: Boolean? = false) : Rendererer<Acknowledgeable> {
    val context: Context = ackNewsLabelLayout.context

    override fun render(item: Acknowledgeable) {
        ViewUtils.setVisible(ackNewsLabelLayout, item.isAcknowledgeable)

        val color: Int
        val text: Int
        // Acknowledged items get green and the acknowledged string. Every other item gets orange
        // and the to-acknowledge string.
        if (item.isAcknowledgedByUser) {
            color = context.getColorCompat(R.color.green_success)
            text = R.string.NEWS_ITEM_BADGE_ACKNOWLEDGED
        } else {
            color = context.getColorCompat(R.color.orange_warning)
            text = R.string.NEWS_ITEM_BADGE_TO_ACKNOWLEDGE
        }

        // A null isTextOnly goes to the else branch and tints the background, as false does.
        if (isTextOnly == true) {
            ackNewsTextView.setTextColor(color)
        } else {
            ackNewsTextView.background.setTintCompat(color)
        }
        ackNewsTextView.setText(text)
    }
}
