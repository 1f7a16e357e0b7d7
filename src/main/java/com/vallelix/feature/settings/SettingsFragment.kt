/*
 * Shows a settings menu whose labels open the profile, notification, privacy and event reminder
 * screens as separate activities, or pass the legal screen to the host through Listener. Injection
 * and the Listener check run in onAttach. onViewCreated then gets the shared bridge view model,
 * wires and tints the labels, and reads the stored network id. It also decides label visibility
 * from that network and the feature toggles. networkEid is set only there and is read by the four
 * activity-launching branches of onClick.
 */
package com.vallelix.feature.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.isVisible
import com.vallelix.extensions.tintCompoundDrawableOnLollipop
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsActivity
import com.vallelix.feature.settings.notification.NotificationSettingsActivity
import com.vallelix.feature.settings.privacy.PrivacySettingsActivity
import com.vallelix.feature.settings.profile.ProfileSettingsActivity
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment(), View.OnClickListener {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var getNetworkUseCase: GetNetworkUseCase

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    private var listener: Listener? = null
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    private val disposables = CompositeDisposable()

    private lateinit var networkEid: String

    private val binding by ViewBindingDelegate(FragmentSettingsBinding::inflate)

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach, so the lateinit fields are ready for
        // every later callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // A host that does not implement Listener fails at attach time, not later when the legal
        // label is tapped.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("context must be instance of SettingsFragment.Listener")
        }
    }

    override fun onDetach() {
        // Dropping the reference on detach stops the fragment from holding the host activity once
        // it has left it.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view comes from the binding delegate, so inflater and container are not used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the configuration update at the end, which does nothing while
        // fragmentBridgeViewModel is still null.
        initViewModel()

        binding.profileLabel.setOnClickListener(this)
        binding.privacyLabel.setOnClickListener(this)
        binding.notificationsLabel.setOnClickListener(this)
        binding.eventsLabel.setOnClickListener(this)
        binding.legalLabel.setOnClickListener(this)

        val contrastColor = requireContext().getColorCompat(R.color.grey)

        binding.profileLabel.tintCompoundDrawableOnLollipop(contrastColor)
        binding.privacyLabel.tintCompoundDrawableOnLollipop(contrastColor)
        binding.notificationsLabel.tintCompoundDrawableOnLollipop(contrastColor)
        binding.eventsLabel.tintCompoundDrawableOnLollipop(contrastColor)
        binding.legalLabel.tintCompoundDrawableOnLollipop(contrastColor)

        // With no stored network id, the fragment navigates away and logs a warning. The early
        // return skips label visibility and the toolbar configuration.
        sharedStorageUtils.getNetworkEid()?.let {
            networkEid = it
        } ?: run {
            NavigationUtils.openSelectNetworkOrMainActivity(requireActivity())
            val exception = IllegalStateException("No networkEid in settings fragment")
            Logger.reportWarning(
                "SettingsFragment",
                "No networkEid in settings fragment",
                exception
            )
            return
        }

        // A null network hides both the legal and events labels.
        getNetworkUseCase.getNetwork(networkEid).let {
            binding.legalLabel.isVisible = it?.hasLegalDocuments() ?: false
            val isEventsEnabled = it?.isEventsEnabled ?: false
            // blockingFirst waits on the calling thread for the first toggle emission. The events
            // label shows only when both flags are true; for example, events enabled with
            // eventReminders false hides it.
            val eventReminders = featureToggleRepository.observeCombinedToggles().blockingFirst().eventReminders
            binding.eventsLabel.isVisible = isEventsEnabled && eventReminders
        }

        fragmentBridgeViewModel?.updateActivityConfiguration(
            R.id.settingsScreen,
            getActivityConfiguration()
        )
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite reusable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    interface Listener {
        fun openLegalScreen()
    }

    private fun openLegalScreen() {
        listener?.openLegalScreen()
    }

    override fun onClick(view: View) {
        // The tapped view is matched by identity against the bound labels, and a click from any
        // other view does nothing.
        if (view === binding.profileLabel) {
            startActivity(ProfileSettingsActivity.getStartIntent(context, networkEid))
        } else if (view === binding.notificationsLabel) {
            startActivity(NotificationSettingsActivity.newIntent(requireContext(), networkEid))
        } else if (view === binding.privacyLabel) {
            startActivity(PrivacySettingsActivity.getStartIntent(requireContext(), networkEid))
        } else if (view === binding.eventsLabel) {
            startActivity(DefaultEventReminderSettingsActivity.newIntent(requireContext(), networkEid))
        } else if (view === binding.legalLabel) {
            // Legal navigation goes to the host instead of starting an activity here.
            openLegalScreen()
        }
    }

    private fun initViewModel() {
        val activity = requireActivity()
        val viewModelProvider = ViewModelProvider(activity, viewModelsFactory)
        // The provider is scoped to the activity, so the view model is shared with the host. It is
        // fetched only when the host implements BridgeViewModel.
        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider.get(
                FragmentBridgeViewModel::class.java
            )
        }
    }

    /**
     * The title comes from the settings menu string, and 4f, FabState.NONE and false are passed by
     * position.
     */
    private fun getActivityConfiguration() = ActivityConfiguration(
        getString(R.string.MENU_ITEM_SETTINGS),
        4f,
        FabState.NONE,
        false
    )

    companion object {
        // @JvmField exposes the fully qualified class name as a plain static field to Java
        // callers.
        @JvmField
        val FULL_TAG: String = SettingsFragment::class.java.name
    }
}
