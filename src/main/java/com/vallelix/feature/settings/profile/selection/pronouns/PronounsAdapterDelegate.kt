/*
 * Shows the pronoun choices as rows in a RecyclerView list and reports taps back through
 * clickListener. The delegate accepts every PronounItemUiModel, inflates one selectable row layout
 * and passes binding to the ViewHolder. Each ViewHolder attaches its click and text listeners once
 * in init. Those listeners read the holder's current item field, which bind replaces whenever the
 * row is recycled. Text typed into the custom field is written straight back into the bound Custom
 * item.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemCustomSelectableBinding

internal class PronounsAdapterDelegate(
    private val clickListener: (PronounItemUiModel) -> Unit
) : AdapterDelegate<PronounItemUiModel, PronounsAdapterDelegate.ViewHolder> {
    /**
     * Derived from the class hash, so every instance of this delegate reports the same view type.
     */
    override fun getViewType(): Int = PronounsAdapterDelegate::class.hashCode()

    /**
     * All three item kinds match, so this one delegate serves the whole pronoun list.
     */
    override fun isForViewType(item: Any, position: Int): Boolean = item is PronounItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val viewBinding = ItemCustomSelectableBinding.inflate(parent.context.inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindViewHolder(item: PronounItemUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val viewBinding: ItemCustomSelectableBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Set only by bind; if a listener fires before the first bind, reading it throws.
         */
        private lateinit var item: PronounItemUiModel

        init {
            viewBinding.root.setOnClickListener {
                clickListener(item)
            }
            // This watcher also fires when bind calls setText, so the item's own text is written
            // back into it. For rows that are not Custom, the safe cast yields null and the edit
            // is dropped.
            viewBinding.editCustomField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    (item as? PronounItemUiModel.Custom)?.customText = s.toString()
                }
            })
            UiUtils.updateEditTextColors(viewBinding.editCustomField, NetworkColors.getInstance().toolbarBgColor)
        }

        fun bind(item: PronounItemUiModel) {
            // Assigned before setText below, so the text watcher's echo lands on the new item
            // rather than on the previously bound one.
            this.item = item

            when (item) {
                is PronounItemUiModel.Predefined -> {
                    viewBinding.textItem.text = item.text
                    viewBinding.editCustomField.visibility = View.GONE
                }
                is PronounItemUiModel.None -> {
                    viewBinding.textItem.text = viewBinding.root.resources.getText(R.string.PRONOUNS_DISPLAY_NO_PRONOUN)
                    viewBinding.editCustomField.visibility = View.GONE
                }
                is PronounItemUiModel.Custom -> {
                    viewBinding.textItem.text = viewBinding.root.resources.getText(R.string.LABEL_CUSTOM)
                    viewBinding.editCustomField.setText(item.customText)
                    // The text is set even while hidden; the field is only shown once the Custom
                    // row is selected.
                    viewBinding.editCustomField.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                }
            }
            // isInvisible keeps the checkmark's space, so the label does not shift between
            // selected and unselected rows.
            viewBinding.imageCheckmark.isInvisible = !item.isSelected
        }
    }
}
