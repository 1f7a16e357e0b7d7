/*
 * Shows the feedback prompt for one FeedbackType as a Compose bottom sheet. Each button stamps a
 * date in FeedbackDatesRepository before dismissing. CheckFeedbackFormConditionsUseCase reads
 * those dates to pace later prompts. The type travels in the fragment arguments, so showFragment
 * is the way to open it.
 */
package com.vallelix.feature.feedback

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection
import java.time.ZonedDateTime
import javax.inject.Inject

/**
 * Asks the user to fill out the feedback form; "fill out" opens the form, either choice is
 * remembered so the prompt is not repeated too soon.
 */
class FeedbackBottomSheet : BottomSheetDialogFragment() {

    interface FeedbackBottomSheetListener {
        fun onDismiss()
    }

    @Inject
    lateinit var feedbackDatesRepository: FeedbackDatesRepository

    /**
     * Read from the arguments set in showFragment. requireArguments throws when the sheet was
     * created without them.
     */
    private val feedbackType: FeedbackType
        get() = requireArguments().getSerializable(KEY_FEEDBACK_TYPE) as FeedbackType

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Dismissing stamps lastDismissed. Accepting stamps lastSubmitted and opens the
                // form with the same type before closing.
                FeedbackBottomSheetComposable(
                    onDismissClick = {
                        feedbackDatesRepository.lastDismissed = ZonedDateTime.now()
                        dismiss()
                    },
                    onAcceptClick = {
                        feedbackDatesRepository.lastSubmitted = ZonedDateTime.now()
                        startActivity(FeedbackWebViewActivity.getIntent(requireContext(), feedbackType))
                        dismiss()
                    }
                )
            }
        }

    /**
     * Runs on every dismissal, from either button, back or a swipe. The host activity hears of it
     * only when it implements FeedbackBottomSheetListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? FeedbackBottomSheetListener)?.onDismiss()
    }

    companion object {
        private const val KEY_FEEDBACK_TYPE = "feedbackType"
        private val TAG: String = FeedbackBottomSheet::class.java.simpleName

        /**
         * Sets the type as an argument, so a sheet recreated by the fragment manager still has it.
         */
        fun showFragment(fragmentManager: FragmentManager, feedbackType: FeedbackType) {
            FeedbackBottomSheet().apply {
                arguments = Bundle().apply { putSerializable(KEY_FEEDBACK_TYPE, feedbackType) }
            }.show(fragmentManager, TAG)
        }
    }
}
