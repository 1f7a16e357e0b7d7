/*
 * Shows one journey's steps: onCreate injects dependencies, onViewCreated sets up views,
 * subscribes this fragment to the view model's state and asks it to load the journey by
 * journeyEid. Every state the view model pushes goes through onChanged, which fills the header,
 * progress or completion date, and the diffed step list, then switches to an error view if the
 * state carries one. A single drag callback instance is shared: setupView installs it in the app
 * bar's behavior, and onChanged and showErrorView toggle whether the app bar can be dragged. The
 * toolbar icon color animator is kept in a field so onStop can end it.
 */
package com.vallelix.feature.journeys.detail

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.extensions.formatMonthDayAndYear
import com.vallelix.extensions.navigateSafe
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.NoStretchDrawableItemDecorator
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.helper.AppBarExpandedChangedListener
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentJourneyStepsBinding

class JourneyStepsFragment : Fragment(), Observer<JourneyDetailState>, UiStateRender<JourneyDetailState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private lateinit var viewModel: JourneyDetailViewModel

    private val args: JourneyStepsFragmentArgs by navArgs()
    private val binding: FragmentJourneyStepsBinding by ViewBindingDelegate(FragmentJourneyStepsBinding::inflate)
    private val adapter by ViewLifecycleAwareDelegate(::DelegatableAdapter)
    /**
     * Shared instance: installed into the app bar behavior in setupView and switched on or off by
     * onChanged and showErrorView.
     */
    private val lockingAppbarDragCallback: LockingAppbarDragCallback = LockingAppbarDragCallback()

    /**
     * Replaced on every expand or collapse change so that onStop ends only the latest animation.
     */
    private var toolbarNavigationColorAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    /**
     * setupViewModel must precede loadData because loadData calls viewModel, which stays
     * unassigned until setupViewModel runs; setupView comes first so the adapter delegates and
     * listeners exist before any state is rendered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
        loadData()
        analytics.logEvent(Event.SimpleEvent("[EJ] Unique Journey Interaction"))
    }

    override fun onStop() {
        super.onStop()
        // end() jumps the animation to its final color, so no update keeps tinting the toolbar
        // after the fragment stops.
        toolbarNavigationColorAnimator?.end()
    }

    override fun onChanged(state: JourneyDetailState) {
        state ?: return

        // Stays empty when the state has no journey, so the diff below clears the list.
        var stepsUiModel: List<JourneyStepUiModel> = emptyList()
        state.journey?.let {
            binding.listJourneySteps.visibility = View.VISIBLE
            lockingAppbarDragCallback.scrollable = true
            binding.collapsingToolbar.title = it.title
            binding.textTitle.text = it.title
            // Color.parseColor throws IllegalArgumentException if backgroundColor is not a
            // parsable color string.
            binding.root.setBackgroundColor(Color.parseColor(it.backgroundColor))

            stepsUiModel = it.steps

            // replace 0 percent completion with 1 percent to make the progress bar display a little bit of progress
            binding.progressBarCompletion.progress = (it.progress * 100).toInt().coerceAtLeast(1)

            // Called on every state in which the journey is still flagged new, not only the first
            // one.
            if (it.isNew) {
                viewModel.markJourneyAsViewed(it.eid)
            }

            val isCompleted = it.status == JourneyStatus.COMPLETED
            binding.textCompletionDate.visibility = if (isCompleted) View.VISIBLE else View.GONE
            binding.progressBarCompletion.visibility = if (isCompleted) View.GONE else View.VISIBLE
            binding.textCompletionDate.text = resources.getString(
                R.string.JOURNEYS_COMPLETED_DATE,
                it.completionDate?.formatMonthDayAndYear()
            )
            GlideApp.with(binding.root).load(it.imageUrl).into(binding.imageHero)
        }

        // The footer is appended only when there is at least one step, so an empty or missing
        // journey shows no footer.
        if (stepsUiModel.isNotEmpty()) {
            stepsUiModel = stepsUiModel + JourneyStepUiModel.Footer
        }

        // The central spinner stays hidden while pull-to-refresh already shows its own indicator;
        // INVISIBLE keeps its layout space.
        binding.progressBar.visibility = if (state.isLoading && binding.swipeRefreshLayout.isRefreshing.not()) View.VISIBLE else View.INVISIBLE

        if (state.isLoading.not()) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Old items come from the adapter and new items from this state, so only the changed rows
        // are updated.
        val diffUtilCallback = CommonDiffUtilCallback(adapter.items, stepsUiModel)
        adapter.setItemsWithDiffs(stepsUiModel, diffUtilCallback)

        state.error[state]?.let {
            binding.containerError.textError.text = getString(R.string.JOURNEYS_ERROR)
            showErrorView(isForbiddenError = false)
        }

        // Runs after the generic error, so when both are set the not-found text and the
        // non-retryable layout win.
        state.notFoundError[state]?.let {
            binding.containerError.textError.text = getString(R.string.JOURNEYS_ACCESS_ERROR)
            showErrorView(isForbiddenError = true)
        }
    }

    /**
     * Forbidden errors hide the refresh hint and make the container unclickable, so retry is only
     * possible for other errors. The app bar is collapsed without animation and locked against
     * dragging; swipe refresh stays disabled until the error container is tapped.
     */
    private fun showErrorView(isForbiddenError: Boolean) {
        with(binding) {
            containerError.textRefresh.isVisible = isForbiddenError.not()
            containerError.textRefreshIcon.isVisible = isForbiddenError.not()
            containerError.root.isClickable = isForbiddenError.not()
            containerError.root.isVisible = true
            collapsingToolbar.title = getString(R.string.ERROR_GENERIC_TITLE)
            swipeRefreshLayout.isEnabled = false
            listJourneySteps.isVisible = false
            appBar.setExpanded(false, false)
            lockingAppbarDragCallback.scrollable = false
        }
    }

    private fun setupView() {
        NetworkColorUtils.setStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.white))
        binding.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }

        binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT)
        // Each expanded/collapsed change builds a new 500 ms animator from black_text to white:
        // expanding plays it forward to white, collapsing reverses it back to black_text.
        binding.appBar.addOnOffsetChangedListener(object : AppBarExpandedChangedListener() {
            override fun onExpandedChanged(expanded: Boolean) {
                val colorAnimator = ValueAnimator.ofArgb(
                    ResourcesCompat.getColor(
                        /* res = */ resources,
                        /* id = */ R.color.black_text,
                        /* theme = */ null
                    ),
                    Color.WHITE
                )
                colorAnimator.duration = 500
                colorAnimator.addUpdateListener { animator ->
                    NetworkColorUtils.setToolbarNavigationIconColor(binding.toolbar, animator.animatedValue as Int)
                }

                if (expanded) {
                    colorAnimator.start()
                } else {
                    colorAnimator.reverse()
                }

                toolbarNavigationColorAnimator = colorAnimator
            }
        })

        // A new Behavior is created to carry the drag callback, and reassigning layoutParams
        // applies it to the app bar.
        val params = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(lockingAppbarDragCallback)
        params.behavior = behavior
        binding.appBar.layoutParams = params

        adapter
            .addDelegate(
                JourneyDetailStepPageAdapterDelegate {
                    // The clicked step value and this screen's journeyEid become the pager
                    // screen's arguments.
                    findNavController().navigateSafe(
                        JourneyStepsFragmentDirections.actionToJourneyPagerScreen(
                            it,
                            args.journeyEid
                        )
                    )
                }
            )
            .addDelegate(
                JourneyDetailStepFooterAdapterDelegate()
            )

        val listSteps = binding.listJourneySteps
        with(listSteps) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@JourneyStepsFragment.adapter

            // The !! throws if the drawable cannot be loaded.
            val divider = AppCompatResources.getDrawable(context, R.drawable.divider_vertical_dashed_line)!!
            addItemDecoration(NoStretchDrawableItemDecorator(divider, RecyclerView.VERTICAL))
        }

        binding.swipeRefreshLayout.setOnRefreshListener { loadData() }
        // Retry from the error view reloads, hides the error container and re-enables the swipe
        // refresh that showErrorView disabled.
        binding.containerError.root.setOnClickListener {
            loadData()
            binding.containerError.root.visibility = View.GONE
            binding.swipeRefreshLayout.isEnabled = true
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelsFactory)
            .get(JourneyDetailViewModel::class.java)
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    /**
     * Both pull-to-refresh and the error retry call this, so observeJourneySteps is called again
     * on every reload, not only once.
     */
    private fun loadData() {
        viewModel.observeJourneySteps(args.journeyEid)
        viewModel.fetchJourneySteps(args.journeyEid)
    }

    /**
     * canDrag returns scrollable, so while it is false the user cannot drag the app bar directly.
     * It starts true, showErrorView sets it false, and a state holding a journey sets it true
     * again.
     */
    class LockingAppbarDragCallback : AppBarLayout.Behavior.DragCallback() {

        var scrollable = true

        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return scrollable
        }
    }
}
