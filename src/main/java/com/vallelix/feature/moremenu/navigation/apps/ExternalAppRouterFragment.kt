/*
 * Opens an external app by eid, then closes the hosting activity. When the view is created, the
 * fragment builds its view model, observes its state, and asks it to open the app named by the
 * fragment argument. Each state update is then read for a navigation target or an error. A target
 * goes to NavigationService and finishes the activity, while an error is handed to ErrorHandler.
 */
package com.vallelix.feature.moremenu.navigation.apps

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.service.NavigationService
import com.vallelix.util.argument
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class ExternalAppRouterFragment : Fragment(R.layout.fragment_external_app_router),
    Observer<ExternalAppRouterState> {

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationService: NavigationService

    private var appEid: String by argument()
    private lateinit var viewModel: ExternalAppRouterViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // Observation is registered before the open request, so the outcome of openApp reaches
        // onChanged.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.openApp(appEid)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelProviderFactory)[ExternalAppRouterViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected factory and service exist before
        // onViewCreated uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onChanged(state: ExternalAppRouterState) {
        state ?: return
        state.navigateTo.get(state)?.let {
            navigationService.navigateToApp(
                requireActivity(),
                networkEid = it.networkEid,
                appEntry = it.entry,
                appName = it.name,
            )
            // The router screen has no further role once the app is launched, so its activity is
            // closed.
            requireActivity().finish()
        }
        state.error.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }
    }
}
