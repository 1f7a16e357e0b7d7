/*
 * Transparent host activity that shows FeedbackBottomSheet and finishes when the sheet's listener
 * reports dismissal. getIntent stores the FeedbackType as a serializable extra, and onCreate reads
 * it back and hands it to the sheet.
 */
package com.vallelix.feature.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import nl.vallelix.vallelix.databinding.ActivityFeedbackTransparentBinding

class FeedbackTransparentActivity: AppCompatActivity(), FeedbackBottomSheet.FeedbackBottomSheetListener {
    private lateinit var binding: ActivityFeedbackTransparentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackTransparentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The typed overload is used from API 33. The !! throws if the extra is missing, so the
        // activity must be launched through getIntent.
        val feedbackType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(KEY_FEEDBACK_TYPE, FeedbackType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(KEY_FEEDBACK_TYPE) as? FeedbackType
        }!!

        FeedbackBottomSheet.showFragment(supportFragmentManager, feedbackType)

    }

    /**
     * Finishing here closes the otherwise empty host.
     */
    override fun onDismiss() {
        finish()
    }

    companion object {
        private const val KEY_FEEDBACK_TYPE = "feedbackTypeKey"

        fun getIntent(context: Context, feedbackType: FeedbackType): Intent =
            Intent(context, FeedbackTransparentActivity::class.java).apply {
                putExtra(KEY_FEEDBACK_TYPE, feedbackType)
            }
    }
}
