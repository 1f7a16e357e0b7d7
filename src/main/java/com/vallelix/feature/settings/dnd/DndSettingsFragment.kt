/*
 * Shows and edits a network's do-not-disturb settings: an on/off switch, a schedule switch and the
 * schedule's start and end times. The network id comes from the fragment arguments and initialises
 * a DndViewModel scoped to the activity. Each DndUiState the model posts is drawn onto the views,
 * and user actions go back to the model as calls. One-shot DndEvents from the model open
 * snackbars, error handling or a time picker. Schedule updates are built from the times shown in
 * the two text views, so those views hold the times that get sent.
 */
package com.vallelix.feature.settings.dnd

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.formatBy24
import com.vallelix.extensions.formatTime
import com.vallelix.extensions.toLocalTime
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.settings.notification.TitleListener
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import java.time.LocalTime
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentSettingsDndBinding

class DndSettingsFragment :
    Fragment(),
    CompoundButton.OnCheckedChangeListener,
    SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentSettingsDndBinding::inflate)

    /**
     * Set only when the host context implements the interface, otherwise null; cleared again in
     * onDetach.
     */
    private var titleListener: TitleListener? = null
    private var dataLoadingListener: DataLoadingListener? = null
    private lateinit var dndViewModel: DndViewModel

    /**
     * Only a DndUiState with a non-null dnd redraws the screen; other banner states and an empty
     * dnd are ignored.
     */
    private val dndUiObserver = Observer<BannerUiState> { state ->
        if (state is BannerUiState.DndUiState) state.dnd?.let { fillContent(it) }
    }

    /**
     * Time-picker events carry the current dnd so the dialog opens at the stored start or end
     * time.
     */
    private val dndEventObserver = EventObserver<DndEvents> { events ->
        when (events) {
            is DndEvents.Info -> showSnackbar(events.text)
            is DndEvents.Error -> ErrorHandler.handleError(activity, events.error)
            is DndEvents.TimePickerStartTime -> showTimePickerForStart(events.dnd)
            is DndEvents.TimePickerEndTime -> showTimePickerForEnd(events.dnd)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before onActivityCreated
        // uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        dataLoadingListener = context as? DataLoadingListener
        titleListener = context as? TitleListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val color = NetworkColors.getInstance().toolbarBgColor
        ViewUtils.setDrawableColorFilter(binding.dndSettingsDndCheckbox, color)
        ViewUtils.setDrawableColorFilter(binding.dndScheduledCheckbox, color)
        titleListener?.updateTitle(getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_DND_TITLE))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Using requireActivity() as owner means the model outlives this fragment's view and is
        // shared by anything else asking the same activity for DndViewModel.
        dndViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(DndViewModel::class.java)

        // Fails fast when the argument is absent; newInstance always puts it under this key.
        val networkEid = arguments?.getString("NETWORK_EID") ?: throw Exception("network eid cannot be null")
        dndViewModel.init(networkEid)
        // Loads the locally held settings; a remote fetch happens only through onRefresh.
        dndViewModel.requestLocalDnd()

        dndViewModel.observeUiState(viewLifecycleOwner, dndUiObserver)
        dndViewModel.observeEvents(viewLifecycleOwner, dndEventObserver)
        // Registered on the fragment lifecycle and removed again in onDetach.
        lifecycle.addObserver(dndViewModel)
    }

    override fun onDetach() {
        lifecycle.removeObserver(dndViewModel)
        titleListener = null
        dataLoadingListener = null
        super.onDetach()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Listeners are attached after super restores the view state, so restored checkbox values
        // do not trigger calls to the model.
        binding.dndSettingsDndCheckbox.setOnCheckedChangeListener(this)
        binding.dndScheduledCheckbox.setOnCheckedChangeListener(this)
        binding.dndSettingsStartTimeContainer.setOnClickListener { dndViewModel.onStartTimeClicked() }
        binding.dndSettingsEndTimeContainer.setOnClickListener { dndViewModel.onEndTimeClicked() }
    }

    override fun onRefresh() {
        dndViewModel.requestRemoteDnd()
    }

    private fun fillContent(dnd: DndResponse) {
        // Silent setting keeps a redraw from the model from being echoed back to it as a user
        // change.
        setCheckboxSilently(binding.dndSettingsDndCheckbox, dnd.dndEnabled)
        val scheduleIsActive = dnd.scheduleEnabled
        setCheckboxSilently(binding.dndScheduledCheckbox, scheduleIsActive)
        // INVISIBLE keeps the time rows' layout space while the schedule is off.
        binding.dndSettingsScheduledTimeContainer.visibility =
            if (scheduleIsActive) View.VISIBLE else View.INVISIBLE
        val use24Hours = DateFormat.is24HourFormat(requireContext())
        binding.dndSettingsStartTimeTextView.text = dnd.start.formatBy24(use24Hours)
        binding.dndSettingsEndTimeTextView.text = dnd.end.formatBy24(use24Hours)
        // Tells the host that content has been drawn; this runs on every redraw.
        dataLoadingListener?.onDataLoaded()
    }

    private fun showSnackbar(text: String) {
        // The snackbar is anchored to the window's content view; if the fragment has no view,
        // nothing is shown.
        view?.rootView
            ?.findViewById<View>(android.R.id.content)
            ?.let { rootView -> Snackbar.make(rootView, text, Snackbar.LENGTH_SHORT).show() }
    }

    /**
     * Detaching the listener before setting isChecked stops onCheckedChanged from firing, then it
     * is reattached and the tint reapplied.
     */
    private fun setCheckboxSilently(checkBox: CheckBox, isChecked: Boolean) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = isChecked
        checkBox.setOnCheckedChangeListener(this)
        ViewUtils.setDrawableColorFilter(checkBox, NetworkColors.getInstance().toolbarBgColor)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.dndSettingsDndCheckbox -> {
                // The clock format is passed so the model can format times the same way the screen
                // does.
                dndViewModel.setDndStatus(isChecked, DateFormat.is24HourFormat(requireContext()))
            }
            R.id.dndScheduledCheckbox -> {
                // Unchecking still sends the displayed times, with enabled set to false.
                sendScheduleDates(isChecked)
            }
        }
        ViewUtils.setDrawableColorFilter(buttonView, NetworkColors.getInstance().toolbarBgColor)
    }

    private fun showTimePickerForStart(dndResponse: DndResponse) {
        showTimePicker(
            view = binding.dndSettingsStartTimeTextView,
            hour = dndResponse.start.hour,
            minute = dndResponse.start.minute
        )
    }

    private fun showTimePickerForEnd(dndResponse: DndResponse) {
        showTimePicker(
            view = binding.dndSettingsEndTimeTextView,
            hour = dndResponse.end.hour,
            minute = dndResponse.end.minute
        )
    }

    private fun showTimePicker(view: TextView, hour: Int?, minute: Int?) {
        // Missing hour or minute default to 0, so an unset time opens at midnight.
        TimePickerDialog(
            context,
            R.style.DatePickerTheme,
            { _, h, m -> onTimeSet(view, h, m) },
            hour ?: 0,
            minute ?: 0,
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    private fun onTimeSet(
        view: TextView,
        hourOfDay: Int,
        minute: Int
    ) {
        // The picker delivers hour 0–23 and minute 0–59, so LocalTime.of accepts them.
        val proposedTime = LocalTime.of(hourOfDay, minute)
        val validPicked = getCorrectedTime(view, proposedTime)
        view.text = validPicked.formatTime(
            DateFormat.is24HourFormat(requireContext())
        )
        // Choosing a time always sends the schedule as enabled, whatever the schedule checkbox
        // shows.
        sendScheduleDates(true)
    }

    // Keeps the start and end time of the schedule from being equal.
    private fun getCorrectedTime(view: TextView, proposedTime: LocalTime): LocalTime {
        // Compares against the model's dnd, not the text views: with end 22:00, a start picked at
        // 22:00 becomes 21:59; with start 07:00, an end picked at 07:00 becomes 07:01.
        return when {
            view == binding.dndSettingsStartTimeTextView && proposedTime == dndViewModel.dnd.end ->
                proposedTime.minusMinutes(1)
            view == binding.dndSettingsEndTimeTextView && proposedTime == dndViewModel.dnd.start ->
                proposedTime.plusMinutes(1)
            else -> proposedTime
        }
    }

    private fun sendScheduleDates(enabled: Boolean) {
        val use24Hours = DateFormat.is24HourFormat(requireContext())
        // Times are parsed back from the displayed text with the current 12/24-hour setting,
        // matching the format used when they were written.
        val startDate = binding.dndSettingsStartTimeTextView.text.toString().toLocalTime(use24Hours)
        val endDate = binding.dndSettingsEndTimeTextView.text.toString().toLocalTime(use24Hours)
        dndViewModel.setDndSchedule(enabled, startDate, endDate)
    }

    companion object {
        /**
         * Stores the id under the same key that onActivityCreated reads.
         */
        @JvmStatic
        fun newInstance(networkEid: String): DndSettingsFragment =
            DndSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString("NETWORK_EID", networkEid)
                }
            }
    }
}
