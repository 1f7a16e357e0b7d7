/*
 * Shows a statement screen for a network and user id taken from the launching intent, and keeps
 * the user on it until the view model signals that it should close. Clicks on the accept and retry
 * buttons and checkbox changes go to LockoutViewModel as calls. Each LockoutStatementState it
 * emits is rendered in onChanged: progress, error or content, the webview and checkbox text, and
 * which buttons are enabled. A new intent replaces both ids and reloads the statement.
 */
package com.vallelix.feature.activitycontrol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityLockoutBinding

class LockoutActivity : AppCompatActivity(), Observer<LockoutStatementState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private lateinit var viewModel: LockoutViewModel
    private lateinit var binding: ActivityLockoutBinding

    private lateinit var networkEid: String
    private lateinit var userEid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModelsFactory before super.onCreate, so the factory exists when the view model
        // is fetched below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityLockoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present, or the !! throws; getIntent always puts both.
        networkEid = intent.getStringExtra(NETWORK_EID_EXTRA)!!
        userEid = intent.getStringExtra(USER_EID_EXTRA)!!

        viewModel = ViewModelProvider(this, viewModelsFactory).get(LockoutViewModel::class.java)
        // This activity is both lifecycle owner and observer, so every state arrives in onChanged.
        viewModel.observeUiState(this, this)
        viewModel.loadStatement(networkEid)

        binding.lockoutStatementAcceptButton.setOnClickListener {
            viewModel.acceptStatement(networkEid, userEid)
        }

        binding.lockoutStatementRetryButton.setOnClickListener {
            viewModel.loadStatement(networkEid)
        }

        binding.lockoutStatementCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.readStatement(isChecked)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept as the activity's intent, so a recreated screen reads the new ids in onCreate.
        setIntent(intent)
        intent?.let {
            // The new ids overwrite the fields, so later accept and retry clicks use them.
            networkEid = it.getStringExtra(NETWORK_EID_EXTRA)!!
            userEid = it.getStringExtra(USER_EID_EXTRA)!!
            viewModel.loadStatement(networkEid)
        }
    }

    override fun onChanged(uiState: LockoutStatementState) {
        uiState ?: return

        binding.horizontalProgressBar.horizontalProgressBar.setVisible(uiState.isContentLoading)
        binding.lockoutErrorGroup.setVisible(uiState.showErrorLayout)
        // The two groups are complementary: exactly one of error and content is visible.
        binding.lockoutContentGroup.setVisible(!uiState.showErrorLayout)

        uiState.error[uiState]?.let { ErrorHandler.handleError(this, it) }

        uiState.content?.let {
            // Every emitted state that carries content reloads the webview URL and resets the
            // checkbox text.
            binding.lockoutStatementWebview.loadUrl(it.statementUrl)
            binding.lockoutStatementCheckbox.text = it.statementInformationText
        }

        // An accept in progress always disables the button, even when
        // isAcceptStatementButtonEnabled is true.
        binding.lockoutStatementAcceptButton.isEnabled = if (uiState.isAcceptStatementLoading) {
            false
        } else {
            uiState.isAcceptStatementButtonEnabled
        }
        // Retry cannot be pressed while the statement is loading.
        binding.lockoutStatementRetryButton.isEnabled = !uiState.isContentLoading

        // The screen closes only here, when the closeActivity lookup yields a value.
        uiState.closeActivity[uiState]?.let { finish() }
    }

    /**
     * Since super is not called, the back press is swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        // nop - Not permit back navigation
    }

    companion object {
        private const val NETWORK_EID_EXTRA = "NETWORK_EID"
        private const val USER_EID_EXTRA = "USER_EID"

        /**
         * Builds the only intent shape onCreate accepts, with both ids under the keys above.
         */
        @JvmStatic fun getIntent(context: Context, networkEid: String, userEid: String) =
            Intent(context, LockoutActivity::class.java)
                .putExtra(NETWORK_EID_EXTRA, networkEid)
                .putExtra(USER_EID_EXTRA, userEid)
    }
}
