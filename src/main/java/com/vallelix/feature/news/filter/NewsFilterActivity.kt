/*
 * Shows the three news filters as a radio group, pre-checks the one passed in and, on the first
 * change of selection, returns that choice with RESULT_OK and closes. The scheduled option starts
 * hidden and appears only if the first value of the combined toggles flow reports scheduled news.
 * The Up button closes the screen without a result.
 */
package com.vallelix.feature.news.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.news.list.NewsListFilterState
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityNewsFilterBinding

/**
 * Lets the user pick the news list filter; the chosen NewsListFilterState goes back as the
 * "news_filter" extra of the result. The scheduled filter shows only with the scheduled news toggle.
 */
class NewsFilterActivity : AppCompatActivity() {

    companion object {
        const val NEWS_FILTER = "news_filter"

        /**
         * This adds no filter extra. The screen opens on PUBLISHED unless the caller also puts
         * NEWS_FILTER on the intent.
         */
        fun newIntent(context: Context): Intent = Intent(context, NewsFilterActivity::class.java)
    }

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    private lateinit var binding: ActivityNewsFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // This injects featureToggleRepositoryCo, which the coroutine launched below reads, so it
        // must run first.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityNewsFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.MENU_ITEM_NEWS)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // The option is hidden first so it never shows while the toggle is unknown. Only the first
        // emission is read, so later toggle changes do not update it. The coroutine ends with the
        // activity's lifecycle.
        ViewUtils.setVisible(binding.scheduledRadioButton, false)
        lifecycleScope.launch {
            val scheduledNews = featureToggleRepositoryCo.combinedTogglesFlow.first().scheduledNews
            ViewUtils.setVisible(binding.scheduledRadioButton, scheduledNews)
        }

        // A missing extra, or one that is not a NewsListFilterState, falls back to PUBLISHED. The
        // button is checked before the listener is attached; in the other order, checking it would
        // fire the listener and close the screen at once.
        when (intent.getSerializableExtra(NEWS_FILTER) as? NewsListFilterState ?: NewsListFilterState.PUBLISHED) {
            NewsListFilterState.PUBLISHED -> binding.publishedRadioButton
            NewsListFilterState.SCHEDULED -> binding.scheduledRadioButton
            NewsListFilterState.DRAFT -> binding.draftRadioButton
        }.isChecked = true

        // Any checked id other than the scheduled or draft button maps to PUBLISHED.
        binding.filterNewsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val filterState = when (checkedId) {
                binding.scheduledRadioButton.id -> NewsListFilterState.SCHEDULED
                binding.draftRadioButton.id -> NewsListFilterState.DRAFT
                else -> NewsListFilterState.PUBLISHED
            }
            setResult(RESULT_OK, Intent().putExtra(NEWS_FILTER, filterState))
            finish()
        }
    }

    /**
     * Up calls finish without setResult, so the caller gets RESULT_CANCELED and no filter.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
