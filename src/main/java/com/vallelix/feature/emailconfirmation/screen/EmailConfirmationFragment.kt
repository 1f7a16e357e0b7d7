/*
 * Shows the screen asking the user to confirm their email, using an EmailConfirmationViewModel
 * scoped to the host activity so it can be shared across its fragments. Dagger injects the logger
 * and factory in onAttach. onViewCreated then gets the view model, fills the static texts and
 * wires the skip and refresh buttons to view model actions. State updates arrive in onChanged,
 * which navigates to the confirmed screen once confirmation is reported true and loads the network
 * thumbnail into the avatar.
 */
package com.vallelix.feature.emailconfirmation.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.vallelix.api.GlideApp
import com.vallelix.extensions.navigateSafe
import com.vallelix.feature.emailconfirmation.EmailConfirmationState
import com.vallelix.feature.emailconfirmation.EmailConfirmationViewModel
import com.vallelix.util.Logger
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentEmailConfirmationBinding

class EmailConfirmationFragment : Fragment(), Observer<EmailConfirmationState> {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory
    lateinit var viewModel: EmailConfirmationViewModel
    /**
     * Created by ViewBindingDelegate; onCreateView returns its root.
     */
    private val binding: FragmentEmailConfirmationBinding by ViewBindingDelegate(FragmentEmailConfirmationBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViewModel must run first because the listeners set up afterwards call viewModel, a
        // lateinit field.
        initViewModel()
        initViews()
        initListeners()
    }

    private fun initViewModel() {
        // Keyed to requireActivity(), so fragments of the same activity using this factory get the
        // same instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelProviderFactory).get(EmailConfirmationViewModel::class.java)
        // Passes viewLifecycleOwner and this fragment as the observer, so state changes reach
        // onChanged.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun initViews() {
        binding.layoutSharedEmailConfirmation.textViewHeading.text = getString(R.string.SET_PRIMARY_CONFIRM_TITLE)
        binding.layoutSharedEmailConfirmation.textViewDescription.text = getString(R.string.SET_PRIMARY_CONFIRM_DESCRIPTION)
    }

    private fun initListeners() {
        binding.skipForNowButton.setOnClickListener {
            viewModel.skipIt()
        }

        binding.refreshButton.setOnClickListener {
            viewModel.validateEmailConfirmation()
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so logger and the factory are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onChanged(uiState: EmailConfirmationState) {
        uiState ?: return

        // Navigates only when onEmailConfirmationDone yields true; null or false leaves the user
        // here to refresh again.
        if (uiState.onEmailConfirmationDone.get(uiState) == true)
            findNavController().navigateSafe(R.id.action_to_emailConfirmedFragment)

        // Skipped when the model, its networkInfo or the thumbnail is null. Glide shows a
        // placeholder while loading and crops the image to a circle.
        uiState.emailConfirmationModel?.networkInfo?.thumbnail?.let { thumbnail ->
            GlideApp.with(binding.layoutSharedEmailConfirmation.imageViewAvatar)
                .load(thumbnail)
                .placeholder(R.drawable.network_emblem_placeholder)
                .circleCrop()
                .into(binding.layoutSharedEmailConfirmation.imageViewAvatar.target)
        }
    }
}
