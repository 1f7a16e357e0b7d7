/*
 * A plain alert dialog whose only button logs a completion event carrying the journey id, then
 * pops the navigation back stack to the journey steps screen.
 */
package com.vallelix.feature.journeys.page

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.kvi.Events
import com.vallelix.util.argument
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * Shown by the pager once the last step completes the journey; confirming it returns to the
 * journey's steps.
 */
class JourneyCompletionDialogFragment : DialogFragment() {

    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * Read only when OK is tapped, to label the analytics event.
     */
    private val journeyEid: String by argument()

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, as dagger-android expects, so analytics is set before
        // the dialog can be created.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.JOURNEYS_COMPLETION_TITLE)
            .setMessage(R.string.JOURNEYS_COMPLETION_MESSAGE)
            .setPositiveButton(R.string.ALERTVIEW_BUTTON_OK) { _, _ ->
                analytics.logEvent(Event.SimpleEvent(Events.JOURNEYS_COMPLETION, mapOf("Journey ID" to journeyEid)))
                // false keeps journeyStepsScreen itself on the stack and removes every destination
                // above it.
                findNavController().popBackStack(R.id.journeyStepsScreen, false)
            }
            .create()
}
