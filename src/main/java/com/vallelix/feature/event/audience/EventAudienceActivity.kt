/*
 * Shows an event's audience as four swipeable tabs, one per RSVP status, each holding a user list
 * fragment for that status. Starting counts arrive as intent extras built by getIntent and are
 * kept in fields. The ViewPagerAdapter calls back into createFragment and getName through the
 * delegate to build pages and titles. When a list reports a new count via onRefresh, the matching
 * field changes and notifyDataSetChanged makes the adapter ask for titles again.
 */
package com.vallelix.feature.event.audience

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.util.NetworkColorUtils
import nl.vallelix.ritualsconnect.R

class EventAudienceActivity : AppCompatActivity(), ViewPagerAdapter.ViewPagerDelegate, OnAudienceRefreshListener {

    /**
     * Per-status counts shown in the tab titles; seeded from the extras, then overwritten by
     * onRefresh.
     */
    private var attendingCount = 0
    private var maybeCount = 0
    private var declinedCount = 0
    private var notRespondedCount = 0
    /**
     * Chooses the future or past wording for the attending and declined tab labels.
     */
    private var isFutureEvent = false

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager

    /**
     * The number of tabs is fixed at four; position 3 falls to the else branches of createFragment
     * and getName and becomes the not-responded tab.
     */
    override fun getCount(): Int = PAGE_COUNT
    lateinit var adapter: ViewPagerAdapter

    lateinit var networkEid: String
    lateinit var eventEid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids are required: a missing extra makes requireNotNull throw
        // IllegalArgumentException, and the screen does not open.
        networkEid = requireNotNull(intent.getStringExtra(EXTRA_NETWORK_EID))
        eventEid = requireNotNull(intent.getStringExtra(EXTRA_MESSAGE_EID))

        // The counts are read before the adapter is built because getName reads these fields when
        // the tabs are first labelled; an absent extra means 0.
        attendingCount = intent.getIntExtra(EXTRA_ATTENDING_COUNT, 0)
        maybeCount = intent.getIntExtra(EXTRA_MAYBE_COUNT, 0)
        declinedCount = intent.getIntExtra(EXTRA_DECLINED_COUNT, 0)
        notRespondedCount = intent.getIntExtra(EXTRA_NOT_RESPONDED_COUNT, 0)
        isFutureEvent = intent.getBooleanExtra(EXTRA_IS_FUTURE_EVENT, false)

        setContentView(R.layout.activity_event_audience)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)

        tabLayout = findViewById(R.id.audience_tab_layout)!!
        viewPager = findViewById(R.id.audience_pager)!!
        NetworkColorUtils.updateTabLayoutColors(tabLayout)

        adapter = ViewPagerAdapter(supportFragmentManager, delegate = this)
        viewPager.adapter = adapter
        // With autoRefresh true, the tabs repopulate from the adapter when onRefresh calls
        // notifyDataSetChanged, so the titles pick up the new counts.
        tabLayout.setupWithViewPager(viewPager, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Maps a page position to an RSVP status and builds a list fragment for that status, scoped to
     * this network and event.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        ATTENDING_PAGE -> RsvpStatus.YES
        MAYBE_PAGE -> RsvpStatus.MAYBE
        DECLINED_PAGE -> RsvpStatus.NO
        else -> RsvpStatus.UNSPECIFIED
    }.let { UserListFragment.getAudienceMembersInstance(networkEid, eventEid, it) }

    /**
     * Formats a status label with its count through TITLE_WITH_COUNT; for example, the maybe tab
     * with maybeCount 3 becomes getString(TITLE_WITH_COUNT, maybe label, 3).
     */
    override fun getName(position: Int): String = when(position) {
        ATTENDING_PAGE -> (R.string.EVENT_ATTENDING_STATUS_FUTURE.takeIf { isFutureEvent }
            ?: R.string.EVENT_ATTENDING_STATUS_PAST)
            .let { getString(it) to attendingCount }
        MAYBE_PAGE -> R.string.EVENT_FILTER_PRESENCE_MAYBE
            .let { getString(it) to maybeCount }
        DECLINED_PAGE -> (R.string.EVENT_DECLINED_STATUS_FUTURE.takeIf { isFutureEvent }
            ?: R.string.EVENT_DECLINED_STATUS_PAST)
            .let { getString(it) to declinedCount }
        else -> R.string.EVENT_FILTER_PRESENCE_NO_RESPONSE
            .let { getString(it) to notRespondedCount }
    }.let { (title, number) -> getString(R.string.TITLE_WITH_COUNT, title, number) }

    /**
     * attendingCount carries the refreshed count for whichever status rsvpFilter names, not only
     * attendees; any other status changes no field but still triggers a title refresh.
     */
    override fun onRefresh(rsvpFilter: RsvpStatus, attendingCount: Int) {
        when (rsvpFilter) {
            RsvpStatus.YES -> this.attendingCount = attendingCount
            RsvpStatus.MAYBE -> this.maybeCount = attendingCount
            RsvpStatus.NO -> this.declinedCount = attendingCount
            RsvpStatus.UNSPECIFIED -> this.notRespondedCount = attendingCount
            else -> {}
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"
        private const val EXTRA_ATTENDING_COUNT = "attending_count"
        private const val EXTRA_MAYBE_COUNT = "maybe_count"
        private const val EXTRA_DECLINED_COUNT = "declined_count"
        private const val EXTRA_NOT_RESPONDED_COUNT = "not_responded_count"
        private const val EXTRA_IS_FUTURE_EVENT = "is_future_event"

        private const val ATTENDING_PAGE = 0
        private const val MAYBE_PAGE = 1
        private const val DECLINED_PAGE = 2
        private const val PAGE_COUNT = 4

        /**
         * The keys written here must match those read in onCreate; leaving out isFutureEvent gives
         * the past wording.
         */
        fun getIntent(context: Context, networkEid: String, eventEid: String, attendingCount: Int,
                      maybeCount: Int, declinedCount: Int, notRespondedCount: Int, isFutureEvent: Boolean = false): Intent {

            return Intent(context, EventAudienceActivity::class.java)
                    .putExtra(EXTRA_NETWORK_EID, networkEid)
                    .putExtra(EXTRA_MESSAGE_EID, eventEid)
                    .putExtra(EXTRA_ATTENDING_COUNT, attendingCount)
                    .putExtra(EXTRA_MAYBE_COUNT, maybeCount)
                    .putExtra(EXTRA_DECLINED_COUNT, declinedCount)
                    .putExtra(EXTRA_NOT_RESPONDED_COUNT, notRespondedCount)
                    .putExtra(EXTRA_IS_FUTURE_EVENT, isFutureEvent)
        }
    }
}
