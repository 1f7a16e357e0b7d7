/*
 * Adapter delegate that renders MessageOption items as MessageOptionViewHolder rows. It inflates
 * ItemMessageOptionBinding and hands the same click handler to every holder it creates. Items with
 * OptionType.UNPIN are not matched here.
 */
package com.vallelix.feature.options.message

import android.view.ViewGroup

import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.OptionType

import nl.vallelix.vallelix.databinding.ItemMessageOptionBinding

class MessageOptionDelegate(
    private val clickHandler: ((MessageOption) -> Unit)
) : AdapterDelegate<MessageOption, MessageOptionViewHolder> {

    /**
     * The type id comes from the class object's hash code, so every instance of this delegate
     * shares one id.
     */
    override fun getViewType(): Int = MessageOptionDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is MessageOption && item.optionType != OptionType.UNPIN
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageOptionViewHolder {
        // Inflated with attachToRoot false: parent supplies layout params, but the row is not
        // added to it here.
        val binding =
            ItemMessageOptionBinding.inflate(parent.context.getInflater(), parent, false)
        return MessageOptionViewHolder(binding, clickHandler)
    }

    override fun onBindViewHolder(item: MessageOption, holder: MessageOptionViewHolder) {
        holder.bindTo(item)
    }
}
