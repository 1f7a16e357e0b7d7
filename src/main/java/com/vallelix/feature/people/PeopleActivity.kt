/*
 * Hosts the people list screen. Callers build the launch intent with getIntent, which may carry a
 * group eid. onCreate reads that eid back and hands it to PeopleListFragment when the fragment is
 * first added. The toolbar is set up on every creation, but the fragment is added only once.
 */
package com.vallelix.feature.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityPeopleBinding

class PeopleActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPeopleBinding
    private var filterGroupEid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, the order dagger.android uses for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityPeopleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is null when the intent has no such extra, and it is passed to the fragment
        // unchanged.
        filterGroupEid = intent.getStringExtra(GROUP_EID)

        initializeToolbar()
        // Adds the list fragment only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            addPeopleListFragment()
        }
    }

    private fun initializeToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Network colors are applied first, then the back icon and title are set over them.
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.title = getString(R.string.MENU_ITEM_PERSONS)
    }

    private fun addPeopleListFragment() {
        val fragment = PeopleListFragment.newInstance(filterGroupEid)
        // commit() schedules the transaction, so the fragment is not attached yet when onCreate
        // returns.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
    }

    companion object {
        private const val GROUP_EID = "GROUP_EID"

        /**
         * A null filterGroupEid is stored as a null extra, which getStringExtra later returns as
         * null.
         */
        fun getIntent(context: Context, filterGroupEid: String?): Intent {
            return Intent(context, PeopleActivity::class.java).putExtra(GROUP_EID, filterGroupEid)
        }
    }
}
