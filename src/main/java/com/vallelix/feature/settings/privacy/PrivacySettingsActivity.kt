/*
 * Shows two privacy switches for one network, which is identified by the ID passed in through the
 * start intent. onCreate sets up the views and gets the view model, asks it to load settings only
 * on a fresh start, and then attaches the switch listeners. Each state the view model publishes
 * reaches onChanged, which redraws the progress bar, the switches and the usage row. User toggles
 * go back to the view model through the listener fields, and onChanged passes the same instances
 * to setCheckedSilently.
 */
package com.vallelix.feature.settings.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils.setCheckedSilently
import com.vallelix.extensions.setVisible
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.privacy.PrivacySettingsState
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityPrivacySettingsBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding

class PrivacySettingsActivity : AppCompatActivity(), UiStateRender<PrivacySettingsState>, Observer<PrivacySettingsState> {

    companion object {

        /**
         * The extra key must match the one onCreate reads, which asserts that the extra is
         * present.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String): Intent = Intent(context, PrivacySettingsActivity::class.java)
                .putExtra("NETWORK_EID", networkEid)
    }

    private lateinit var binding: ActivityPrivacySettingsBinding
    private lateinit var progressBinding: ViewMergedHorizontalProgressBarBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: PrivacySettingsViewModel

    private lateinit var networkEid: String

    /**
     * The listeners are fields so that onChanged can hand these exact instances to
     * setCheckedSilently.
     */
    private val showEmailListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.updateShareEmail(networkEid, isChecked)
    }

    private val shareUsageDataListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.updateShareUsageData(networkEid, isChecked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacySettingsBinding.inflate(layoutInflater)
        // The progress bar is merged into the activity layout, so its binding is bound to the same
        // root view.
        progressBinding = ViewMergedHorizontalProgressBarBinding.bind(binding.root)
        setContentView(binding.root)
        // Injection has to run before viewModelFactory is read when the view model is created
        // below.
        AndroidInjection.inject(this)

        NetworkColorUtils.setDefaultProgressBarColor(progressBinding.horizontalProgressBar)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Throws if the activity was started without this extra, for example when getStartIntent
        // was bypassed.
        networkEid = intent.getStringExtra("NETWORK_EID")!!

        viewModel = ViewModelProvider(this, viewModelFactory).get(PrivacySettingsViewModel::class.java)
        viewModel.observeUiState(this, this)
        // A view model from ViewModelProvider survives recreation, so settings are loaded only
        // when there is no saved state.
        if (savedInstanceState == null) {
            viewModel.loadSettings(networkEid)
        }

        binding.shareEmailSwitch.setOnCheckedChangeListener(showEmailListener)
        binding.shareUsageDataSwitch.setOnCheckedChangeListener(shareUsageDataListener)
    }

    override fun onChanged(state: PrivacySettingsState) {
        val nonNullState = state ?: return

        progressBinding.horizontalProgressBar.setVisible(nonNullState.isLoading)

        // UNKNOWN disables the switch and leaves it unchecked, so only CHECKED shows as on.
        binding.shareEmailSwitch.isEnabled = nonNullState.shareEmailStatus != PrivacySettingsState.CheckedStatus.UNKNOWN
        setCheckedSilently(binding.shareEmailSwitch, nonNullState.shareEmailStatus == PrivacySettingsState.CheckedStatus.CHECKED, showEmailListener)

        // When showShareUsageData is false the whole row is hidden, but its switch is still
        // updated.
        binding.shareUsageDataLinearLayout.setVisible(nonNullState.showShareUsageData)
        binding.shareUsageDataSwitch.isEnabled = nonNullState.shareUsageDataStatus != PrivacySettingsState.CheckedStatus.UNKNOWN
        setCheckedSilently(
            binding.shareUsageDataSwitch,
            nonNullState.shareUsageDataStatus == PrivacySettingsState.CheckedStatus.CHECKED,
            shareUsageDataListener
        )

        nonNullState.error[nonNullState]?.run {
            ErrorHandler.handleError(this@PrivacySettingsActivity, this)
        }
    }
}
