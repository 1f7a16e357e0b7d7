/*
 * Binds one MessageOption to a list row by picking an icon from its option type, tinting that icon
 * red for DELETE and grey for everything else, and showing the option text. The click listener is
 * attached once, when the holder is built. It reads whichever option was bound last, so a recycled
 * row reports its current option without needing a new listener.
 */
package com.vallelix.feature.options.message

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.module.data.model.domain.OptionType
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemMessageOptionBinding

class MessageOptionViewHolder(
    private val binding: ItemMessageOptionBinding,
    clickHandler: (MessageOption) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Must be set by bindTo before any click arrives, because reading a lateinit property before
     * it is set throws.
     */
    private lateinit var messageOption: MessageOption

    init {
        // Reads the field at click time instead of capturing a value, so rebinding updates what
        // the click reports.
        itemView.setOnClickListener { clickHandler(messageOption) }
    }

    fun bindTo(messageOption: MessageOption) {
        this.messageOption = messageOption

        // This when has no else branch, so it must name every OptionType; paired types such as PIN
        // and UNPIN share one icon.
        val iconResId = when (messageOption.optionType) {
            OptionType.PIN, OptionType.UNPIN -> R.drawable.ic_thumbtack_solid
            OptionType.NOTIFICATIONS_OFF -> R.drawable.notifications_off
            OptionType.NOTIFICATIONS_ON -> R.drawable.notifications_on
            OptionType.UN_VOTE -> R.drawable.undo_icon
            OptionType.EDIT -> R.drawable.edit_icon
            OptionType.NOT_COMMENTABLE_REACTABLE -> R.drawable.ic_comment_slash
            OptionType.COMMENTABLE_REACTABLE -> R.drawable.ic_comment
            OptionType.LOCK -> R.drawable.ic_lock_default
            OptionType.UNLOCK -> R.drawable.ic_unlocked_default
            OptionType.DELETE -> R.drawable.trash_icon
            OptionType.END_POLL -> R.drawable.ic_clear_default
            OptionType.CANCEL_EVENT -> R.drawable.cancel_icon
            OptionType.REINSTATE_EVENT -> R.drawable.reinstate_icon
            OptionType.EDIT_HISTORY -> R.drawable.ic_clock_grey_24dp
            OptionType.TRANSLATE, OptionType.REMOVE_TRANSLATION -> R.drawable.ic_translate
            OptionType.REPORT_MESSAGE, OptionType.REPORT_USER -> R.drawable.ic_passport_control
            OptionType.BLOCK_MESSAGE, OptionType.BLOCK_USER -> R.drawable.ic_remove_circle_outline
            OptionType.DUPLICATE -> R.drawable.ic_copy
        }

        with(binding.messageOptionIcon) {
            setImageResource(iconResId)
            // The tint is set on every bind, so a reused row that last showed DELETE goes back to
            // grey.
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    itemView.context,
                    if (messageOption.optionType == OptionType.DELETE) R.color.red else R.color.grey
                )
            )
        }

        binding.messageOptionText.text = messageOption.text
    }
}
