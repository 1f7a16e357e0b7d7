/*
 * Shows the journey center screen, with a header holding the user's avatar and name, a list of
 * journeys still to complete in ascending order, and empty and error views. The embedded list
 * fragment passes its loading and empty flags and its errors to the view model through two
 * lambdas. The view model's state comes back through onChanged, which sets the header, the refresh
 * indicator and the visibility of each view. Pull-to-refresh and a tap on the error container both
 * ask that same fragment to reload.
 */
package com.vallelix.feature.journeys.center

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.api.GlideApp
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityJourneyCenterBinding

class JourneyCenterActivity : AppCompatActivity(), Observer<JourneyCenterState>, JourneyListFragment.JourneyCardClickListener {

    @Inject lateinit var analytics: AnalyticsWrapper

    @Inject lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Divisor for the background's scroll offset: scrolling the content 130 px moves the
     * background -100 px, so it lags behind the content.
     */
    private val backgroundParallaxValue = 1.3f

    /**
     * Lazy, so the first access must come after AndroidInjection.inject, because the factory is
     * injected there.
     */
    private val viewModel: JourneyCenterViewModel by lazy { ViewModelProvider(this, viewModelsFactory).get(JourneyCenterViewModel::class.java) }

    private val binding: ActivityJourneyCenterBinding by lazy { ActivityJourneyCenterBinding.inflate(layoutInflater) }

    /**
     * One instance is created and reused, so refresh and error retries reload the same fragment
     * that onCreate added.
     */
    private val journeyListFragment by lazy {
        JourneyListFragment(
            JourneyStatus.TO_COMPLETE,
            JourneysRepository.Order.ASCENDING,
            { isLoading, isEmpty -> viewModel.updateLoadingState(isLoading, isEmpty) },
            { error -> viewModel.onError(error) },
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AndroidInjection.inject(this)

        setContentView(binding.root)
        setupViews()
        // The activity serves as both the lifecycle owner and the observer, so state reaches
        // onChanged only while it is active.
        viewModel.observeUiState(this, this)
        viewModel.subscribe()

        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentJourneyList.id, journeyListFragment)
            .commit()

        // Logged on every onCreate, including when the activity is recreated.
        analytics.logEvent(Event.SimpleEvent("[EJ] View Participant Journey List Center"))
    }

    override fun onChanged(state: JourneyCenterState) {
        state?.apply {
            GlideApp.with(binding.root)
                .load(userProfile.avatarUrl)
                .placeholder(R.color.yellow_dark)
                .circleCrop()
                .into(binding.imageAvatar.target)
            binding.swipeRefreshLayout.isRefreshing = isLoading
            binding.labelName.text = resources.getString(R.string.HEADER_USER_NAME, userProfile.fullName)
            // The empty text stays hidden while loading, so an empty list that is refreshing shows
            // only the spinner.
            binding.textEmpty.visibility = if (isEmpty && !isLoading) View.VISIBLE else View.GONE
            binding.fragmentJourneyList.visibility = View.VISIBLE
            binding.labelHeader.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.fragmentJourneyList.visibility = View.VISIBLE
            binding.groupUserInfo.visibility = View.VISIBLE
            // This comes after the default visibilities so that the error layout overrides them.
            // onChanged never hides containerError again; only its click handler does.
            if (error.get(this) != null) {
                binding.containerError.root.visibility = View.VISIBLE
                binding.groupUserInfo.visibility = View.GONE
                binding.textEmpty.visibility = View.GONE
                binding.fragmentJourneyList.visibility = View.GONE
            }
        }
    }

    /**
     * Up closes this activity instead of navigating to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCardClicked() {
        analytics.logEvent(Event.SimpleEvent("[EJ] Click Participant Journey Card Center"))
    }

    private fun setupViews() {
        NetworkColorUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.yellow_light))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The empty title keeps the activity label out of the toolbar; the name is shown in
        // labelName.
        title = ""

        binding.swipeRefreshLayout.setOnRefreshListener { journeyListFragment.loadData() }
        binding.containerError.root.setBackgroundColor(Color.TRANSPARENT)
        // A tap hides the error view and reloads, and the next state update decides the other
        // views again.
        binding.containerError.root.setOnClickListener {
            journeyListFragment.loadData()
            binding.containerError.root.visibility = View.GONE
        }

        // Parallax effect: the background scrolls slower than the content
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, x: Int, y: Int, _: Int, _: Int ->
                binding.imageBackground.translationY = (-y) / backgroundParallaxValue
            },
        )
    }
}
