/*
 * Binds a list of toolbar controls to checkable MaterialButtons in a RecyclerView and sends their
 * toggles to formatting calls on an attached MarkdownEditText. Each bind copies the icon, id and
 * checked state from its control, and checked-change events are dispatched by the button's id.
 * Bold, italic and strike toggle independently, while the two list buttons are kept mutually
 * exclusive through the remembered selectedListControl. The close control calls the onCancel
 * callback instead, and no formatting call is made until setMarkdownEditText supplies an editor.
 */
package com.vallelix.ui.view.markdown.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.ui.view.markdown.adapter.model.MarkdownToolbarControl
import nl.vallelix.ritualsconnect.R

class StylesBarAdapter(
    private var markdownToolbarControl: ArrayList<MarkdownToolbarControl>,
    private var onCancel: (() -> Unit)? = null,
) : RecyclerView.Adapter<StylesBarAdapter.PanelViewHolder>() {

    private var markdownEditText: MarkdownEditText? = null
    /**
     * The list button currently in effect, or null; used to uncheck one list style when the other
     * is chosen.
     */
    private var selectedListControl: MaterialButton? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelViewHolder {
        val contactView =
            LayoutInflater.from(parent.context).inflate(R.layout.styles_bar_item, parent, false)
        // The cast requires the root of styles_bar_item to be a MaterialButton; any other root
        // throws ClassCastException.
        return PanelViewHolder(contactView as MaterialButton)
    }

    fun setMarkdownEditText(markdownEditText: MarkdownEditText?) {
        this.markdownEditText = markdownEditText
    }

    fun setOnCancelListener(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    override fun getItemCount() = markdownToolbarControl.size

    @SuppressLint("NotifyDataSetChanged")
    fun setStyles(newButtonsList: ArrayList<MarkdownToolbarControl>) {
        // Cleared because the full rebind may reuse the remembered button's view for a different
        // control.
        selectedListControl = null
        markdownToolbarControl = newButtonsList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PanelViewHolder, position: Int) {
        val control = markdownToolbarControl[position]
        holder.styleButton.icon = AppCompatResources.getDrawable(holder.itemView.context, control.icon)
        // The view id comes from the control so the checked-change handlers can dispatch on it.
        holder.styleButton.id = control.id
        // Both listeners are cleared before isChecked is set, so restoring state fires no handler
        // left from a previous control.
        holder.styleButton.clearOnCheckedChangeListeners()
        holder.styleButton.setOnClickListener(null)
        holder.styleButton.isCheckable = true
        holder.styleButton.isChecked = control.isChecked
        // Runs after isCheckable is set to true so the close control can override it.
        setUpCancelControl(control, holder)
        // Earlier listeners are cleared above, so each bind leaves exactly one, including on
        // recycled holders.
        holder.styleButton.addOnCheckedChangeListener { button, _ ->
            setupStyleSelectionListener(button)
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    private fun setupStyleSelectionListener(selectedListControl: MaterialButton) {
        when (selectedListControl.id) {
            R.id.style_button_bold, R.id.style_button_italic, R.id.style_button_strike -> {
                triggerStyleSelection(selectedListControl)
            }
            R.id.style_button_ordered_list, R.id.style_button_unordered_list -> {
                // Example: checking ordered list with nothing selected triggers it and remembers
                // it; checking unordered next unchecks ordered, triggers both, and remembers
                // unordered; toggling unordered again only triggers it.
                when {
                    this.selectedListControl == null -> {
                        triggerStyleSelection(selectedListControl)
                        this.selectedListControl = selectedListControl
                    }
                    this.selectedListControl != selectedListControl -> {
                        this.selectedListControl?.setChecked(false)
                        triggerStyleSelection(this.selectedListControl)
                        triggerStyleSelection(selectedListControl)
                        this.selectedListControl = selectedListControl
                    }
                    else -> triggerStyleSelection(selectedListControl)
                }
            }
        }
    }

    private fun setUpCancelControl(
        control: MarkdownToolbarControl,
        holder: PanelViewHolder,
    ) {
        if (control.id == R.id.editor_action_close_formatter_id) {
            holder.styleButton.isCheckable = false
            holder.styleButton.setOnClickListener {
                onCancel?.invoke()
            }
        }
    }

    private fun triggerStyleSelection(button: MaterialButton?) {
        // With no editor attached, or a null button, no branch runs and the toggle has no
        // formatting effect.
        markdownEditText?.run {
            when (button?.id) {
                // Each style receives the negation of the button's checked state as read at
                // dispatch time.
                R.id.style_button_bold -> triggerStyle(
                    MarkdownEditText.TextStyle.BOLD,
                    !button.isChecked,
                )
                R.id.style_button_italic -> triggerStyle(
                    MarkdownEditText.TextStyle.ITALIC,
                    !button.isChecked,
                )
                R.id.style_button_strike -> triggerStyle(
                    MarkdownEditText.TextStyle.STRIKE,
                    !button.isChecked,
                )
                R.id.style_button_unordered_list -> triggerStyle(
                    MarkdownEditText.TextStyle.UNORDERED_LIST,
                    !button.isChecked,
                )
                R.id.style_button_ordered_list -> triggerStyle(
                    MarkdownEditText.TextStyle.ORDERED_LIST,
                    !button.isChecked,
                )
            }
        }
    }

    inner class PanelViewHolder(
        val styleButton: MaterialButton,
    ) : RecyclerView.ViewHolder(styleButton)
}
