/*
 * Shows a bottom sheet that offers either showing or hiding completed tasks, chosen by a flag
 * given at creation, and reports the pick to the parent fragment. newInstance stores the flag
 * through the argument delegate. onViewCreated turns it into which of the two options is visible
 * and wires both to onClick. onClick passes the matching Option to a parent that implements
 * TaskOptionsSelectionListener, then closes the sheet.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.extensions.setVisible
import com.vallelix.util.argument
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.R as VallelixR

class TaskOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {

    interface TaskOptionsSelectionListener {
        /**
         * The two values a click can report to the parent.
         */
        enum class Option {
            SHOW_COMPLETED_TASKS, HIDE_COMPLETED_TASKS
        }

        fun onTaskOptionSelected(option: Option)
    }

    companion object {
        val TAG: String = TaskOptionsFragment::class.java.simpleName

        fun newInstance(showPendingTasks: Boolean): TaskOptionsFragment {
            val fragment = TaskOptionsFragment()
            // Set right after construction through the argument delegate, before the fragment is
            // shown.
            fragment.showPendingTasks = showPendingTasks
            return fragment
        }
    }

    private var showPendingTasks: Boolean by argument()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_options_task, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one option is visible: with showPendingTasks true only showCompletedTasksOption
        // shows, with false only hideCompletedTasksOption.
        requireView().findViewById<View>(VallelixR.id.hideCompletedTasksOption).setVisible(showPendingTasks.not())
        // Both views get the listener whether or not they are visible.
        requireView().findViewById<TextView>(VallelixR.id.hideCompletedTasksOption).setOnClickListener(this)

        requireView().findViewById<View>(VallelixR.id.showCompletedTasksOption).setVisible(showPendingTasks)
        requireView().findViewById<TextView>(VallelixR.id.showCompletedTasksOption).setOnClickListener(this)
    }

    /**
     * Layout ids are looked up through VallelixR in onViewCreated but matched against R here, so a
     * click is reported only when both resources give the same id; otherwise nothing is sent and
     * the sheet still closes.
     */
    override fun onClick(view: View) {
        (parentFragment as? TaskOptionsSelectionListener)?.let {
            val option = when (view.id) {
                R.id.hideCompletedTasksOption -> TaskOptionsSelectionListener.Option.HIDE_COMPLETED_TASKS
                R.id.showCompletedTasksOption -> TaskOptionsSelectionListener.Option.SHOW_COMPLETED_TASKS
                else -> null
            }
            option?.let { taskOption -> it.onTaskOptionSelected(taskOption) }
        }
        dismiss()
    }
}
