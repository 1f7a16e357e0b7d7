/*
 * Hosts the email confirmation screen. Callers build its Intent with getStartIntent, which stores
 * the origin enum name and the network info as extras. onCreate injects dependencies, inflates the
 * binding, gets the view model and subscribes this activity to its state, then asks it to load the
 * network profile. Each state update is checked for skip and timeline events. Either event opens
 * the main screen, but only when the flow began from network selection.
 */
package com.vallelix.feature.emailconfirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.ui.activities.MainActivity
import com.vallelix.util.extra
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityEmailConfirmationBinding

class EmailConfirmationActivity : AppCompatActivity(), Observer<EmailConfirmationState> {

    lateinit var binding: ActivityEmailConfirmationBinding

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory
    lateinit var viewModel: EmailConfirmationViewModel

    private val networkInfo: NetworkInfoModel by extra(NETWORK_INFO)
    /**
     * Holds the enum name, not the enum; initData turns it back with valueOf, which throws
     * IllegalArgumentException for an unknown name.
     */
    private val navigationFrom: String by extra(NAVIGATION_FROM)

    companion object {

        private const val NAVIGATION_FROM = "NAVIGATION_FROM"
        private const val NETWORK_INFO = "NETWORK_INFO"

        enum class NavigationFrom {
            SELECT_NETWORK,
            ALERT,
            ACTIVATION
        }

        fun getStartIntent(
            context: Context,
            navigationFrom: NavigationFrom,
            networkInfo: NetworkInfoModel
        ): Intent {
            return baseIntent(context).also {
                it.putExtra(NAVIGATION_FROM, navigationFrom.name)
                it.putExtra(NETWORK_INFO, networkInfo)
            }
        }

        private fun baseIntent(context: Context): Intent =
            Intent(context, EmailConfirmationActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so viewModelProviderFactory is set before initViewModel reads it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        initViewBinding()
        initViewModel()
        // Must follow initViewModel, because viewModel is lateinit and would throw
        // UninitializedPropertyAccessException if read earlier.
        initData()
    }

    private fun initViewBinding() {
        binding = ActivityEmailConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelProviderFactory)
            .get(EmailConfirmationViewModel::class.java)
            .also { it.observeUiState(this, this) }
    }

    private fun initData() {
        viewModel.loadNetworkProfile(
            navigationFrom = NavigationFrom.valueOf(navigationFrom),
            networkInfo = networkInfo
        )
    }

    override fun onChanged(viewState: EmailConfirmationState) {
        viewState?.let {
            it.skipIt.get(it)?.let { navigationFrom -> handleSkipAndContinue(navigationFrom) }
            // A timeline event is handled exactly like a skip.
            it.goToTimeLine.get(it)?.let { navigationFrom -> handleSkipAndContinue(navigationFrom) }
        }
    }

    private fun handleSkipAndContinue(navigationFrom: NavigationFrom) {
        when (navigationFrom) {
            NavigationFrom.SELECT_NETWORK -> {
                startActivity(MainActivity.getStartIntent(this))
                // finish closes this screen, so pressing back from MainActivity does not return
                // here.
                finish()
            }
            // For these origins nothing happens and the screen stays open.
            NavigationFrom.ALERT, NavigationFrom.ACTIVATION -> Unit
        }
    }
}
