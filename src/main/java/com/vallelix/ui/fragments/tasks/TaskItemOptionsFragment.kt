/*
 * Shows a bottom sheet offering edit, duplicate and delete actions for a task, and hides each
 * action whose flag is false. newInstance sets the three flags through the argument() delegates.
 * onViewCreated wires the click handlers and sets each row's visibility from its flag. onClick
 * maps the tapped view to an Option, passes it to the listener and dismisses the sheet.
 * setListener must be called before any tap can arrive.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsTaskItemBinding

class TaskItemOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        val TAG: String = TaskItemOptionsFragment::class.java.simpleName

        fun newInstance(canEditTask: Boolean, canDuplicateTask: Boolean, canDeleteTask: Boolean): TaskItemOptionsFragment {
            val fragment = TaskItemOptionsFragment()
            fragment.canEditTask = canEditTask
            fragment.canDuplicateTask = canDuplicateTask
            fragment.canDeleteTask = canDeleteTask

            return fragment
        }
    }

    private val binding: FragmentOptionsTaskItemBinding by ViewBindingDelegate(FragmentOptionsTaskItemBinding::inflate)
    private var canEditTask: Boolean by argument()
    private var canDuplicateTask: Boolean by argument()
    private var canDeleteTask: Boolean by argument()

    /**
     * Reading this before setListener has run throws UninitializedPropertyAccessException, which
     * onClick would do on the first matching tap.
     */
    private lateinit var listener: (Option) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editTaskTextView.setOnClickListener(this)
        binding.duplicateTaskTextView.setOnClickListener(this)
        binding.deleteTaskTextView.setOnClickListener(this)

        // GONE, unlike INVISIBLE, drops the row from layout, so the remaining options close up
        // with no gap.
        binding.editTaskTextView.visibility = if (canEditTask) View.VISIBLE else View.GONE
        binding.duplicateTaskTextView.visibility = if (canDuplicateTask) View.VISIBLE else View.GONE
        binding.deleteTaskTextView.visibility = if (canDeleteTask) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View) {
        // An id outside the three rows maps to null, so no callback fires, yet dismiss() below
        // still closes the sheet.
        val selectedOption = when (view.id) {
            R.id.editTaskTextView -> Option.EDIT_TASK
            R.id.duplicateTaskTextView -> Option.DUPLICATE_TASK
            R.id.deleteTaskTextView -> Option.DELETE_TASK
            else -> null
        }
        if (selectedOption != null) {
            listener(selectedOption)
        }
        dismiss()
    }

    fun setListener(listener: (Option) -> Unit) {
        this.listener = listener
    }

    enum class Option { EDIT_TASK, DUPLICATE_TASK, DELETE_TASK }
}
