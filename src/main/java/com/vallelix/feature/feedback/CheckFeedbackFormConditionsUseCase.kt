/*
 * Chooses the feedback type from one read of the combined toggles; experience wins when both are
 * on. The check is then gated on three cooldowns from FeedbackDatesRepository, which
 * FeedbackBottomSheet also writes.
 */
package com.vallelix.feature.feedback

import android.content.Context
import android.content.Intent
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * On each foreground: when a feedback form toggle is on and the user was not asked recently,
 * records the prompt and opens the feedback sheet.
 */
class CheckFeedbackFormConditionsUseCase @Inject constructor(
    private val context: Context,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val feedbackDatesRepository: FeedbackDatesRepository,
) {

    suspend fun execute() {
        val toggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
        val feedbackType = when {
            toggles.feedbackFormExperience -> FeedbackType.EXPERIENCE
            toggles.feedbackFormTime -> FeedbackType.TIME
            else -> return
        }
        val now = ZonedDateTime.now()
        // Example: submitted 100 days ago is after now minus 180 days, so nothing shows. A missing
        // date never blocks.
        if (feedbackDatesRepository.lastSubmitted?.isAfter(now.minusDays(DAYS_AFTER_SUBMIT)) == true) return
        if (feedbackDatesRepository.lastDismissed?.isAfter(now.minusDays(DAYS_AFTER_DISMISS)) == true) return
        if (feedbackDatesRepository.lastShown?.isAfter(now.minusDays(DAYS_AFTER_SHOWN)) == true) return

        // Recorded before launching, so the seven-day wait starts even if the sheet is never
        // answered.
        feedbackDatesRepository.lastShown = now
        context.startActivity(
            FeedbackTransparentActivity.getIntent(context, feedbackType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private companion object {
        const val DAYS_AFTER_SUBMIT = 180L
        const val DAYS_AFTER_DISMISS = 30L
        const val DAYS_AFTER_SHOWN = 7L
    }
}
