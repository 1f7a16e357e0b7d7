/*
 * A horizontal-or-vertical LinearLayout that inflates ViewFilterBinding into itself. Its text and
 * prefix setters copy each value into the bound label and prefix views.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import nl.vallelix.vallelix.databinding.ViewFilterBinding

class FilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ViewFilterBinding.inflate(LayoutInflater.from(context), this, true)

    var text: CharSequence = ""
        set(value) {
            field = value
            binding.labelFilter.text = value
        }

    var prefix: CharSequence = ""
        set(value) {
            field = value
            binding.prefixTextView.text = value
            // An empty prefix sets the view to GONE, so it takes no space in the layout.
            binding.prefixTextView.isVisible = prefix.isNotEmpty()
        }
}
