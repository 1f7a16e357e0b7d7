/*
 * A dialog that lets the user pick reminders for one message and apply them. Rows come from the
 * view model's EventReminderState. Toggling a row and pressing the set button both post to the
 * view model. The state observer refreshes the rows, reports an error, or passes the success
 * string to the listener, and it closes the dialog in those last two cases. Both ids must be
 * supplied through newInstance before the dialog is shown.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.eventreminders.EventReminderDelegate
import com.vallelix.feature.settings.eventreminders.EventReminderState
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.DialogEventReminderSettingsBinding

class EventReminderSettingsDialogFragment : DialogFragment(), Observer<EventReminderState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    lateinit var viewModel: EventReminderSettingsViewModel

    private val eventReminderAdapter = DelegatableAdapter()

    /**
     * Read through the argument delegate and assigned only in newInstance; networkEid is used when
     * setting the reminder, messageEid for both toggling and setting.
     */
    private var networkEid: String by argument()
    private var messageEid: String by argument()

    private val binding by ViewBindingDelegate(DialogEventReminderSettingsBinding::inflate)

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppCompatAlertDialogStyle)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelsFactory is ready before onViewCreated
        // builds the view model from it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        // Dropping the listener on detach keeps later state changes from calling back into a host
        // the fragment no longer belongs to.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewReminderSettings.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = eventReminderAdapter
        }
        // Row toggles are forwarded with messageEid only. The lambda reads viewModel only when a
        // row is tapped, which happens after the lateinit assignment below.
        eventReminderAdapter.addDelegate(EventReminderDelegate { isSelected, position ->
            viewModel.selectEventReminder(messageEid, isSelected, position)
        })
        binding.reminderSettingsDismissButton.setOnClickListener { dismiss() }
        binding.reminderSettingsSetButton.setOnClickListener { viewModel.setEventReminder(networkEid, messageEid) }
        viewModel = ViewModelProvider(this, viewModelsFactory).get(EventReminderSettingsViewModel::class.java)
        viewModel.observeUiState(viewLifecycleOwner, this)
        // Called after the observer is registered, so states produced by init are delivered to
        // onChanged.
        viewModel.init(networkEid, messageEid)
    }

    override fun onChanged(t: EventReminderState) {
        t ?: return
        eventReminderAdapter.setItems(t.reminders)
        // A non-null error is reported through ErrorHandler and closes the dialog; the success
        // check below still runs independently.
        t.error.get(t)?.let {
            ErrorHandler.handleError(activity, it)
            dismiss()
        }
        // A non-null success string goes to the host's listener, if one is set, and then the
        // dialog closes.
        t.success.get(t)?.let {
            listener?.onEventReminderSetSuccess(it)
            dismiss()
        }
    }

    companion object {

        /**
         * The way to create the dialog with both ids set; a bare constructor leaves networkEid and
         * messageEid unassigned for onViewCreated.
         */
        fun newInstance(networkEid: String, messageEid: String) =
            EventReminderSettingsDialogFragment().apply {
                this.networkEid = networkEid
                this.messageEid = messageEid
            }

        val TAG: String = EventReminderSettingsDialogFragment::class.java.simpleName
    }

    interface Listener {
        fun onEventReminderSetSuccess(success: String)
    }
}
