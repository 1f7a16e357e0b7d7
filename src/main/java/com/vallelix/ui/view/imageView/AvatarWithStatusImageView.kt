/*
 * Builds an avatar view: a FrameLayout holding an avatar image, a tinted presence dot and two
 * mutually exclusive badges. Construction first inflates the child layout, then reads styled
 * attributes to apply an optional border and the dot size. After that, callers drive the view
 * through updatePresenceState, which tints or hides the dot, and setBadge, which shows at most one
 * badge.
 */
package com.vallelix.ui.view.imageView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.vallelix.extensions.ViewUtils
import com.vallelix.service.Status
import com.vallelix.ui.view.customView.TintedImageView

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.R.styleable

class AvatarWithStatusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var _avatarImage: ImageView
    /**
     * Read-only access to the inflated avatar image, so callers can load images into it but cannot
     * replace the view.
     */
    val avatarImage: ImageView
        get() = _avatarImage

    private lateinit var statusTintedImageView: TintedImageView
    private lateinit var externalIndicator: ImageView
    private lateinit var adminIndicator: ImageView

    init {
        // This must run before the attribute code below, because setAvatarBorder and setBadgeSize
        // read lateinit views that only initView assigns.
        initView()
        val typedArray = context
            .theme
            .obtainStyledAttributes(
                attrs, styleable.AvatarWithStatusImageView, defStyleAttr, defStyleRes
            )
        try {
            // Attribute indices: 0 = border width, 1 = border enabled, 2 = badge size
            val withBorder = typedArray.getBoolean(1, false)

            // The border width defaults to 0, so enabling the border without a width gives the
            // white background with no padding.
            if (withBorder) {
                setAvatarBorder(
                    typedArray.getDimensionPixelSize(
                        0,
                        0
                    )
                )
            }
            // The dot size is always applied; when the attribute is absent it falls back to the
            // navigation drawer badge dimension.
            setBadgeSize(
                typedArray.getDimensionPixelSize(
                    2,
                    context.resources.getDimensionPixelSize(R.dimen.navigation_drawer_status_badge_size)
                )
            )
        } finally {
            // Placing this in finally returns the TypedArray even if one of the reads above
            // throws.
            typedArray.recycle()
        }
    }


    fun updatePresenceState(status: Status, inDoNotDisturb: Boolean) {
        status.apply {
            // Do-not-disturb wins over the status, so an Online status with inDoNotDisturb true
            // gets the dnd colour. Any status other than Online or Idle yields null and hides the
            // dot.
            val color = when {
                inDoNotDisturb -> ContextCompat.getColor(context, R.color.status_dnd)
                this is Status.Online -> ContextCompat.getColor(context, R.color.status_online)
                this is Status.Idle -> ContextCompat.getColor(context, R.color.status_idle)
                else -> null
            }
            if (color != null) showStatus(color) else hideStatus()
        }
    }

    fun setBadge(isAdmin: Boolean, isExternal: Boolean) {
        ViewUtils.setVisible(adminIndicator, isAdmin)
        // Admin takes precedence: with isAdmin and isExternal both true, only the admin icon is
        // visible.
        ViewUtils.setVisible(externalIndicator, isExternal && !isAdmin)
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.view_avatar_with_presence, this)
        _avatarImage = view.findViewById(R.id.avatarImageView)
        statusTintedImageView = view.findViewById(R.id.statusTintedImageView)
        externalIndicator = view.findViewById(R.id.external_user_icon)
        adminIndicator = view.findViewById(R.id.admin_user_icon)
    }

    private fun setBadgeSize(badgeSize: Int) {
        // This edits the existing layout params in place, and that does not remeasure the view, so
        // requestLayout follows.
        statusTintedImageView.layoutParams.apply {
            width = badgeSize
            height = badgeSize
        }
        statusTintedImageView.requestLayout()
    }

    private fun setAvatarBorder(borderWidth: Int) {
        // Equal padding on every side insets the image, so the circular background shows as a ring
        // borderWidth pixels wide.
        _avatarImage.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        _avatarImage.setBackgroundResource(R.drawable.white_circle_inner_space)
    }

    private fun showStatus(color: Int) {
        statusTintedImageView.apply {
            setTintColor(color)
            visibility = View.VISIBLE
        }
    }

    private fun hideStatus() {
        statusTintedImageView.apply {
            // GONE, not INVISIBLE, so the hidden dot takes no layout space.
            visibility = View.GONE
        }
    }
}
