/*
 * Hosts a single fragment that lists the new features for the network named in the Intent extra,
 * under a toolbar whose up arrow acts as back. Callers build the Intent through newIntent, which
 * stores the id under the same key that the networkEid extra delegate reads.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.extra
import androidx.appcompat.app.AppCompatActivity
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityNewFeaturesBinding

class NewFeaturesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewFeaturesBinding

    private val networkEid: String by extra(NETWORK_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNewFeaturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val newFeaturesFragment = NewFeaturesFragment.newInstance(networkEid)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.containerFrameLayout, newFeaturesFragment)
                .commit()
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"

        @JvmStatic
        fun newIntent(context: Context, networkEid: String) =
            Intent(context, NewFeaturesActivity::class.java).putExtra(NETWORK_EID, networkEid)
    }
}
