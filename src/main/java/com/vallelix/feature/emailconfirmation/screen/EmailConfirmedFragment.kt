/*
 * Shows the screen after an email is confirmed: a heading, a description built from the entered
 * email and the user's login, a button labelled with the network name, and the network's round
 * thumbnail. The view model comes from the activity, so it shares state with the entry screen.
 * Injection runs in onAttach, and the view model is bound and observed in onViewCreated. Each
 * later state change redraws the texts and image in onChanged.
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
import com.vallelix.api.GlideApp
import com.vallelix.feature.emailconfirmation.EmailConfirmationState
import com.vallelix.feature.emailconfirmation.EmailConfirmationViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentEmailConfirmedBinding

class EmailConfirmedFragment : Fragment(), Observer<EmailConfirmationState> {
    private val binding: FragmentEmailConfirmedBinding by ViewBindingDelegate(FragmentEmailConfirmedBinding::inflate)

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    lateinit var viewModel: EmailConfirmationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        initViews()
        initListeners()
    }

    private fun initListeners() {
        binding.goToTimelineButton.setOnClickListener {
            viewModel.goToTimeLne()
        }
    }

    private fun initViewModel() {
        // Scoping to requireActivity returns the same instance to every fragment in this activity,
        // so the email and model set on the entry screen are still present here.
        viewModel = ViewModelProvider(requireActivity(), viewModelProviderFactory)[EmailConfirmationViewModel::class.java]
        // Passes viewLifecycleOwner, the view's lifecycle rather than the fragment's, with this
        // fragment as the observer.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun initViews() {
        binding.layoutSharedEmailConfirmation.textViewHeading.text = getString(R.string.SET_PRIMARY_CONFIRMED_TITLE)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelProviderFactory is set before
        // onViewCreated reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onChanged(state: EmailConfirmationState) {
        state?.let {
            val model = state.emailConfirmationModel
            // Without a model, the description and button text stay unchanged. A null login is
            // passed straight into the format arguments.
            model?.let {
                binding.layoutSharedEmailConfirmation.textViewDescription.text =
                    getString(
                        R.string.SET_PRIMARY_CONFIRMED_DESCRIPTION,
                        state.userEmail,
                        it.userResponse?.login
                    )

                binding.goToTimelineButton.text = getString(R.string.GO_TO_NETWORK, model.networkInfo.name)
            }

            // A missing thumbnail skips the load and leaves the avatar as it was. A present one
            // shows the placeholder while loading, then a circle-cropped image.
            state.emailConfirmationModel?.networkInfo?.thumbnail?.let {
                GlideApp.with(binding.layoutSharedEmailConfirmation.imageViewAvatar)
                    .load(it)
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(binding.layoutSharedEmailConfirmation.imageViewAvatar.target)
            }
        }
    }
}
