/*
 * Shows feature announcement slides full screen in a ViewPager with arrow, bullet and close
 * controls. Callers build the launch intent with getIntent, which puts the network eid, the
 * new-announcement flag and an optional feature eid into the extras; onCreate reads them lazily
 * and subscribes the view model with them. Each state the view model emits reaches onChanged,
 * which passes any error to ErrorHandler and then builds the pager from the slides. Arrow
 * visibility follows the selected page, and every way of closing finishes with RESULT_OK.
 */
package com.vallelix.feature.featureannouncements

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.util.unsafeLazy
import dagger.android.AndroidInjection
import nl.vallelix.vallelix.databinding.ActivityFeatureAnnouncementsBinding
import javax.inject.Inject

class FeatureAnnouncementsActivity : AppCompatActivity(), Observer<FeatureAnnouncementsState> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: FeatureAnnouncementsViewModel
    private lateinit var binding: ActivityFeatureAnnouncementsBinding

    /**
     * getIntent always writes this extra and the flag below; the non-null casts require both to be
     * present when first read.
     */
    private val networkEid: String by unsafeLazy { intent.extras?.get(NETWORK_EID) as String }
    private val isNewAnnouncement: Boolean by unsafeLazy { intent.extras?.get(IS_NEW_ANNOUNCEMENT) as Boolean }
    private val featureEid: String? by unsafeLazy { intent.extras?.get(FEATURE_EID) as String? }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set when the view model is
        // created below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityFeatureAnnouncementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        viewModel = ViewModelProvider(this, viewModelFactory)[FeatureAnnouncementsViewModel::class.java]
        viewModel.observeUiState(this, this)

        binding.announcementCloseImageView.setOnClickListener {
            closeActivity()
        }
        binding.announcementsCloseTextView.setOnClickListener {
            closeActivity()
        }
        binding.announcementsLeftArrowImageView.setOnClickListener {
            binding.announcementViewPager.arrowScroll(View.FOCUS_LEFT)
        }
        binding.announcementsRightArrowImageView.setOnClickListener {
            binding.announcementViewPager.arrowScroll(View.FOCUS_RIGHT)
        }

        // A new announcement is marked read right after subscribing; otherwise featureEid is
        // passed, and it is null when getIntent received none.
        if (isNewAnnouncement) {
            viewModel.subscribe(networkEid = networkEid, isNewAnnouncement = true)
            viewModel.markAsRead(networkEid = networkEid)
        } else {
            viewModel.subscribe(networkEid = networkEid, featureEid = featureEid, isNewAnnouncement = false)
        }
    }

    override fun onBackPressed() {
        // Back on the first page closes the screen; on any later page it steps one page left
        // instead.
        if (binding.announcementViewPager.currentItem == 0) {
            closeActivity()
        } else {
            binding.announcementViewPager.arrowScroll(View.FOCUS_LEFT)
        }
    }

    override fun onChanged(t: FeatureAnnouncementsState) {
        t ?: return

        // A reported error does not stop the slides from the same state being shown.
        t.error.get(t)?.let { error ->
            ErrorHandler.handleError(this, error)
        }

        initViewPager(t.slides)
    }

    private fun initViewPager(items: List<FeatureAnnouncementResponse.Slide>) {
        // An empty slide list leaves the pager untouched, with no adapter, indicator or listener
        // set.
        if (items.isEmpty()) return

        // Each non-empty state creates a new adapter and adds another page change listener to the
        // same pager.
        val adapter = FeatureAnnouncementsPagerAdapter(items, supportFragmentManager, 1)

        with(binding.announcementViewPager) {
            this.adapter = adapter
            offscreenPageLimit = 2
        }

        binding.announcementsBulletIndicator.run {
            setupWithViewPager(binding.announcementViewPager)
        }
        binding.announcementViewPager.setPageTransformer(false, FeatureAnnouncementsPageTransformer())
        binding.announcementsLeftArrowImageView.visibility = View.INVISIBLE
        // Page 0 starts selected, so the left arrow is hidden; with one slide, 0 equals size - 1,
        // so the close text shows at once.
        updateRightArrow(0, items.size)

        binding.announcementViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.announcementsLeftArrowImageView.visibility = View.INVISIBLE
                } else {
                    binding.announcementsLeftArrowImageView.visibility = View.VISIBLE
                }
                updateRightArrow(position, adapter.count)
            }
        })
    }

    private fun updateRightArrow(position: Int, size: Int) {
        // With 3 slides, position 2 is last: the right arrow hides and the close text shows, while
        // positions 0 and 1 show the arrow.
        if (position == size - 1) {
            binding.announcementsRightArrowImageView.visibility = View.INVISIBLE
            binding.announcementsCloseTextView.visibility = View.VISIBLE
        } else {
            binding.announcementsRightArrowImageView.visibility = View.VISIBLE
            binding.announcementsCloseTextView.visibility = View.INVISIBLE
        }
    }

    private fun closeActivity() {
        // The close views and back on the first page all return RESULT_OK, so the caller sees the
        // same result for each.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val FEATURE_ANNOUNCEMENT_REQUEST_CODE = 455
        private const val NETWORK_EID = "NETWORK_EID"
        private const val FEATURE_EID = "feature_eid"
        private const val IS_NEW_ANNOUNCEMENT = "is_new_announcement"

        @JvmStatic
        @JvmOverloads
        fun getIntent(
            context: Context,
            networkEid: String,
            featureEid: String? = null,
            isNewAnnouncement: Boolean
        ): Intent {
            val intent = Intent(context, FeatureAnnouncementsActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(IS_NEW_ANNOUNCEMENT, isNewAnnouncement)

            // The feature eid extra is added only when non-null; featureEid reads a missing extra
            // as null.
            featureEid?.let {
                intent.putExtra(FEATURE_EID, it)
            }

            return intent
        }
    }
}
