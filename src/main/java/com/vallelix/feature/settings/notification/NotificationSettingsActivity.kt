/*
 * Hosts the notification settings screens in one container and swaps fragments in response to
 * navigation callbacks. The network identifier arrives as an intent extra written by newIntent, is
 * read lazily, and is passed to each settings and Dnd fragment it creates. The first screen goes
 * in without a back stack entry, so Back from it leaves the activity. Later screens are pushed, so
 * Back returns to the previous one.
 */
package com.vallelix.feature.settings.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.vallelix.feature.settings.dnd.DndSettingsFragment
import com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsFragment
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.unsafeLazy

import dagger.android.AndroidInjection

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySettingsNotificationsBinding

class NotificationSettingsActivity :
    AppCompatActivity(),
    OpenFragmentListener,
    TitleListener {

    /**
     * Read on first access; the cast throws if the extra is absent, so the activity must be
     * started with the intent from newIntent.
     */
    private val networkEid: String by unsafeLazy { intent.extras?.get(NETWORK_EID) as String }

    private lateinit var binding: ActivitySettingsNotificationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so dependencies are ready when restored fragments
        // attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // On recreation the fragment manager restores its own stack, and replacing here would
        // discard the restored screen.
        if (savedInstanceState == null) {
            openFragment(
                NotificationSettingsFragment.newInstance(networkEid, SettingsScreen.NOTIFICATIONS, null),
                addToBackStack = false
            )
        }
    }

    override fun openFragment(screen: SettingsScreen, type: SettingsType?) {
        openFragment(NotificationSettingsFragment.newInstance(networkEid, screen, type), true)
    }

    override fun openDnd() {
        openFragment(DndSettingsFragment.newInstance(networkEid), true)
    }

    override fun openNotificationDiagnostics() {
        openFragment(NotificationsDiagnosticsFragment(), true)
    }

    override fun updateTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * Replace keeps a single fragment in the container; popping a stacked entry brings back the
     * fragment it replaced.
     */
    private fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager
            .beginTransaction()
            .replace(R.id.containerNotificationSettings, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)

        if (addToBackStack) {
            transaction.addToBackStack("push_backstack")
        }

        transaction.commit()
    }

    companion object {

        private const val NETWORK_EID = "NETWORK_EID"

        fun newIntent(context: Context, networkEid: String): Intent {
            return Intent(context, NotificationSettingsActivity::class.java).apply {
                putExtra(NETWORK_EID, networkEid)
            }
        }
    }
}
