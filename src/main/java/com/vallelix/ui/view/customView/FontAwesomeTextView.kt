package com.vallelix.ui.view.customView

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.vallelix.util.TypefaceUtils

/**
 * A text view in the Font Awesome typeface; its text is the icon character.
 */
class FontAwesomeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (!isInEditMode) {
            typeface = TypefaceUtils.getTypefaceAwesome(context)
        }
    }

    fun setIcon(@StringRes iconResId: Int) {
        setText(iconResId)
    }

    fun setIcon(icon: String) {
        text = icon
    }
}
