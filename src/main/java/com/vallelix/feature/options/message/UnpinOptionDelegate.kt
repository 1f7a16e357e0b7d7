/*
 * An adapter delegate that renders UNPIN message options with their own layout. It passes each
 * view holder both the row click handler and a separate handler for configuring the pin.
 */
package com.vallelix.feature.options.message

import android.view.ViewGroup

import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.OptionType

import nl.vallelix.vallelix.databinding.ItemMessageOptionUnpinBinding

class UnpinOptionDelegate(
    private val clickHandler: (MessageOption) -> Unit,
    private val configureClickHandler: (MessageOption) -> Unit
) : AdapterDelegate<MessageOption, UnpinOptionViewHolder> {
    /**
     * The id is derived from the delegate's class, so every instance of this delegate reports the
     * same view type.
     */
    override fun getViewType(): Int = javaClass.hashCode()

    override fun isForViewType(listItem: Any, position: Int): Boolean {
        // Claims only MessageOption items of type UNPIN, so other option rows fall through to
        // other delegates.
        return (listItem is MessageOption && listItem.optionType == OptionType.UNPIN)
    }

    override fun onCreateViewHolder(parent: ViewGroup): UnpinOptionViewHolder {
        // False leaves attaching the row view to the adapter's container.
        val binding = ItemMessageOptionUnpinBinding.inflate(parent.context.getInflater(), parent, false)
        return UnpinOptionViewHolder(binding, clickHandler, configureClickHandler)
    }

    override fun onBindViewHolder(data: MessageOption, holder: UnpinOptionViewHolder) {
        holder.bindTo(data)
    }
}
