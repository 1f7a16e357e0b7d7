package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.vallelix.extensions.setVisible
import com.vallelix.util.dpToPx

import nl.vallelix.ritualsconnect.R

/**
 * Settings item view.
 *
 * It contains a title, a subtitle and an indicator (an arrow or a switch).
 */
class SettingsItemView : LinearLayout {

    private lateinit var itemSettingTitle: TextView
    private lateinit var itemSettingSubtitle: TextView
    private lateinit var itemSettingSwitch: Switch
    private lateinit var itemSettingArrow: ImageView
    
    private var title: String? = null
    private var subTitle: String? = null
    private var indicator: Indicator = Indicator.ARROW

    /**
     * Indicator options.
     *
     * @property value The integer value.
     */
    enum class Indicator(val value: Int) {
        NONE(0),
        ARROW(1),
        SWITCH(2)
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Inflates the layout into this view itself, so the findViewById calls below must come
        // after it and the lateinit fields must not be read before init runs.
        inflate(context, R.layout.layout_settings_item, this)
        itemSettingTitle = findViewById(R.id.itemSettingTitle)
        itemSettingSubtitle = findViewById(R.id.itemSettingSubtitle)
        itemSettingSwitch = findViewById(R.id.itemSettingSwitch)
        itemSettingArrow = findViewById(R.id.itemSettingArrow)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val padding = 16.dpToPx(context)
        setPadding(padding, padding, padding, padding)

        // Attributes are read before the setters below so the views get the XML values; with null
        // attrs the fields keep their defaults (no title, no subtitle, arrow).
        applyAttributes(context, attrs)

        setTitle(title)
        setSubtitle(subTitle)
        setIndicator(indicator)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val styles = context.obtainStyledAttributes(attrs, nl.vallelix.vallelix.R.styleable.SettingsItemView, 0, 0)

        try {
            // Styleable indices: 0 = indicator, 1 = subtitle, 2 = title
            title = styles.getString(2)
            subTitle = styles.getString(1)
            val indicatorValue = styles.getInt(
                0,
                Indicator.ARROW.value
            )
            // An indicator value with no matching enum entry falls back to ARROW rather than
            // failing; e.g. 5 gives ARROW.
            indicator = Indicator.values()
                .find { it.value == indicatorValue }
                ?: Indicator.ARROW
        } finally {
            // Runs in finally so the typed array is recycled even if reading an attribute throws.
            styles.recycle()
        }
    }

    /**
     * Sets the title of the setting item.
     *
     * @param message The text.
     */
    fun setTitle(message: String?) {
        itemSettingTitle.text = message
    }

    /**
     * Sets the subtitle of the setting item.
     *
     * @param message The text.
     */
    fun setSubtitle(message: String?) {
        itemSettingSubtitle.text = message
        // The subtitle is hidden when it is null or blank, e.g. "  ", so the title alone fills the
        // row.
        itemSettingSubtitle.setVisible(!message.isNullOrBlank())
    }

    /**
     * Sets the checked state of the switch, removing its change listener first.
     *
     * @param isChecked The switch state.
     */
    fun setChecked(isChecked: Boolean) {
        // Clearing the listener first means setting the state in code never fires a callback. Any
        // listener set earlier is gone afterwards and must be attached again.
        itemSettingSwitch.setOnCheckedChangeListener(null)
        itemSettingSwitch.isChecked = isChecked
    }

    /**
     * Sets the type of the indicator.
     *
     * @param indicator The indicator type.
     */
    fun setIndicator(indicator: Indicator) {
        // Exactly one of arrow and switch is shown, or neither for NONE.
        when (indicator) {
            Indicator.NONE -> {
                itemSettingArrow.setVisible(false)
                itemSettingSwitch.setVisible(false)
            }
            Indicator.ARROW -> {
                itemSettingArrow.setVisible(true)
                itemSettingSwitch.setVisible(false)
            }
            Indicator.SWITCH -> {
                itemSettingArrow.setVisible(false)
                itemSettingSwitch.setVisible(true)
            }
        }
    }
}
