/*
 * Shows and edits the user's profile info: first name, family name, job title, birthday, languages
 * and pronouns. Profile values arrive as ProfileSettingsUiState through the observer given to the
 * base fragment and are written into the fields. Typed values go back to profileSettingsViewModel
 * when a text field loses focus, or just before a picker field is opened. onStart asks the view
 * model to load the profile, so the fields are refilled each time the fragment starts. Injection
 * in onCreate must finish before onViewCreated reads the injected repositories.
 */
package com.vallelix.feature.settings.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.state.UiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.DebounceTextWatcher
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentSettingsProfileBinding

class ProfileInfoFragment : ProfileSettingsFragment() {

    /**
     * Assigned in onViewCreated, so using it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsProfileBinding

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepositoryCo

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    override fun provideLayout(): Int = R.layout.fragment_settings_profile

    /**
     * Only two state subtypes are handled; any other UiState is ignored.
     */
    override fun provideUiStateObserver(): Observer<UiState> = Observer {
        when (it) {
            is ProfileSettingsUiState.ProfileInfo -> handleProfileInfoUiState(it)
            is ProfileSettingsUiState.InputErrorStateChanged -> handleInputErrorUiState(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before onViewCreated, which reads both injected
        // repositories.
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSettingsProfileBinding.bind(view)

        // The pronouns field is shown only when both the feature toggle and the network allow it
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits only after both flows have emitted, then again on each new value from
            // either one. A null pronounsEnabled counts as false, so the field is hidden. The job
            // runs in the view's lifecycle scope, so it stops when the view is destroyed and
            // binding is not touched after that.
            featureToggleRepository.getCombinedTogglesFlow()
                .combine(networkRepositoryCo.getActiveNetworkFlow()) { toggles, network ->
                    toggles.pronouns && network.pronounsEnabled == true
                }
                .collect {
                    binding.pronounsTextInputLayout.visibility =
                        if (it) View.VISIBLE else View.GONE
                }
        }

        // The value passed in is ignored; the check reads the first-name layout itself once typing
        // has settled.
        val firstNameChangedDebouncer = DebounceTextWatcher(object : Debouncer<CharSequence>() {
            override fun onActivated(value: CharSequence?) {
                checkInputHasValidValue(binding.firstNameTextInputLayout)
            }
        })
        val lastNameChangedDebouncer = DebounceTextWatcher(object : Debouncer<CharSequence>() {
            override fun onActivated(value: CharSequence?) {
                checkInputHasValidValue(binding.familyNameTextInputLayout)
            }
        })

        binding.firstNameTextInputEditText.addTextChangedListener(firstNameChangedDebouncer)
        // The fragment is the focus listener, so onFocusChange saves the typed text when focus
        // leaves.
        binding.firstNameTextInputEditText.onFocusChangeListener = this

        binding.familyNameTextInputEditText.addTextChangedListener(lastNameChangedDebouncer)
        binding.familyNameTextInputEditText.onFocusChangeListener = this

        binding.jobTitleTextInputEditText.onFocusChangeListener = this

        // Clearing goes through the view model; the text is expected to change when the next
        // ProfileInfo state arrives.
        binding.birthdayTextInputLayout.setEndIconOnClickListener {
            profileSettingsViewModel.onBirthdayCleared()
        }

        // These fields take no typing; tapping them goes to onClick, which opens a picker through
        // the view model.
        binding.birthdayTextInputEditText.setOnClickListener(this)
        binding.languagesTextInputEditText.setOnClickListener(this)
        binding.pronounsTextInputEditText.setOnClickListener(this)

        initInputColor()
        // Each debouncer is added as an observer of the fragment's lifecycle.
        lifecycle.addObserver(lastNameChangedDebouncer.debouncer)
        lifecycle.addObserver(firstNameChangedDebouncer.debouncer)
    }

    override fun onStart() {
        super.onStart()
        // Loading in onStart refreshes the fields after returning from a picker.
        profileSettingsViewModel.loadProfileInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.birthdayTextInputEditText -> {
                // Typed names and job title are saved first, because a later ProfileInfo state
                // rewrites every field with the view model's values.
                storeTextFieldValues()
                profileSettingsViewModel.onBirthdayClicked()
            }
            R.id.languagesTextInputEditText -> {
                storeTextFieldValues()
                profileSettingsViewModel.onLanguagesClicked()
            }
            R.id.pronounsTextInputEditText -> {
                storeTextFieldValues()
                profileSettingsViewModel.onPronounsClicked()
            }
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Only losing focus triggers a save.
        if (hasFocus) return
        when (view.id) {
            R.id.firstNameTextInputEditText,
            R.id.familyNameTextInputEditText,
            R.id.jobTitleTextInputEditText -> storeTextFieldValues()
        }
    }

    private fun handleProfileInfoUiState(uiState: ProfileSettingsUiState.ProfileInfo) {
        updateValue(binding.firstNameTextInputEditText, uiState.firstName)
        updateValue(binding.familyNameTextInputEditText, uiState.familyName)
        updateValue(binding.jobTitleTextInputEditText, uiState.jobTitle)
        updateValue(binding.birthdayTextInputEditText, uiState.birthday)
        updateValue(binding.languagesTextInputEditText, uiState.languages)
        updateValue(binding.pronounsTextInputEditText, uiState.pronouns)
    }

    /**
     * All three text values are sent together, whatever field changed; first and family names go
     * in one call.
     */
    private fun storeTextFieldValues() {
        with(binding) {
            profileSettingsViewModel.setUserName(
                getInputLayoutText(firstNameTextInputEditText),
                getInputLayoutText(familyNameTextInputEditText)
            )
            profileSettingsViewModel.setUserJobTitle(
                getInputLayoutText(jobTitleTextInputEditText)
            )
        }
    }

    /**
     * The same colour setup is applied to all six input layouts.
     */
    private fun initInputColor() {
        setInputColor(binding.firstNameTextInputLayout)
        setInputColor(binding.familyNameTextInputLayout)
        setInputColor(binding.jobTitleTextInputLayout)
        setInputColor(binding.birthdayTextInputLayout)
        setInputColor(binding.languagesTextInputLayout)
        setInputColor(binding.pronounsTextInputLayout)
    }

    companion object {
        /**
         * Lets Java callers use it as a static method; it takes no arguments.
         */
        @JvmStatic
        fun getInstance() = ProfileInfoFragment()
    }
}
