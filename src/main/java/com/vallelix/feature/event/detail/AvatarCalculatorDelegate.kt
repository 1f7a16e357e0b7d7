/*
 * Estimates how many 27dp avatars fit across the full screen width once the container's side
 * margins are removed, keeping one slot spare.
 */
package com.vallelix.feature.event.detail

import android.content.Context
import android.widget.LinearLayout
import com.vallelix.util.UiUtils

class AvatarCalculatorDelegate(
    private val context: Context,
    private val containerParams: LinearLayout.LayoutParams
) {
    private fun getAvatarSize() = UiUtils.convertDpsToPixels(context, 27f)
    private fun getContainerMargin() = containerParams.leftMargin + containerParams.rightMargin
    /**
     * Integer division floors the result; for example, 1016 px free over 81 px avatars gives 12,
     * and minus one gives 11.
     */
    fun calculateAvatarCount() = ((context.resources.displayMetrics.widthPixels - getContainerMargin()) / getAvatarSize()) - 1
}
