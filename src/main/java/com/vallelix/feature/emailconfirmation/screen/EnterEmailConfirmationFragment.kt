/*
 * Collects the email to confirm and turns view-model state into actions. Each edit is sent for
 * validation, and the resulting state enables or disables the confirm button. A click hands the
 * text to the view model, and the click event that comes back in the state triggers the actual
 * confirmEmail call. A sent event navigates to the confirmed screen, an error goes to
 * ErrorHandler, and skip is handed to the view model. The view model is activity-scoped, so it is
 * shared with the confirmed screen.
 */
package com.vallelix.feature.emailconfirmation.screen

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.vallelix.api.GlideApp
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.navigateSafe
import com.vallelix.feature.emailconfirmation.EmailConfirmationState
import com.vallelix.feature.emailconfirmation.EmailConfirmationViewModel
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentEnterEmailConfirmationBinding

class EnterEmailConfirmationFragment : Fragment(), Observer<EmailConfirmationState> {
    private val binding: FragmentEnterEmailConfirmationBinding by ViewBindingDelegate(FragmentEnterEmailConfirmationBinding::inflate)

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    lateinit var viewModel: EmailConfirmationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate so the factory is ready when onViewCreated builds the view
        // model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        initViews()
        initListeners()
    }

    override fun onChanged(state: EmailConfirmationState) {
        state?.let {
            // A null validity counts as invalid and keeps the button disabled.
            binding.confirmEmailButton.isEnabled = it.isEmailValid ?: false

            // The request is sent only when the click event is present, the stored email is
            // non-empty and a model exists. If any of these is missing, the click is dropped
            // without feedback.
            state.confirmEmailClicked.get(state)?.let {
                state.userEmail?.takeIf { email -> email.isNotEmpty() }?.let { email ->
                    state.emailConfirmationModel?.let { model ->
                        viewModel.confirmEmail(email, model)
                    }
                }
            }

            // Once the view model reports that the email was sent, the flow moves to the confirmed
            // screen through this action.
            state.onEmailConfirmationSent.get(state)?.let {
                findNavController().navigateSafe(R.id.action_to_emailConfirmationFragment)
            }

            state.error.get(state)?.let {
                ErrorHandler.handleError(requireActivity(), it)
            }

            state.emailConfirmationModel?.networkInfo?.thumbnail?.let {
                GlideApp.with(binding.layoutSharedEmailConfirmation.imageViewAvatar)
                    .load(it)
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(binding.layoutSharedEmailConfirmation.imageViewAvatar.target)
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity(), viewModelProviderFactory)[EmailConfirmationViewModel::class.java]
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun initListeners() {
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Validation runs after every change, including deletions, so the button state follows
            // the current text.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    viewModel.validateEmail(it)
                }
            }
        })

        binding.confirmEmailButton.setOnClickListener {
            // The click only records the typed text. Sending waits until onChanged sees the click
            // event.
            binding.emailEditText.text?.let {
                viewModel.confirmEmailClicked(it.toString())
            }
        }

        binding.skipForNowButton.setOnClickListener {
            viewModel.skipIt()
        }
    }

    private fun initViews() {
        binding.layoutSharedEmailConfirmation.apply {
            textViewHeading.text = getString(R.string.SET_PRIMARY_EMAIL_TITLE)
            textViewDescription.text = getString(R.string.SET_PRIMARY_EMAIL_DESCRIPTION)
        }

        // Tints the input layout with the network's toolbar background color.
        UiUtils.updateTextInputLayoutColors(binding.emailTextInputLayout, NetworkColors.getInstance().toolbarBgColor)
    }
}
