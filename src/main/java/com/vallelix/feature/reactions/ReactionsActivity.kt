/*
 * Shows a tabbed screen listing the users who reacted to a message, with a leading "all" tab and
 * then one tab per reaction kind that has a positive count. getReactionsIntent turns the counts
 * into an ordered tab list and packs it into the launching Intent together with the network id,
 * the message id and an analytics content type. onCreate reads those extras back into lateinit
 * fields and attaches a ViewPagerAdapter whose delegate methods (getCount, createFragment,
 * getName) index that same list by page position. Tab selection and tab icons also index the list
 * by position, so pages, tabs and list entries must stay in one order.
 */
package com.vallelix.feature.reactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityReactionsBinding

class ReactionsActivity : AppCompatActivity(), ViewPagerAdapter.ViewPagerDelegate {
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private lateinit var binding: ActivityReactionsBinding
    private lateinit var adapter: ViewPagerAdapter

    /**
     * These are assigned only in onCreate from the Intent extras, and being lateinit, reading them
     * before that throws.
     */
    private lateinit var networkEid: String
    private lateinit var parentEid: String
    private lateinit var analyticsMessageType: String
    /**
     * Ordered tab list: index 0 is ALL, then reaction kinds by descending count; each pager page
     * and tab position indexes into it.
     */
    private lateinit var reactionCollection: ReactionCollectionParameters

    /**
     * Per-kind counts from the caller; a count of zero or below removes that kind's tab.
     */
    data class ReactionsCount(
        val likeCount: Int,
        val loveCount: Int,
        val celebrateCount: Int,
        val laughCount: Int,
        val surprisedCount: Int,
        val sadCount: Int
    )

