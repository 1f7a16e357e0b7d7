/*
 * Reads the current filter from the incoming intent and checks the matching radio button. The
 * first change of selection sets the result and finishes. Leaving through the up button sets no
 * result.
 */
package com.vallelix.feature.journeys.overview.filter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.util.NetworkColorUtils
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityJourneyFilterBinding

/**
 * Lets the user pick which journeys the overview shows; the chosen JourneyStatus goes back as the
 * "journey_filter" extra of the result.
 */
class JourneyFilterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJourneyFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJourneyFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.TITLE_FILTER_BY)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // A missing extra, or one that is not a JourneyStatus, falls back to TO_COMPLETE. The when
        // is exhaustive over the statuses, so exactly one button gets checked.
        when (intent.getSerializableExtra(JOURNEY_FILTER) as? JourneyStatus ?: JourneyStatus.TO_COMPLETE) {
            JourneyStatus.TO_COMPLETE -> binding.toCompleteRadioButton
            JourneyStatus.COMPLETED -> binding.completedRadioButton
        }.isChecked = true

        // Attached after the initial check, so checking the starting button does not return a
        // result right away. Any id other than the completed button's maps to TO_COMPLETE.
        binding.filterJourneysRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val filter = if (checkedId == binding.completedRadioButton.id) JourneyStatus.COMPLETED else JourneyStatus.TO_COMPLETE
            setResult(RESULT_OK, Intent().putExtra(JOURNEY_FILTER, filter))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing here leaves the result unset, which the caller receives as
            // RESULT_CANCELED.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val JOURNEY_FILTER = "journey_filter"
    }
}
