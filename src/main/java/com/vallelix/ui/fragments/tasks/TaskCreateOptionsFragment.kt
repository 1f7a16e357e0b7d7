/*
 * Shows a bottom sheet with three choices for the kind of task to create and reports the picked
 * kind to the fragment hosting it. onCreateView points each of the three containers at this
 * fragment's onClick. onClick maps the clicked view's id to a TaskType, passes it to the parent,
 * then closes the sheet.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsTaskCreateBinding

class TaskCreateOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Only the parent fragment is checked for this interface; an activity or other caller is never
     * told of the choice.
     */
    interface TaskCreateOptionsSelectionListener {
        fun onTaskCreateOptionSelected(type: TaskType)
    }

    companion object {
        val TAG: String = TaskCreateOptionsFragment::class.java.simpleName

        fun newInstance(): TaskCreateOptionsFragment {
            val fragment = TaskCreateOptionsFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentOptionsTaskCreateBinding.inflate(inflater)

        with(binding) {
            personalTaskContainer.setOnClickListener(this@TaskCreateOptionsFragment)
            sharedGroupTaskContainer.setOnClickListener(this@TaskCreateOptionsFragment)
            individualGroupTaskContainer.setOnClickListener(this@TaskCreateOptionsFragment)
        }

        return binding.root
    }

    override fun onClick(view: View) {
        (parentFragment as? TaskCreateOptionsSelectionListener)?.let {
            // Example: a tap on personalTaskContainer sends INDIVIDUAL and one on
            // individualGroupTaskContainer sends SPLIT; an id not listed gives null and nothing is
            // sent.
            val type = when (view.id) {
                R.id.individualGroupTaskContainer -> TaskType.SPLIT
                R.id.personalTaskContainer -> TaskType.INDIVIDUAL
                R.id.sharedGroupTaskContainer -> TaskType.SHARED
                else -> null
            }
            type?.let { taskType -> it.onTaskCreateOptionSelected(taskType) }
        }
        // The sheet closes on every click, even when the parent isn't a listener or the id is
        // unknown.
        dismiss()
    }
}
