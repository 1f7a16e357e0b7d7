/*
 * Runs the account activation form: it collects first and last name, password, password
 * confirmation and two consent checkboxes, and pushes every edit to ActivateAccountViewModel. The
 * fragment is also the observer of that view model, so each emitted ActivateAccountState comes
 * back through onChanged, which redraws the form, loads header content and triggers submission or
 * navigation. onViewCreated must first create the view model, then read the launch data, then
 * attach listeners, because both later steps call into viewModel. Password feedback is derived on
 * every emission from the validation errors held in the state.
 */
package com.vallelix.feature.activation

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.vallelix.api.GlideApp
import com.vallelix.error.handleError
import com.vallelix.extensions.empty
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.visible
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.service.NavigationService
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate

import dagger.android.support.AndroidSupportInjection

import java.lang.ref.WeakReference

import javax.inject.Inject

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentActivateAccountBinding

/**
 * Holds no form data itself; all values live in the view model's state, and the views only echo
 * what onChanged receives.
 */
class ActivateAccountFragment : Fragment(), Observer<ActivateAccountState> {

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var logger: Logger

    /**
     * Inflated through ViewBindingDelegate, and onCreateView returns its root, so every binding
     * access here happens on the inflated layout of the current view.
     */
    private val binding by ViewBindingDelegate(FragmentActivateAccountBinding::inflate)

