/*
 * Inflates a progress bar with a title and a description, and exposes them as public views.
 * Callers normally go through render, which tints the bar, sets its progress and texts, and shows
 * or hides each text from its own flag in a single call. The companion constants mark progress
 * levels spaced 25 apart from 0 to 100; nothing in this class reads them.
 */
package com.vallelix.ui.view.customView

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.vallelix.extensions.empty
import com.vallelix.extensions.setVisible

import nl.vallelix.ritualsconnect.R

class PasswordStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val progressBar: ProgressBar
    val titleTextView: TextView
    val descriptionTextView: TextView

    companion object {
        const val STRENGTH_EMPTY = 0
        const val STRENGTH_TOO_SHORT = 25
        const val STRENGTH_VERY_WEAK = 50
        const val STRENGTH_WEAK = 75
        const val STRENGTH_STRONG = 100
    }

    init {
        // attachToRoot is true, so the inflated children are added to this layout, and the
        // findViewById calls that follow can resolve them.
        LayoutInflater.from(context).inflate(R.layout.password_strength_view, this, true)
        progressBar =
            findViewById(R.id.passwordStrengthBar)
        titleTextView =
            findViewById(R.id.passwordStrengthTitleTextview)
        descriptionTextView =
            findViewById(R.id.passwordStrengthDescriptionTextview)
    }

    /**
     * The tint only reaches the progress layer when the bar's drawable is a LayerDrawable with an
     * android.R.id.progress layer; otherwise the safe call makes this a no-op.
     */
    @Suppress("DEPRECATION")
    fun setPasswordStrengthColor(color: Int) {
        (progressBar.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)?.apply {
            // API 29 and above use BlendModeColorFilter with SRC_ATOP, while older levels use the
            // deprecated PorterDuff filter with SRC_IN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    fun render(
        title: String = String.empty(),
        description: String = String.empty(),
        progress: Int,
        @ColorInt progressColor: Int,
        shouldTitleBeVisible: Boolean,
        shouldDescriptionBeVisible: Boolean
    ) {
        setPasswordStrengthColor(progressColor)
        progressBar.progress = progress
        titleTextView.text = title
        descriptionTextView.text = description
        // Visibility follows the flags alone, so a title left at its empty default still takes
        // space when shouldTitleBeVisible is true.
        titleTextView.setVisible(shouldTitleBeVisible)
        descriptionTextView.setVisible(shouldDescriptionBeVisible)
    }
}
