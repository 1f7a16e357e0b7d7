/*
 * Shows a list of notification settings for one network and routes taps to sub-screens, activities
 * or a privacy dialog. Arguments set in newInstance pick the screen and settings type. The
 * ViewModel loads and subscribes with them, then pushes UI state that fills the title and the
 * adapter. Switch toggles, privacy choices and section taps go back to the ViewModel or out to the
 * host through listeners taken from the attaching context.
 */
package com.vallelix.feature.settings.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.feature.options.PrivacyOptionsFragment
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsActivity
import com.vallelix.ui.DividerItemDecoration
import com.vallelix.usecase.model.notification.NotificationSettings
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentUpdatesNotificationSettingsBinding

class NotificationSettingsFragment : Fragment(), PrivacyOptionsFragment.PrivacyOptionsListener {

    private var networkEid by argument<String>()
    /**
     * Passed to subscribe and chosen by the parent screen when opening a nested one.
     */
    private var settingsScreen by argument<SettingsScreen>()
    /**
     * Nullable: when absent, switch toggles are dropped and nested screens other than EMAIL and
     * PUSH_NOTIFICATIONS get null too.
     */
    private var settingsType by argumentOrNull<SettingsType>()

    /**
     * Both listeners are set only if the host context implements them, so calls on them are silent
     * no-ops otherwise.
     */
    private var titleListener: TitleListener? = null
    private var openFragmentListener: OpenFragmentListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: NotificationSettingsViewModel

    private val notificationSettingsAdapter = DelegatableAdapter()

    /**
     * The view comes from this binding, so onCreateView just returns its root.
     */
    private val binding by ViewBindingDelegate(FragmentUpdatesNotificationSettingsBinding::inflate)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.notificationSettingsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            adapter = notificationSettingsAdapter
            // Dividers are drawn with reference to R.id.itemSettingTitle and tinted grey_600 when
            // a divider drawable exists.
            addItemDecoration(DividerItemDecoration(context, R.id.itemSettingTitle).apply {
                divider?.setTint(requireContext().getColorCompat(R.color.grey_600))
            })
        }

        // The delegate is added before the ViewModel exists, but its lambdas only read viewModel
        // on user interaction, after onViewCreated finishes.
        notificationSettingsAdapter.addDelegate(
            NotificationSettingItemDelegate(
                switchListener = { item, isChecked -> settingsType?.let { settingsType -> viewModel.updateSetting(item, isChecked, settingsType, networkEid) } },
                clickListener = { handleSectionClicks(it) },
                privacyLevelClickListener = { openPrivacyLevelFragment(it) }
            )
        )

        // viewModelFactory is filled by injection in onAttach, which runs before this.
        viewModel = ViewModelProvider(this, viewModelFactory).get(NotificationSettingsViewModel::class.java)
        viewModel.observeUiState(viewLifecycleOwner) { state ->
            handleState(state)
        }

        // Loading starts before subscribing; both use the same network and type.
        viewModel.load(settingsType, networkEid)
        viewModel.subscribe(this.settingsScreen, networkEid, settingsType)
    }

    private fun openPrivacyLevelFragment(it: NotificationSettings.PrivacyLevel) {
        PrivacyOptionsFragment.newInstance(it).show(childFragmentManager, "PrivacyOptionsFragment")
    }

    private fun handleSectionClicks(notificationSection: NotificationSection) {
        when (notificationSection) {
            // Email and push sections fix their own type; the sections below reuse this screen's
            // type.
            NotificationSection.EMAIL_NOTIFICATIONS -> openFragmentListener?.openFragment(SettingsScreen.EMAIL, SettingsType.EMAIL)
            NotificationSection.PUSH_NOTIFICATIONS -> openFragmentListener?.openFragment(SettingsScreen.PUSH_NOTIFICATIONS, SettingsType.NOTIFICATION)
            NotificationSection.TASKS_PUSH_NOTIFICATIONS -> openFragmentListener?.openFragment(SettingsScreen.TASKS_PUSH_NOTIFICATIONS, settingsType)
            NotificationSection.TASKS_EMAIL -> openFragmentListener?.openFragment(SettingsScreen.TASKS_EMAIL, settingsType)
            NotificationSection.CONVERSATIONS_PUSH_NOTIFICATIONS -> openFragmentListener?.openFragment(SettingsScreen.CONVERSATION_PUSH_NOTIFICATIONS, settingsType)
            NotificationSection.CONVERSATIONS_EMAIL -> openFragmentListener?.openFragment(SettingsScreen.CONVERSATION_EMAIL, settingsType)
            NotificationSection.UPDATES -> openFragmentListener?.openFragment(SettingsScreen.UPDATES, settingsType)
            // Group-type sections open a separate activity scoped to the network instead of a
            // nested fragment.
            NotificationSection.GROUPS -> startActivity(GroupNotificationSettingsActivity.ofMyBasicGroups(requireContext(), networkEid))
            NotificationSection.BUSINESS_UNITS -> startActivity(GroupNotificationSettingsActivity.ofMyBusinessUnits(requireContext(), networkEid))
            NotificationSection.DEPARTMENTS -> startActivity(GroupNotificationSettingsActivity.ofMyDepartments(requireContext(), networkEid))
            NotificationSection.NETWORK -> openFragmentListener?.openFragment(SettingsScreen.NETWORK, settingsType)
            // DND and diagnostics have dedicated host callbacks, not a SettingsScreen.
            NotificationSection.DND -> openFragmentListener?.openDnd()
            NotificationSection.DIAGNOSTICS -> openFragmentListener?.openNotificationDiagnostics()
            NotificationSection.JOURNEYS -> openFragmentListener?.openFragment(SettingsScreen.JOURNEYS, settingsType)
        }
    }

    /**
     * A null state is ignored; otherwise title, items and any error are applied in that order.
     */
    private fun handleState(state: NotificationSettingsState?) {
        state?.let {
            titleListener?.updateTitle(state.title)
            notificationSettingsAdapter.setItems(state.items)

            // The error is read via get with the current state; only a non-null result is shown
            // through ErrorHandler.
            state.error.get(state)?.let { error ->
                ErrorHandler.handleError(requireActivity(), error)
            }
        }
    }

    /**
     * Called by the PrivacyOptionsFragment shown as a child in openPrivacyLevelFragment.
     */
    override fun onPrivacyLevelSelected(level: NotificationSettings.PrivacyLevel) {
        viewModel.updatePrivacyLevel(level)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is ready.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        titleListener = context as? TitleListener
        openFragmentListener = context as? OpenFragmentListener
    }

    /**
     * Clearing the host references stops use of the context after detach.
     */
    override fun onDetach() {
        titleListener = null
        openFragmentListener = null
        super.onDetach()
    }

    companion object {
        /**
         * Stores all three values as fragment arguments, so they can be read again when the
         * fragment is recreated.
         */
        fun newInstance(networkEid: String, settingsScreen: SettingsScreen, settingsType: SettingsType?): NotificationSettingsFragment {
            return NotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.settingsScreen = settingsScreen
                this.settingsType = settingsType
            }
        }
    }
}
