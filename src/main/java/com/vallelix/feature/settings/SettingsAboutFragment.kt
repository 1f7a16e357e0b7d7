/*
 * Runs the settings About screen: it shows the app version, opens a support link, and shows a
 * new-features entry only when a feature toggle allows it. Dependencies are injected in onAttach,
 * and onViewCreated then wires click listeners and two Rx subscriptions into one
 * CompositeDisposable that onDestroyView clears. The active-network stream keeps supportUrl
 * current, and the support click reads it, falling back to a string resource. On development
 * builds the version text becomes a multi-line diagnostic dump. The host activity gets toolbar
 * settings through a bridge view model, and new-features navigation through SettingsAboutListener,
 * but only if it implements the matching type.
 */
package com.vallelix.feature.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.Environment
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.plusAssign
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.BuildConfig
import nl.vallelix.vallelix.databinding.FragmentSettingsAboutBinding

class SettingsAboutFragment : Fragment() {
    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    @Inject
    lateinit var localFeatureToggleRepository: LocalFeatureToggleRepository

    @Inject
    lateinit var networkRepository: NetworkRepositoryRx

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Stays null unless the host activity is a BridgeViewModel, and then the toolbar update in
     * onViewCreated is skipped.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    /**
     * clear() disposes the current subscriptions but leaves the container usable, so a recreated
     * view can add new ones.
     */
    private val disposables = CompositeDisposable()

    private val binding: FragmentSettingsAboutBinding by ViewBindingDelegate(FragmentSettingsAboutBinding::inflate)

    private var listener: SettingsAboutListener? = null

    /**
     * Holds the latest custom support URL of the active network, and is null until the first
     * emission arrives.
     */
    private var supportUrl: String? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are set before any later
        // callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        // The safe cast leaves the listener null when the host does not implement the interface,
        // and then the new-features click does nothing.
        listener = context as? SettingsAboutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the toolbar update at the end of this method, which reads
        // fragmentBridgeViewModel.
        initViewModel()

        binding.versionLayout.setOnLongClickListener {
            val message = "v${BuildConfig.VERSION_CODE}"
            val toast = Toast.makeText(view.context, message, Toast.LENGTH_SHORT)
            toast.show()

            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // The error is reported and retry() then resubscribes with no limit, so errors never reach
        // the empty subscribe().
        disposables += networkRepository.observeActiveNetwork()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { supportUrl = it.customSupportUrl }
            .doOnError { ErrorHandler.handleError(requireActivity(), it) }
            .retry()
            .subscribe()

        // A null or empty supportUrl, for example "", falls back to the CONTACT_SUPPORT_URL
        // resource.
        binding.supportLabel.setOnClickListener {
            NavigationUtils.launchExternalUri(
                view.context,
                if (supportUrl.isNullOrEmpty()) {
                    getString(R.string.CONTACT_SUPPORT_URL)
                } else {
                    supportUrl
                }
            )
        }

        binding.newFeaturesLabel.setOnClickListener {
            listener?.openNewFeaturesScreen()
        }

        // The label and its divider follow the same flag. An error is only logged, which ends the
        // stream and leaves the last visibility in place.
        disposables += featureToggleRepository.observeCombinedToggles()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { featureToggles ->
                    binding.newFeaturesLabel.setVisible(featureToggles.isFeatureAnnouncementEnabled)
                    binding.newFeaturesDivider.root.setVisible(featureToggles.isFeatureAnnouncementEnabled)
                },
                {
                    Logger.reportWarning(FULL_TAG, e = it)
                }
            )

        // On development builds setDevBuildInfo overwrites this text.
        binding.versionNameLabel.text = BuildConfig.VERSION_NAME

        if (environment.isDevelopmentBuild) {
            setDevBuildInfo(binding.versionNameLabel)
        }

        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.aboutScreen, this.getActivityConfiguration())
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * blockingGet and blockingFirst wait on the calling thread, and blockingFirst takes only the
     * first network emission. A null user prints as "null" through the templates. Empty strings
     * become blank separator lines, and the ABI list is rendered by its toString, such as
     * "[arm64-v8a, armeabi-v7a]".
     */
    private fun setDevBuildInfo(view: TextView) {
        TextViewCompat.setTextAppearance(view, R.style.SettingsItem_Aligned_Subitem_DevInfo)

        val apiVersion = localFeatureToggleRepository.getApiVersion().blockingGet()
        val activeNetwork = networkRepository.observeActiveNetwork().blockingFirst()
        val user = userRepository.currentUser

        val info = listOf(
            "Version:  ${BuildConfig.VERSION_NAME}",
            "Ver code: ${BuildConfig.VERSION_CODE}",
            "API ver:  $apiVersion",
            "DB ver:   ${BuildConfig.DATABASE_VERSION}",
            "",
            "Env name: ${environment.name}",
            "Env type: ${environment.type.name}",
            "",
            "Network:  ${activeNetwork.name}",
            "Subdomain:${activeNetwork.subdomain}",
            "Net eid:  ${activeNetwork.eid}",
            "User:     ${user?.fullName}",
            "User eid: ${user?.eid}",
            "Pr email: ${user?.primaryEmail}",
            "DeviceID: ${sharedStorageUtils.getLastRegisteredDeviceId()}",
            "",
            "Flavor:   ${BuildConfig.FLAVOR}",
            "Debug:    ${BuildConfig.DEBUG}",
            "App id:   ${BuildConfig.APPLICATION_ID}",
            "WLA id:   ${environment.whiteLabelAppId.trimUrl()}",
            "",
            "Auth:     ${environment.authBaseUrl.trimUrl()}",
            "API:      ${environment.apiBaseUrl.trimUrl()}",
            "Emitter:  ${environment.emitterUrl.trimUrl()}",
            "",
            "ABIs supported by device: ",
            Build.SUPPORTED_ABIS.toList()
        )

        binding.versionNameLabel.text = info.joinToString("\n")
    }

    private fun String.trimUrl() = removePrefix("https://").removeSuffix("/")

    /**
     * The provider is scoped to the activity, so this FragmentBridgeViewModel is the instance the
     * activity shares.
     */
    private fun initViewModel() {
        requireActivity().run {
            val viewModelProvider = ViewModelProvider(this, viewModelsFactory)

            if (this is BridgeViewModel) {
                fragmentBridgeViewModel = viewModelProvider.get(FragmentBridgeViewModel::class.java)
            }
        }
    }

    /**
     * Sets the toolbar for this screen: the About title, an elevation of 4, no FAB and the up
     * button enabled.
     */
    private fun getActivityConfiguration() = ActivityConfiguration(
        toolbarTitle = getString(R.string.SETTINGS_ABOUT_TITLE),
        toolbarElevation = 4.0f,
        fabState = FabState.NONE,
        isUpButtonEnabled = true
    )

    /**
     * The host activity implements this to navigate to the new-features screen.
     */
    interface SettingsAboutListener {
        fun openNewFeaturesScreen()
    }

    companion object {
        @JvmField
        val FULL_TAG: String = SettingsAboutFragment::class.java.name
    }
}
