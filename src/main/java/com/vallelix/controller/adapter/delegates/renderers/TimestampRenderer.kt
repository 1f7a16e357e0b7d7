/*
 * Writes a relative time for the item's timestamp and toggles the edited marker and its divider.
 * For poll items that are also HasPoll, it toggles the ended marker and its divider as well. The
 * optional views are null when the layout lacks them, and render then skips them.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.util.DateUtil

class TimestampRenderer(
    private val messageTimestampTextView: TextView,
    private val isEditedTextView: View,
    private val isEditedDividerTextView: View,
    private val messageTimestampImageView: View? = null,
    private val isEndedDividerTextView: View? = null,
    private val isEndedTextView: View? = null,
    private val dateUtil: DateUtil,
) : Rendererer<HasTimestamp> {
    override fun render(item: HasTimestamp) {
        messageTimestampTextView.text = dateUtil.timeSince(item.timeStamp)
        setVisible(isEditedTextView, item.isEdited)
        setVisible(isEditedDividerTextView, item.isEdited)

        // The timestamp icon, when present, is shown on every render.
        messageTimestampImageView?.run {
            setVisible(this, true)
        }

        // The `is HasPoll` check smart-casts item so that isEnded can be read; for items that are
        // not polls, the ended views are left untouched.
        if (item.type == MessageModel.Type.POLL && item is HasPoll) {
            isEndedDividerTextView?.run {
                setVisible(this, item.isEnded)
            }
            isEndedTextView?.run {
                setVisible(this, item.isEnded)
            }
        }
    }
}
