/*
 * Shows the default event reminder options for one network as a list and reports taps to a view
 * model. onViewCreated wires the list first, then gets the view model and observes it before
 * calling subscribe and load with the network id. Each emitted state replaces the list items and
 * may surface an error. Injection runs in onAttach, so the factory is set before the view model is
 * built.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.eventreminders.EventReminderDelegate
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentDefaultEventRemindersBinding

class DefaultEventReminderSettingsFragment :
    Fragment(),
    Observer<DefaultEventReminderSettingsState> {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    lateinit var viewModel: DefaultEventReminderSettingsViewModel

    private val defaultEventReminderListAdapter = DelegatableAdapter()
    /**
     * Backed by the argument delegate; newInstance assigns it right after construction.
     */
    private var networkEid: String by argument()
    private val binding: FragmentDefaultEventRemindersBinding by ViewBindingDelegate(FragmentDefaultEventRemindersBinding::inflate)

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = binding.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.remindersRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = defaultEventReminderListAdapter
        }

        // The listener reads viewModel only when a reminder is tapped, by which time the
        // assignment below has run.
        defaultEventReminderListAdapter.addDelegate(
            EventReminderDelegate(
                eventReminderSelectedListener = { isSelected, minutesBefore ->
                    viewModel.selectEventReminderSetting(networkEid, isSelected, minutesBefore)
                },
            ),
        )

        viewModel =
            ViewModelProvider(this, viewModelsFactory)[DefaultEventReminderSettingsViewModel::class.java]
        // Passes viewLifecycleOwner, so observation is tied to the view's lifetime rather than the
        // fragment's.
        viewModel.observeUiState(viewLifecycleOwner, this)

        viewModel.subscribe(networkEid)

        viewModel.load(networkEid)
    }

    override fun onChanged(state: DefaultEventReminderSettingsState) {
        if (state == null) return

        // Each emitted state replaces the whole list with state.reminders.
        defaultEventReminderListAdapter.setItems(state.reminders)

        // Only a non-null result of error.get(state) reaches ErrorHandler, together with the host
        // activity, which is null when the fragment is detached.
        state.error.get(state)?.let { ErrorHandler.handleError(activity, it) }
    }

    companion object {
        /**
         * Simple class name, exposed as a static field so Java callers can use it.
         */
        @JvmField
        val TAG: String = DefaultEventReminderSettingsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(networkEid: String) =
            DefaultEventReminderSettingsFragment().apply {
                this.networkEid = networkEid
            }
    }
}
