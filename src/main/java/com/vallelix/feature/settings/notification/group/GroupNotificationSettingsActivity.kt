/*
 * Reads a network id and a collection name from the launch intent, adds the matching group
 * notification fragment once, and sends every search box change or submit to a SearchViewModel
 * held for this activity. The companion builders write both extras, and onCreate reads them back
 * with the same keys. The activity sets no toolbar title itself; a fragment that holds it as a
 * TitleListener can set one through updateTitle.
 */
package com.vallelix.feature.settings.notification.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.feature.settings.notification.TitleListener
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGroupNotificationsBinding

/**
 * Hosts the notification settings of one collection of the user's groups (basic groups, business
 * units or departments); the toolbar search filters the list through the shared SearchViewModel.
 */
class GroupNotificationSettingsActivity : AppCompatActivity(), TitleListener {

    /**
     * Set by AndroidInjection.inject in onCreate; onCreateOptionsMenu uses it to get the
     * SearchViewModel, so it has to be injected before the menu is built.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are ready when
        // super.onCreate recreates restored fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityGroupNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        // The toolbar arrow goes through onBackPressed, so up and system back behave the same.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the container, and replacing it would drop that fragment's state.
        if (savedInstanceState == null) {
            // The network id extra is required; without it the !! throws a NullPointerException.
            val networkEid = intent.getStringExtra(EXTRA_NETWORK_EID)!!
            // Any value other than business units or departments falls to basic groups, including
            // "basic_groups" and a missing extra; for example "departments" selects
            // ofMyDepartments.
            val fragment = when (intent.getStringExtra(EXTRA_COLLECTION)) {
                COLLECTION_BUSINESS_UNITS -> GroupNotificationSettingsFragment.ofMyBusinessUnits(networkEid)
                COLLECTION_DEPARTMENTS -> GroupNotificationSettingsFragment.ofMyDepartments(networkEid)
                else -> GroupNotificationSettingsFragment.ofMyBasicGroups(networkEid)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.containerGroupNotifications, fragment)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // A ViewModelProvider with this activity as owner returns the same SearchViewModel for the
        // activity's lifetime, including across configuration changes, so every query lands in
        // that one instance.
        val searchViewModel = ViewModelProvider(this, viewModelFactory)[SearchViewModel::class.java]
        (menu.findItem(R.id.action_search).actionView as? SearchView)?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled, so SearchView does not start its
                // default search action.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchViewModel.search(query)
                    return true
                }

                // Every keystroke is forwarded as well, so the list filters while typing; clearing
                // the field sends an empty string.
                override fun onQueryTextChange(newText: String?): Boolean {
                    searchViewModel.search(newText)
                    return true
                }
            }
        )
        // Returning true makes the inflated search menu visible.
        return true
    }

    override fun updateTitle(title: String?) {
        supportActionBar?.title = title
    }

    companion object {
        /**
         * Intent extra keys; the collection values below are what the builders store under
         * EXTRA_COLLECTION.
         */
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_COLLECTION = "GROUPS_COLLECTION"
        private const val COLLECTION_BASIC_GROUPS = "basic_groups"
        private const val COLLECTION_BUSINESS_UNITS = "business_units"
        private const val COLLECTION_DEPARTMENTS = "departments"

        /**
         * Shared by the three public builders, which differ only in the collection value.
         */
        private fun intent(context: Context, networkEid: String, collection: String) =
            Intent(context, GroupNotificationSettingsActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_COLLECTION, collection)

        fun ofMyBasicGroups(context: Context, networkEid: String) = intent(context, networkEid, COLLECTION_BASIC_GROUPS)
        fun ofMyBusinessUnits(context: Context, networkEid: String) = intent(context, networkEid, COLLECTION_BUSINESS_UNITS)
        fun ofMyDepartments(context: Context, networkEid: String) = intent(context, networkEid, COLLECTION_DEPARTMENTS)
    }
}
