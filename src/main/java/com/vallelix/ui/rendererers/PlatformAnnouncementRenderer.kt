/*
 * Writes one announcement into the banner binding on each render call, choosing the text by
 * announcement kind. Dismiss clicks go to the given listener, and the link button passes the
 * announcement's url to openUrl.
 */
package com.vallelix.ui.rendererers

import android.text.format.DateUtils
import android.view.View
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.PlatformAnnouncementUiModel
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.LayoutPlatformAnnouncementBannerBinding

/**
 * Fills the platform announcement banner: its text, a dismiss button when the announcement may be
 * dismissed, and a button that opens the announcement's link when it has one.
 */
class PlatformAnnouncementRenderer(
    private val binding: LayoutPlatformAnnouncementBannerBinding,
    private val dismissListener: View.OnClickListener,
    private val openUrl: (String) -> Unit,
) : Rendererer<PlatformAnnouncementUiModel> {

    override fun render(item: PlatformAnnouncementUiModel) {
        val context = binding.root.context
        // Maintenance text embeds the announcement time formatted with the device's date and time
        // settings. The when must cover every kind to compile, so a new kind needs a text here.
        binding.announcementTextView.text = when (item) {
            is PlatformAnnouncementUiModel.Maintenance -> context.getString(
                R.string.PLATFORM_ANNOUNCEMENT_MAINTENANCE,
                DateUtils.formatDateTime(
                    context,
                    item.announcementDate.toInstant().toEpochMilli(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                )
            )
            is PlatformAnnouncementUiModel.OngoingMaintenance -> context.getString(R.string.PLATFORM_ANNOUNCEMENT_ONGOING_MAINTENANCE)
            is PlatformAnnouncementUiModel.Outage -> context.getString(R.string.PLATFORM_ANNOUNCEMENT_OUTAGE)
        }
        binding.dismissAnnouncementButton.setVisible(item.isDismissible)
        binding.dismissAnnouncementButton.setOnClickListener(dismissListener)
        val linkUrl = item.linkUrl
        // A null or empty url hides the link button. The click handler captures this render's url,
        // so a later render replaces it.
        binding.openAnnouncementUrlButton.setVisible(!linkUrl.isNullOrEmpty())
        binding.openAnnouncementUrlButton.setOnClickListener { linkUrl?.let(openUrl) }
    }
}
