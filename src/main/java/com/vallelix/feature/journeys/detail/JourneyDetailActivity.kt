/*
 * Hosts the journey detail navigation flow. It reads a journeyEid from the launch intent and
 * starts the R.xml.journeys_detail graph, passing that eid to the start destination as
 * JourneyStepsFragmentArgs. Callers should launch through getIntent so the extras match what
 * navArgs expects.
 */
package com.vallelix.feature.journeys.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import dagger.android.AndroidInjection
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityJourneyDetailBinding

class JourneyDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJourneyDetailBinding
    /**
     * navArgs decodes the intent extras through JourneyDetailActivityArgs.fromBundle on first
     * access in onCreate, so missing extras or a missing eid throw there.
     */
    private val args by navArgs<JourneyDetailActivityArgs>()

    /**
     * This is lazy because the NavHostFragment only exists after setContentView inflates the
     * container. Any earlier access makes the cast fail.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.navHostFragmentContainer) as NavHostFragment).findNavController()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        binding = ActivityJourneyDetailBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // The eid is rewrapped in the start fragment's own argument type, so that fragment reads
        // it through its generated args.
        navController.setGraph(
            R.xml.journeys_detail,
            JourneyStepsFragmentArgs(args.journeyEid).toBundle(),
        )
    }

    companion object {
        fun getIntent(
            context: Context,
            journeyEid: String,
        ): Intent = Intent(context, JourneyDetailActivity::class.java).apply {
            // This writes the same "journeyEid" key that fromBundle later reads, so the writer and
            // reader stay in step.
            putExtras(JourneyDetailActivityArgs(journeyEid).toBundle())
        }
    }
}