    /**
     * Assigned in initViewModel; initData and every listener in initViews dereference it, so both
     * must run after that assignment.
     */
    lateinit var viewModel: ActivateAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are already set when any
        // super-class restore work runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * The order is required: initData calls viewModel.initData, and the watchers must exist before
     * the first-name prefill only if that prefill should be echoed back, which here it is not
     * because watchers are attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        initData()
        initViews()
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, so it outlives configuration changes, while
        // observation is bound to viewLifecycleOwner so updates stop with the view.
        viewModel = ViewModelProvider(this, viewModelProviderFactory)[ActivateAccountViewModel::class.java].apply {
            observeUiState(viewLifecycleOwner, this@ActivateAccountFragment)
        }
    }

    private fun initViews() {
        binding.layoutSharedEmailConfirmation.textViewHeading.text = getString(R.string.ACTIVATION_TITLE)

        // Each watcher reports only in afterTextChanged, sending the whole field text; a null
        // Editable is sent as an empty string, so the view model never receives null.
        binding.firstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.firstNameChanged(s?.toString().orEmpty())
            }
        })

        binding.lastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.lastNameChanged(s?.toString().orEmpty())
            }
        })

        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.passwordChanged(s?.toString().orEmpty())
            }
        })

        binding.confirmPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.confirmPasswordChanged(s?.toString().orEmpty())
            }
        })

        // Checkbox changes are forwarded as they happen; whether the form is valid is decided by
        // the view model and returned through isFormValid.
        binding.termsConditionCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.termCheckChanged(isChecked)
        }

        binding.privacyCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.privacyCheckChanged(isChecked)
        }

        binding.activateAccountButton.setOnClickListener {
            viewModel.activateAccountClicked()
        }

        initViewsWithNetworkColors()
        setupLogout()
    }

    private fun initData() {
        // Launch data comes from the hosting activity's intent extras, not from fragment
        // arguments. e is null when there are no extras or when activateAccountData is absent, and
        // only the first name is prefilled; the last name starts empty.
        val e = requireActivity().intent?.extras?.let {
            ActivateAccountFragmentArgs.fromBundle(it).activateAccountData?.also {
                viewModel.initData(it)
                binding.firstNameEditText.setText(it.firstName.orEmpty())
            }
        }

        // Without activation data the screen cannot go on, so view creation ends with an exception
        // instead of showing an empty form.
        if (e == null) {
            throw Exception("${ActivateAccountUIModel::class.java} is required to proceed with activation")
        }
    }

    /**
     * Tints the five input layouts with the network's toolbar background colour so the form
     * matches the current network's colours.
     */
    private fun initViewsWithNetworkColors() = binding.run {
        listOf(
            emailTextInputLayout,
            firstNameTextInputLayout,
            lastNameTextInputLayout,
            passwordTextInputLayout,
            confirmPasswordTextInputLayout
        ).forEach { textInputLayout: TextInputLayout ->
            UiUtils.updateTextInputLayoutColors(
                textInputLayout,
                NetworkColors.getInstance().toolbarBgColor
            )
        }
    }

    private fun onLogoutClicked(v: View) {
        navigationService.logOut()
    }

    /**
     * One emission can carry several updates at once. Fields read through get(this) are applied
     * only when that call returns non-null, while password feedback and the button state are
     * recomputed on every emission.
     */
    override fun onChanged(value: ActivateAccountState) {
        value?.run {
            accountDataModel?.run {
                binding.run {
                    // The email field is shown only when the account data has a non-empty email;
                    // it is filled from that same value.
                    emailTextInputLayout.visible = !email.isNullOrEmpty()

                    emailEditText.setText(email.orEmpty())
                }
            }

            networkName.get(this)?.run {
                setHeaderDetails(this)
            }

            termCondition.get(this)?.run {
                setTermsConditions(this)
            }

            privacyStatement.get(this)?.run {
                setPrivacyStatement(this)
            }

            networkThumbnail.get(this)?.run {
                GlideApp.with(requireContext()).load(this)
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(binding.layoutSharedEmailConfirmation.imageViewAvatar.target)
            }

            // Submission takes the names and password from this same state; requireNotNull throws
            // if accountDataModel is null at this point.
            submitData.get(this)?.run {
                viewModel.submitData(requireNotNull(accountDataModel), firstName, lastName, password.value)
            }

            activationDone.get(this)?.run {
                NavigationUtils.openSelectNetworkOrMainActivity(requireActivity())
            }

            isLoading.get(this)?.run {
                binding.horizontalProgressBar.visible = this
            }

            error.get(this)?.run {
                requireActivity().handleError(this)
            }

            // Runs unconditionally, so the strength view always reflects the latest password and
            // confirmation errors.
            setPasswordStrengthStatus(this)

            binding.activateAccountButton.isEnabled = isFormValid
        }
    }

    private fun setHeaderDetails(networkName: String) {
        val spannableString = SpannableStringBuilder(getString(R.string.ACTIVATION_DESCRIPTION, networkName))
        // Bolds the first occurrence of the network name in the formatted description; for
        // example, with the name "Net" at index 5, the span covers 5 to 8.
        val spanStart = spannableString.indexOf(networkName)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            spanStart,
            spanStart + networkName.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        binding.layoutSharedEmailConfirmation.textViewDescription.text = spannableString
    }

    private fun setTermsConditions(termsResponse: TermsResponse) {
        val agreeTermsText = getString(R.string.I_HAVE_READ_AND_ACCEPTED_THE, termsResponse.name)
        val spannableString = SpannableStringBuilder(agreeTermsText)

        termsResponse.url?.let {
            val termsStart = spannableString.length - (termsResponse.name?.length ?: 0)
            val termsEnd = spannableString.length
            spannableString.setSpan(
                TermsAndPrivacyListener(requireContext(), it),
                termsStart,
                termsEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        binding.termsConditionCheckbox.run {
            text = spannableString
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; the checkbox
            // stays hidden until the terms arrive.
            movementMethod = LinkMovementMethod.getInstance()
            visible = true
        }
    }

    private fun setPrivacyStatement(privacyStatementResponse: PrivacyStatementResponse) {
        val privacyText = getString(R.string.I_HAVE_READ_AND_ACCEPTED_THE, privacyStatementResponse.name)

        val spannableString = SpannableStringBuilder(privacyText)

        privacyStatementResponse.url?.let {
            // Same end-anchored range as the terms text, applied to the privacy statement name.
            val privacyStart = spannableString.length - (privacyStatementResponse.name?.length ?: 0)
            val privacyEnd = spannableString.length
            spannableString.setSpan(
                TermsAndPrivacyListener(requireContext(), it),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        binding.privacyCheckbox.run {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            visible = true
        }
    }

    private fun setPasswordStrengthStatus(activateAccountState: ActivateAccountState) {
        val passwordStrengthDetails = getPasswordStrengthDetails(activateAccountState)

        // Title and description share one visibility flag, so they are always shown or hidden
        // together.
        binding.passwordStrengthView.render(
            title = passwordStrengthDetails.title,
            description = passwordStrengthDetails.description,
            progress = passwordStrengthDetails.strength,
            progressColor = passwordStrengthDetails.color,
            shouldTitleBeVisible = passwordStrengthDetails.visibility,
            shouldDescriptionBeVisible = passwordStrengthDetails.visibility
        )
    }

    /**
     * The lookup order matters. If the password error has a mapped status, that status wins;
     * otherwise a confirmation mismatch shows the mismatch message at full green; otherwise the
     * texts are hidden with a full green bar. For example, a valid password with a mismatching
     * confirmation yields CONFIRM_PASSWORD_MESSAGE at strength 100.
     */
    fun getPasswordStrengthDetails(activateAccountState: ActivateAccountState): PasswordStatus {
        return getPasswordStatusMappings()[activateAccountState.password.error]
            ?: if (activateAccountState.confirmPassword.error == PasswordValidation.ConfirmPasswordMismatch) {
                PasswordStatus(
                    getString(R.string.PASSWORD_STRENGTH_TITLE_EMPTY),
                    getString(R.string.CONFIRM_PASSWORD_MESSAGE),
                    ContextCompat.getColor(requireContext(), R.color.green_dark),
                    true,
                    strength = 100
                )
            } else {
                PasswordStatus(
                    String.empty(),
                    String.empty(),
                    ContextCompat.getColor(requireContext(), R.color.green_dark),
                    false,
                    strength = 100
                )
            }
    }

    /**
     * Built anew on each call, resolving strings and colours through requireContext, so it needs
     * the fragment to be attached. Strength steps through 0, 25, 50 and 75 from an empty password
     * up to a weak one.
     */
    fun getPasswordStatusMappings(): Map<PasswordValidation, PasswordStatus> = mapOf(
        PasswordValidation.PasswordEmpty to PasswordStatus(
            getString(R.string.PASSWORD_STRENGTH_TITLE_EMPTY),
            getString(R.string.PASSWORD_STRENGTH_LENGTH_CHARACTERS),
            ContextCompat.getColor(requireContext(), R.color.strength_bar_default_color),
            true,
            strength = 0
        ),
        PasswordValidation.PasswordTooShort to PasswordStatus(
            getString(R.string.PASSWORD_STRENGTH_TITLE_TOO_SHORT),
            getString(R.string.PASSWORD_STRENGTH_LENGTH),
            ContextCompat.getColor(requireContext(), R.color.red_dark),
            true,
            strength = 25
        ),
        PasswordValidation.PasswordVeryWeak to PasswordStatus(
            getString(R.string.PASSWORD_STRENGTH_TITLE_VERY_WEAK),
            getString(R.string.PASSWORD_STRENGTH_CHARACTERS),
            ContextCompat.getColor(requireContext(), R.color.orange_light),
            true,
            strength = 50
        ),
        PasswordValidation.PasswordWeak to PasswordStatus(
            getString(R.string.PASSWORD_STRENGTH_TITLE_WEAK),
            getString(R.string.PASSWORD_STRENGTH_SCORE),
            ContextCompat.getColor(requireContext(), R.color.orange_light),
            true,
            strength = 75
        )
    )

    /**
     * Opens the given URL in a viewer when the span is tapped. The context is held weakly so the
     * span, which lives in the checkbox text, does not keep it alive; once that context is
     * collected, a tap does nothing.
     */
    private class TermsAndPrivacyListener(context: Context, private val url: String) : ClickableSpan() {
        private val parentContext = WeakReference(context)

        override fun onClick(v: View) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not be an
                // activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            parentContext.get()?.startActivityOrInform(browseIntent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Replaces the default link underline and colour with the network's link colour so the
            // name reads as styled text.
            ds.isUnderlineText = false
            ds.color = NetworkColors.getInstance().networkLinkColor
        }
    }

    private fun setupLogout() {
    }
}
