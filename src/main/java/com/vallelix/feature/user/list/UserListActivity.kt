/*
 * Shows users linked to a parent item, such as likers, news readers or task assignees, across
 * swipeable tabs. The companion factories put the parent id and a Parcelable
 * UserCollectionParameters into the Intent. onCreate reads both back and passes them to the
 * presenter. After the presenter is bound in onStart, it drives the screen through the
 * UserListContainerView overrides: configureLists, setTitle, showTabs or hideTabs and
 * updateTabTitle. Tab fragments report their result counts through onTabItemsCountUpdated, which
 * turns the fragment into a tab position and forwards it to the presenter.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.vallelix.feature.user.list.UserListFragment.FragmentTitleUpdatable
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.ui.fragments.ViewPagerAdapter.ViewPagerDelegate
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.BUSINESS_UNIT
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.LIKERS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.NETWORK
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.NEWS_ACKNOWLEDGERS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.NEWS_NON_ACKNOWLEDGERS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.NEWS_NON_READERS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.NEWS_READERS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.TASK_COMPLETED
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.TASK_NOT_COMPLETED
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityUserListBinding

class UserListActivity : AppCompatActivity(), UserListContainerView, FragmentTitleUpdatable {

    companion object {
        /**
         * Extra key for the Parcelable parameters. The parent id uses the literal "MESSAGE_EID"
         * key, and onCreate reads both keys back.
         */
        private const val USER_COLLECTION_PARAMETERS = "user_collection_parameters"

        /**
         * Likers carry no tab totals, so tabTotals stays an empty map.
         */
        @JvmStatic
        fun getLikersIntent(context: Context, parentEid: String) =
            getAddresseesIntent(context, parentEid, UserCollectionParameters(LIKERS))

        /**
         * The readers count becomes the only tab total, stored under NEWS_READERS.
         */
        @JvmStatic
        fun getReadersIntent(context: Context, parentEid: String, readers: Int): Intent {
            return getAddresseesIntent(
                context,
                parentEid,
                UserCollectionParameters(NEWS_READERS, mapOf(NEWS_READERS to readers))
            )
        }

        /**
         * Same shape as getReadersIntent: the acknowledged count is stored under
         * NEWS_ACKNOWLEDGERS, which is also the starting collection type.
         */
        @JvmStatic
        fun getAcknowledgersIntent(
            context: Context,
            parentEid: String,
            acknowledged: Int
        ): Intent {
            return getAddresseesIntent(
                context,
                parentEid,
                UserCollectionParameters(
                    NEWS_ACKNOWLEDGERS,
                    mapOf(NEWS_ACKNOWLEDGERS to acknowledged)
                )
            )
        }

        /**
         * The screen opens on TASK_COMPLETED but carries totals for both tabs. For example,
         * completed 3 and notCompleted 5 give {TASK_COMPLETED=3, TASK_NOT_COMPLETED=5}, in that
         * order, and the parcel keeps that order.
         */
        @JvmStatic
        fun getTaskAssigneesIntent(
            context: Context,
            taskEid: String,
            completed: Int,
            notCompleted: Int
        ): Intent {
            return getAddresseesIntent(
                context,
                taskEid,
                UserCollectionParameters(
                    TASK_COMPLETED,
                    mapOf(
                        TASK_COMPLETED to completed,
                        TASK_NOT_COMPLETED to notCompleted
                    )
                )
            )
        }

        /**
         * Every public factory ends here, so any intent built for this activity has both extras
         * that onCreate needs.
         */
        private fun getAddresseesIntent(
            context: Context,
            messageEid: String,
            parameters: UserCollectionParameters
        ): Intent {
            val intent = Intent(context, UserListActivity::class.java)
            intent.putExtra("MESSAGE_EID", messageEid)
            intent.putExtra(USER_COLLECTION_PARAMETERS, parameters)
            return intent
        }
    }

    @Inject
    lateinit var presenter: UserListContainerPresenter

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private lateinit var binding: ActivityUserListBinding
    private var adapter: ViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so presenter and analyticsWrapper are set before
        // any state is restored.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityUserListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val messageEid = intent.getStringExtra("MESSAGE_EID")

        // The !! throws if the activity was started without this extra, which is why it has to be
        // launched through the companion factories. messageEid may still be null and is passed on
        // as it is.
        val parameters: UserCollectionParameters =
            intent.getParcelableExtra<UserCollectionParameters>(USER_COLLECTION_PARAMETERS)!!
        presenter.setParameters(parameters.collectionType, messageEid, parameters.tabTotals)

        // Only the acknowledgers and readers screens log an analytics event.
        logViewer(parameters.collectionType)

        // Links the tabs to the pager. The pager stays empty until configureLists gives it an
        // adapter.
        binding.usersTabLayout.setupWithViewPager(binding.usersViewPager)

        val networkColors = NetworkColors.getInstance()
        initElementsWithThemeColors(networkColors)

        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Applies the same network colouring to the toolbar and the status bar after the action
        // bar is set.
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    private fun initElementsWithThemeColors(networkColors: NetworkColors) {
        val toolbarFontColor = networkColors.toolbarFgColor
        binding.usersTabLayout.setBackgroundColor(networkColors.toolbarBgColor)
        binding.usersTabLayout.setTabTextColors(
            UiUtils.getTabTextSelectedColor(toolbarFontColor),
            toolbarFontColor
        )
    }

    override fun onStart() {
        super.onStart()
        // Binding and initialize run on every start, so each return from the background sets the
        // presenter up again.
        presenter.bindView(this)
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        // Unbinding in onStop means the presenter holds no view while the activity is not visible.
        presenter.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    /**
     * With the tabs gone, clearing the scroll flags keeps the toolbar pinned instead of scrolling
     * away.
     */
    override fun hideTabs() {
        binding.usersTabLayout.visibility = View.GONE
        val params = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
        params.setScrollFlags(0)
    }

    override fun showTabs() {
        binding.usersTabLayout.visibility = View.VISIBLE
        val params = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
        // With tabs shown, the toolbar scrolls off, comes back on any upward scroll and snaps
        // fully open or closed.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
    }

    override fun configureLists(
        networkEid: String,
        tabDescriptors: List<TabDescriptor>
    ) {
        // Each call replaces the adapter. The delegate captures tabDescriptors and networkEid, so
        // tab count, fragments and tab names all come from that one list.
        adapter = ViewPagerAdapter(supportFragmentManager, object : ViewPagerDelegate {
            override fun getCount(): Int = tabDescriptors.size

            override fun createFragment(position: Int): Fragment {
                val tabDescriptor = tabDescriptors[position]
                // Each tab's collection type picks the fragment factory. Any type not listed here
                // throws when its tab's fragment is created.
                return when (tabDescriptor.collectionType) {
                    NETWORK -> UserListFragment.getNetworkUsersInstance(networkEid)
                    BUSINESS_UNIT -> UserListFragment.getBusinessUnitInstance(networkEid)
                    LIKERS -> UserListFragment.getLikersInstance(
                        networkEid,
                        tabDescriptor.parentEid
                    )
                    NEWS_READERS,
                    NEWS_NON_READERS,
                    NEWS_ACKNOWLEDGERS,
                    NEWS_NON_ACKNOWLEDGERS,
                    TASK_COMPLETED,
                    TASK_NOT_COMPLETED -> UserListFragment.getAddresseesInstance(
                        networkEid,
                        tabDescriptor.parentEid,
                        tabDescriptor.collectionType
                    )
                    else -> throw IllegalArgumentException("Unsupported collection type")
                }
            }

            // The tab label starts as the descriptor name, and updateTabTitle can replace it
            // later.
            override fun getName(position: Int): String = tabDescriptors[position].name
        })

        binding.usersViewPager.adapter = adapter
    }

    override fun onTabItemsCountUpdated(fragment: Fragment, resultsCount: Int) {
        // Gives -1 when configureLists has not run yet or the adapter does not know the fragment.
        // That count is then dropped.
        val fragmentPosition = adapter?.getFragmentPosition(fragment) ?: -1
        if (fragmentPosition >= 0) {
            presenter.onTitleCountUpdated(fragmentPosition, resultsCount)
        }
    }

    override fun updateTabTitle(position: Int, updatedTitle: String) {
        // Titles for positions outside the current tabs are ignored, for example position 2 when
        // only two tabs exist.
        if (position >= 0 && position < binding.usersTabLayout.tabCount) {
            binding.usersTabLayout.getTabAt(position)?.text = updatedTitle
        }
    }

    private fun logViewer(collectionType: UsersCollectionType) {
        when (collectionType) {
            NEWS_ACKNOWLEDGERS -> analyticsWrapper.logEvent(Event.SimpleEvent("View news acknowledgements"))
            NEWS_READERS -> analyticsWrapper.logEvent(Event.SimpleEvent("View news readers list"))
            else -> {
                /*ignore*/
            }
        }
    }

    /**
     * The starting collection type plus optional per-type counts that the presenter receives as
     * tabTotals.
     */
    data class UserCollectionParameters(
        val collectionType: UsersCollectionType,
        val tabTotals: Map<UsersCollectionType, Int> = emptyMap()
    ) : Parcelable {
        /**
         * Reads in exactly the order writeToParcel writes: type name, entry count, then a name and
         * a value for each entry. A missing name or an unknown enum name throws.
         */
        constructor(parcel: Parcel) : this(
            collectionType = enumValueOf(requireNotNull(parcel.readString())),
            tabTotals = LinkedHashMap<UsersCollectionType, Int>().apply {
                repeat(parcel.readInt()) {
                    put(enumValueOf(requireNotNull(parcel.readString())), parcel.readInt())
                }
            }
        )

        /**
         * Enums are written by name, so reading depends on the constant names staying the same.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(collectionType.name)
            parcel.writeInt(tabTotals.size)
            tabTotals.forEach {
                parcel.writeString(it.key.name)
                parcel.writeInt(it.value)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so the Android Parcelable mechanism can find it as a static field.
         */
        companion object CREATOR : Parcelable.Creator<UserCollectionParameters> {
            override fun createFromParcel(parcel: Parcel) = UserCollectionParameters(parcel)

            override fun newArray(size: Int): Array<UserCollectionParameters?> =
                arrayOfNulls(size)
        }
    }
}
