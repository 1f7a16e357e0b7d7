/*
 * Binds one message option row: an unpin icon, the option's text, optional secondary text and a
 * tinted configuration button. The two click listeners are set once in init and read the
 * messageOption field at click time, so bindTo must run before any click. Rebinding a reused
 * holder changes which option they report.
 */
package com.vallelix.feature.options.message

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.setVisible
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemMessageOptionUnpinBinding

class UnpinOptionViewHolder(
    private val binding: ItemMessageOptionUnpinBinding,
    clickHandler: (MessageOption) -> Unit,
    configureClickHandler: (MessageOption) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Reading this before the first bindTo throws UninitializedPropertyAccessException.
     */
    private lateinit var messageOption: MessageOption

    init {
        binding.unpinOptionContainer.setOnClickListener {
            clickHandler(messageOption)
        }
        binding.messageOptionConfiguration.setOnClickListener {
            configureClickHandler(messageOption)
        }
    }

    fun bindTo(messageOption: MessageOption) {
        this.messageOption = messageOption
        binding.messageOptionIcon.setImageResource(R.drawable.ic_thumbtack_slash)
        binding.messageOptionText.setText(messageOption.text)
        // Visibility is set in both branches because a recycled holder may still show secondary
        // text from a previous option.
        if (messageOption.textSecondary == null) {
            binding.messageOptionTextSecondary.setVisible(false)
        } else {
            binding.messageOptionTextSecondary.setText(messageOption.textSecondary)
            binding.messageOptionTextSecondary.setVisible(true)
        }
        // The tint is read again on every bind, so each row uses the current toolbar background
        // color.
        binding.messageOptionConfiguration.imageTintList =
            ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor)
    }
}
