/*
 * Shows one journey's steps as swipeable pages and keeps the toolbar, arrows, indicator and Mark
 * Done button in step with them. onViewCreated wires the pager and listeners first, then gets the
 * view model, subscribes to its state, and asks it to observe and fetch the steps for the journey
 * id from the navigation arguments. Each state goes through onChanged, which diffs the steps into
 * the adapter and applies the start page, any pending page move, completion or error. Page
 * selection is reported back through setCurrentStepEid.
 */
package com.vallelix.feature.journeys.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.navigateSafe
import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.nextPage
import com.vallelix.util.previousPage
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.rx.OneShot
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentJourneyPagerBinding

class JourneyPagerFragment : Fragment(), Observer<JourneyPagerState>, UiStateRender<JourneyPagerState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private val navArgs: JourneyPagerFragmentArgs by navArgs()

    /**
     * Holds the start page from the navigation arguments; onChanged applies it only when get
     * yields a value and only once steps exist.
     */
    private val initialPagerPosition: OneShot<Int> by lazy { OneShot(navArgs.position) }

    private lateinit var viewModel: JourneyPagerViewModel

    private val binding by ViewBindingDelegate(FragmentJourneyPagerBinding::inflate)

    private val adapter by ViewLifecycleAwareDelegate {
        JourneyPagerAdapter(navArgs.journeyEid, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated reads viewModelsFactory and analytics.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and page callback are attached before observing starts, so the first state
        // has an adapter to fill; the callback reads viewModel, which setupViewModel assigns right
        // after.
        setupView()
        setupViewModel()

        // Steps are requested only when arguments exist, since navArgs needs journeyEid to be
        // present.
        arguments?.let {
            viewModel.observeJourneySteps(navArgs.journeyEid)
            viewModel.fetchJourneySteps(navArgs.journeyEid)
        }
    }

    override fun onChanged(value: JourneyPagerState) {
        value?.let { viewState ->
            adapter.updateItemsWithDiffs(
                viewState.steps,
                CommonDiffUtilCallback(adapter.items, viewState.steps)
            )

            // The start page waits for a non-empty list because the pager has no page to move to
            // before items arrive.
            if (viewState.steps.isNotEmpty()) {
                initialPagerPosition.get(viewState)?.let { pageIndex ->
                    binding.viewPagerJourneyPage.setCurrentItem(pageIndex, false)
                }
            }

            binding.buttonMarkDone.text = getString(
                if (viewState.isLastStepToCompletion) {
                    R.string.JOURNEYS_COMPLETE_JOURNEY
                } else {
                    R.string.JOURNEYS_COMPLETE_STEP
                }
            )

            binding.pageIndicator.attach(binding.viewPagerJourneyPage)

            viewState.moveToNextPage.get(viewState)?.let {
                binding.viewPagerJourneyPage.nextPage()
            }

            viewState.hasCompleted.get(viewState)?.let {
                val action =
                    JourneyPagerFragmentDirections.actionOpenJourneyCompletionDialog(navArgs.journeyEid)
                findNavController().navigateSafe(action)
            }

            // The error state is shown only if the failing page id matches the page now on screen,
            // so errors for other pages leave the current page alone.
            viewState.pageError.get(viewState)?.let {
                val step = adapter.items[binding.viewPagerJourneyPage.currentItem]
                if ((step as JourneyStepUiModel.Step).pageEid == it) {
                    displayErrorState()
                }
            }

            // General errors are always shown through ErrorHandler and also switch the screen to
            // the error state.
            viewState.error.get(viewState)?.let {
                ErrorHandler.handleError(requireActivity(), it)
                displayErrorState()
            }
        }
    }

    private fun updateNavigationButtonState(position: Int, itemCount: Int, isDone: Boolean) {
        // For example, with 3 pages on position 0 with the step done, Next shows (0 < 2) and
        // Previous stays hidden; on position 2, Next hides whatever isDone is.
        binding.buttonNext.isInvisible = !(position < (itemCount - 1) && isDone)
        binding.buttonPrevious.isInvisible = !(position != 0 && itemCount != 0)
        binding.pageIndicator.isVisible = itemCount > 1
        // The border shows only for a single page, the opposite of the indicator.
        binding.borderView.isGone = itemCount > 1
    }

    private fun updateMarkAsDoneButtonState(isDone: Boolean) {
        binding.labelComplete.isVisible = isDone
        // The button is hidden but keeps its space, while the done label takes its place.
        binding.buttonMarkDone.isInvisible = isDone
    }

    private fun setupView() {
        binding.toolbar.setupWithNavController(findNavController())
        binding.viewPagerJourneyPage.adapter = adapter
        binding.viewPagerJourneyPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val item = adapter.items[position] as JourneyStepUiModel.Step
                binding.toolbar.title = item.title
                // Swiping stays off until the selected step is done, so an unfinished step can
                // only be left with the Previous arrow.
                binding.viewPagerJourneyPage.isUserInputEnabled = item.isDone
                updateNavigationButtonState(position, adapter.itemCount, item.isDone)

                updateMarkAsDoneButtonState(item.isDone)

                // Tells the view model which step is on screen.
                viewModel.setCurrentStepEid(item.pageEid)
            }
        })

        // Keeps up to three pages on each side of the current one alive.
        binding.viewPagerJourneyPage.offscreenPageLimit = 3
        binding.pageIndicator.indicatorColor = getIndicatorColor(
            ResourcesCompat.getColor(
                resources,
                R.color.green_lighter,
                null
            )
        )

        binding.buttonPrevious.setOnClickListener {
            binding.viewPagerJourneyPage.previousPage()
        }

        binding.buttonNext.setOnClickListener {
            binding.viewPagerJourneyPage.nextPage()
        }

        binding.buttonMarkDone.setOnClickListener {
            // Acts on the first child fragment in the RESUMED state; first throws if none is
            // resumed, and the cast expects a JourneyStepPageFragment.
            childFragmentManager.fragments.first {
                it.lifecycle.currentState == Lifecycle.State.RESUMED
            }.run {
                (this as JourneyStepPageFragment).markAsDone()
                // The button is updated right away instead of waiting for the next state.
                updateMarkAsDoneButtonState(true)
                analytics.logEvent(
                    Event.SimpleEvent(
                        "[EJ] Click Step Completion",
                        mapOf("Journey ID" to navArgs.journeyEid)
                    )
                )
            }
        }
    }

    private fun displayErrorState() {
        // Swiping and both arrows are freed so the user can leave the failed page.
        binding.viewPagerJourneyPage.isUserInputEnabled = true
        binding.buttonNext.isVisible = true
        binding.buttonPrevious.isVisible = true
        binding.labelComplete.isGone = true
        binding.buttonMarkDone.isInvisible = true
        binding.toolbar.title = getString(R.string.ERROR_GENERIC_TITLE)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelsFactory).get(JourneyPagerViewModel::class.java)
        // This fragment is passed as the observer, so states arrive in onChanged.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    // Unselected indicators use the same color at 20% alpha
    private fun getIndicatorColor(@ColorInt color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val colors = intArrayOf(ColorUtils.setAlphaComponent(color, 51), color)
        return ColorStateList(states, colors)
    }
}
