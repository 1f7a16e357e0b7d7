/*
 * Hosts the default event reminder settings fragment in an activity whose toolbar back arrow calls
 * onBackPressed. The network id arrives as an intent extra that newIntent writes, and is handed on
 * to the fragment.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.extra
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityEventReminderSettingsBinding

class DefaultEventReminderSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEventReminderSettingsBinding

    /**
     * Read through the extra delegate under NETWORK_EID, the same key newIntent writes.
     */
    private val networkEid: String by extra<String>(NETWORK_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventReminderSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.containerFrameLayout,
                    DefaultEventReminderSettingsFragment.newInstance(networkEid),
                )
                .commit()
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"

        /**
         * Callers should start this activity through this method so the extra is set under the key
         * the networkEid delegate reads.
         */
        fun newIntent(context: Context, networkEid: String): Intent =
            Intent(context, DefaultEventReminderSettingsActivity::class.java).putExtra(
                NETWORK_EID,
                networkEid
            )
    }
}
