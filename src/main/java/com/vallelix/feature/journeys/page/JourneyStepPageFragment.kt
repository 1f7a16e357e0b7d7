/*
 * Shows one step of a journey. The step's content is placed in a child CustomPageFragment, and a
 * stamp image shows whether the step is done. The fragment shares the JourneyPagerViewModel held
 * by its parent fragment, so every sibling page and the pager read and write one state. A load
 * failure reported by the child page goes to the view model through onError. It comes back as a
 * pageError event, and onChanged shows the error view only on the page it names. markAsDone
 * animates the stamp and marks the step done, then asks the view model to move on.
 */
package com.vallelix.feature.journeys.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentJourneyStepPageBinding
import javax.inject.Inject

class JourneyStepPageFragment : Fragment(), CustomPageFragment.CustomPageErrorListener, Observer<JourneyPagerState>, UiStateRender<JourneyPagerState> {

    companion object {

        /**
         * The bundle keys match the names of the journeyEid, pageEid and isDone properties, which
         * read their values through argument().
         */
        fun getInstance(journeyEid: String, pageEid: String, isDone: Boolean): JourneyStepPageFragment {
            val fragment = JourneyStepPageFragment()
            fragment.arguments = bundleOf(
                "journeyEid" to journeyEid,
                "pageEid" to pageEid,
                "isDone" to isDone
            )
            return fragment
        }
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentJourneyStepPageBinding::inflate)
    private val journeyEid: String by argument()
    private val pageEid: String by argument()
    private val isDone: Boolean by argument()
    /**
     * The stamp shrinks from 2.5 times its size to its normal size. One animator is kept for the
     * whole fragment instance.
     */
    private val stampScaleAnimator = ValueAnimator.ofFloat(2.5f, 1f)

    /**
     * The view model is scoped to the parent fragment so all step pages share one instance. The
     * first access needs a parent fragment and viewModelsFactory, which is injected in onCreate.
     */
    private val viewModel: JourneyPagerViewModel by lazy {
        ViewModelProvider(
            requireParentFragment(),
            viewModelsFactory
        )
            .get(JourneyPagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onChanged(state: JourneyPagerState) {
        state?.let {
            // Every page receives the same pageError. Only the page whose pageEid equals the
            // reported step id shows its error container.
            it.pageError.get(state)?.let { stepEid ->
                if (stepEid == pageEid) {
                    binding.containerError.root.isVisible = true
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stampScaleAnimator.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observation is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.observeUiState(viewLifecycleOwner, this)

        // replace, rather than add, puts a single custom page into the container.
        childFragmentManager.beginTransaction()
            .replace(
                binding.fragmentCustomPage.id,
                CustomPageFragment.getJourneyInstance(journeyEid, pageEid)
            )
            .commit()

        binding.imageAcknowledged.isVisible = isDone

        binding.containerError.textError.text =
            getString(R.string.JOURNEYS_PAGE_UNAVAILABLE_ERROR)
        // Both refresh controls are hidden, so the error view offers no retry.
        binding.containerError.textRefresh.isVisible = false
        binding.containerError.textRefreshIcon.isVisible = false
    }

    /**
     * The stamp becomes visible when the animation starts and scales down over 200 ms. The step is
     * marked done right after the animation starts. After the animation ends, a further 300 ms
     * pass before moveToNextPage, so about 500 ms in total.
     */
    fun markAsDone() {
        stampScaleAnimator.interpolator = FastOutSlowInInterpolator()
        stampScaleAnimator.duration = 200
        stampScaleAnimator.addUpdateListener { valueAnimator ->
            val scale = valueAnimator.animatedValue as Float
            binding.imageAcknowledged.scaleX = scale
            binding.imageAcknowledged.scaleY = scale
        }
        stampScaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                binding.imageAcknowledged.isVisible = true
            }

            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        stampScaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // The delay runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed before it finishes.
                lifecycleScope.launch {
                    delay(300)
                    viewModel.moveToNextPage()
                }
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        stampScaleAnimator.start()
        viewModel.markStepDone(journeyEid, pageEid)
    }

    /**
     * The pageEid parameter shadows the property and carries the step id that the custom page
     * reports.
     */
    override fun onError(error: Throwable, pageEid: String) {
        viewModel.markStepHasError(pageEid)
    }
}