    companion object {
        fun getReactionsIntent(
            context: Context,
            networkEid: String,
            parentEid: String,
            reactionsCount: ReactionsCount,
            analyticsMessageType: String
        ): Intent {
            val stats = mutableListOf<Pair<ReactionCollectionType, Int>>()

            val (likeCount, loveCount, celebrateCount, laughCount, surprisedCount, sadCount) = reactionsCount

            // Only positive counts are added, in the fixed order like, love, celebrate, laugh,
            // surprised, sad.
            if (likeCount > 0) {
                stats.add(ReactionCollectionType.LIKE to likeCount)
            }
            if (loveCount > 0) {
                stats.add(ReactionCollectionType.LOVE to loveCount)
            }
            if (celebrateCount > 0) {
                stats.add(ReactionCollectionType.CELEBRATE to celebrateCount)
            }
            if (laughCount > 0) {
                stats.add(ReactionCollectionType.LAUGH to laughCount)
            }
            if (surprisedCount > 0) {
                stats.add(ReactionCollectionType.SURPRISED to surprisedCount)
            }
            if (sadCount > 0) {
                stats.add(ReactionCollectionType.SAD to sadCount)
            }

            if (stats.size > 1) {
                // The sort is stable, so equal counts keep the fixed order: like 2, love 5, sad 5
                // becomes love 5, sad 5, like 2.
                stats.sortByDescending { it.second }
            }

            // ALL is inserted after sorting so it always stays first. Its 0 is never shown because
            // getName uses a string resource for it. With all counts at zero the list is just
            // [ALL], giving one tab.
            stats.add(0, ReactionCollectionType.ALL to 0)

            val intent = Intent(context, ReactionsActivity::class.java)
            intent.run {
                // These literal keys must match the ones read in onCreate.
                putExtra("MESSAGE_EID", parentEid)
                putExtra("NETWORK_EID", networkEid)
                putExtra(EXTRA_ANALYTICS_MESSAGE_TYPE, analyticsMessageType)
                putExtra(REACTION_COLLECTION_PARAMETERS, ReactionCollectionParameters(stats))
            }

            return intent
        }

        private const val REACTION_COLLECTION_PARAMETERS = "REACTION_COLLECTION_PARAMETERS"
        private const val EXTRA_ANALYTICS_MESSAGE_TYPE = "EXTRA_ANALYTICS_MESSAGE_TYPE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects analyticsWrapper before super.onCreate, which may already recreate fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityReactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.run {
            // The !! makes the Activity crash if it is started without the extras that
            // getReactionsIntent puts in.
            networkEid = intent.getStringExtra("NETWORK_EID")!!
            parentEid = intent.getStringExtra("MESSAGE_EID")!!
            analyticsMessageType = intent.getStringExtra(EXTRA_ANALYTICS_MESSAGE_TYPE)!!
            reactionCollection =
                intent.getParcelableExtra(REACTION_COLLECTION_PARAMETERS)!!

            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            NetworkColorUtils.updateToolbarAndStatusBarColors(
                this@ReactionsActivity,
                toolbar
            )

            NetworkColorUtils.updateTabLayoutColors(binding.tabLayout)
            // The adapter calls back into this Activity for pages, so the fields above must be set
            // before this line.
            adapter = ViewPagerAdapter(supportFragmentManager, this@ReactionsActivity)
            viewPager.adapter = adapter
            // Must run after the adapter is attached, because the tabs are created from the
            // adapter's pages.
            setupTabLayout()
        }
    }

    private fun ActivityReactionsBinding.setupTabLayout() {
        // Creates one tab per adapter page, titled by getName, so tab index equals reactionStats
        // index.
        tabLayout.setupWithViewPager(viewPager, true)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // ALL maps to null, so selecting it logs nothing; any other tab logs its reaction
                // kind.
                val type = reactionCollection.reactionStats[tab.position].first.toDomain()
                type?.let(::sendAnalyticsForFilterReactors)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        reactionCollection.reactionStats.forEachIndexed { index, pair ->
            val type = pair.first

            // Skips entries that have no matching tab instead of failing.
            val tab = tabLayout.getTabAt(index) ?: return@forEachIndexed

            val drawableId = getTabIconDrawableId(type)
            // ALL gets a null icon, so its tab shows only its text.
            tab.icon = drawableId?.let {
                AppCompatResources.getDrawable(this@ReactionsActivity, drawableId)
            }
        }
    }

    @DrawableRes
    private fun getTabIconDrawableId(type: ReactionCollectionType): Int? = when (type) {
        ReactionCollectionType.ALL -> null
        ReactionCollectionType.LIKE -> R.drawable.ic_reaction_like
        ReactionCollectionType.LOVE -> R.drawable.ic_reaction_love
        ReactionCollectionType.CELEBRATE -> R.drawable.ic_reaction_celebrate
        ReactionCollectionType.LAUGH -> R.drawable.ic_reaction_laugh
        ReactionCollectionType.SURPRISED -> R.drawable.ic_reaction_surprised
        ReactionCollectionType.SAD -> R.drawable.ic_reaction_sad
    }

    private fun sendAnalyticsForFilterReactors(type: ReactionType) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Filter reactors", mapOf(
                    "Content type" to analyticsMessageType,
                    "Reaction" to type.name.lowercase()
                )
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    //region ViewPager Delegate methods
    override fun getCount(): Int = reactionCollection.reactionStats.size

    override fun createFragment(i: Int): Fragment {
        // The ALL page passes a null type to the reactors list, and each other page passes its
        // reaction kind.
        val type = reactionCollection.reactionStats[i].first.toDomain()
        return UserListFragment.getReactorsInstance(networkEid, parentEid, type)
    }

    override fun getName(i: Int): String =
        if (reactionCollection.reactionStats[i].first == ReactionCollectionType.ALL) {
            getString(R.string.EVENT_FILTER_PRESENCE_ALL)
        } else {
            reactionCollection.reactionStats[i].second.toString()
        }

    //endregion

    private fun ReactionCollectionType.toDomain(): ReactionType? = when (this) {
        // ALL has no domain reaction, which is why both analytics and createFragment handle a null
        // result.
        ReactionCollectionType.ALL -> null
        ReactionCollectionType.LIKE -> ReactionType.LIKE
        ReactionCollectionType.LOVE -> ReactionType.LOVE
        ReactionCollectionType.CELEBRATE -> ReactionType.CELEBRATE
        ReactionCollectionType.LAUGH -> ReactionType.LAUGH
        ReactionCollectionType.SURPRISED -> ReactionType.SURPRISED
        ReactionCollectionType.SAD -> ReactionType.SAD
    }

    /**
     * Tab-side reaction kinds. They travel inside the Intent as Serializable pairs, so ALL can sit
     * alongside the real kinds.
     */
    private enum class ReactionCollectionType {
        ALL,
        LIKE,
        LOVE,
        CELEBRATE,
        LAUGH,
        SURPRISED,
        SAD
    }

    /**
     * Carries the tab list through the Intent, which is written as the entry count followed by
     * each Pair serialized on its own.
     */
    private data class ReactionCollectionParameters(
        val reactionStats: List<Pair<ReactionCollectionType, Int>>
    ) : Parcelable {
        @Suppress("UNCHECKED_CAST")
        constructor(parcel: Parcel) : this(
            List(parcel.readInt()) {
                parcel.readSerializable() as Pair<ReactionCollectionType, Int>
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(reactionStats.size)
            reactionStats.forEach {
                parcel.writeSerializable(it)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable requires this companion to be named CREATOR so that getParcelableExtra can
         * rebuild the object.
         */
        companion object CREATOR : Parcelable.Creator<ReactionCollectionParameters> {
            override fun createFromParcel(parcel: Parcel) =
                ReactionCollectionParameters(parcel)

            override fun newArray(size: Int): Array<ReactionCollectionParameters?> =
                arrayOfNulls(size)
        }
    }
}
