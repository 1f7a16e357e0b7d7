/*
 * Shows one group's page: a header with name, description, emblem and background image, over a
 * timeline tab and a members tab. loadProfile fetches the group and showGroup fills the header.
 * The fetched group is kept in a field, and that field is what makes the options menu visible. The
 * options sheet calls back into applyGroupAction. Joining, leaving and switching notifications
 * each end by calling loadProfile again, so the header and menu follow the new state. The timeline
 * fragment receives FAB clicks and sets the FAB state through update.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.vallelix.extensions.loadNetworkImageWithCropping
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.feature.options.group.GroupOptionsFragment
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.domain.GroupOptionType
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.ui.fragments.TimelineFragment
import com.vallelix.ui.view.imageView.AvatarImageView
import com.vallelix.usecase.JoinGroupUseCase
import com.vallelix.usecase.LeaveGroupUseCase
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * A group's page: header, emblem and name over two tabs, the group's timeline and its members. The
 * options sheet joins, requests membership, leaves and switches the group's notifications.
 */
class GroupActivity : ProfileWithTabsActivity(), ActivityConfigurationReceiver,
    GroupOptionsFragment.GroupOptionActionListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var groupRepository: GroupRepository

    @Inject
    lateinit var joinGroupUseCase: JoinGroupUseCase

    @Inject
    lateinit var leaveGroupUseCase: LeaveGroupUseCase

    private lateinit var viewModel: GroupActivityViewModel
    private lateinit var groupEid: String
    private var group: GroupResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so that options sheets restored during super.onCreate
        // also get this activity as their listener.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is GroupOptionsFragment) fragment.listener = this
        }
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException with this message when the intent lacks the group eid.
        groupEid = requireNotNull(intent.getStringExtra(GROUP_EID)) { "Argument groupEid has to be specified." }
        viewModel = ViewModelProvider(this, viewModelFactory)[GroupActivityViewModel::class.java]

        // Each time a timeline fragment's view is created, the fragment is asked for its
        // configuration and answers through update. Passing false watches only fragments added
        // directly to supportFragmentManager, which is where the pager adds its tabs.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is TimelineFragment) f.onUpdateRequired(this@GroupActivity)
            }
        }, false)

        setContentView(R.layout.activity_profile_with_tabs)
        initOnCreate()
        supportActionBar?.title = ""
        // A FAB choice goes to the first attached TimelineFragment. With no timeline attached it
        // is dropped.
        expandableFab.setSelectionListener { action ->
            supportFragmentManager.fragments.filterIsInstance<TimelineFragment>().firstOrNull()?.onFabClicked(action)
        }
        loadProfile()
    }

    /**
     * Shows the progress view, which showGroup hides on success. On failure it is hidden here and
     * the error goes to handleError.
     */
    override fun loadProfile() {
        findViewById<View>(R.id.profile_tab_activity_progress).setVisible(true)
        groupRepository.getGroup(networkEid, groupEid, { showGroup(it) }) {
            findViewById<View>(R.id.profile_tab_activity_progress).setVisible(false)
            handleError(it)
        }
    }

    /**
     * A null group hides the progress view but keeps the previous group and header as they were.
     */
    private fun showGroup(group: GroupResponse?) {
        findViewById<View>(R.id.profile_tab_activity_progress).setVisible(false)
        this.group = group ?: return
        findViewById<TextView>(R.id.profile_tab_activity_name_text_view).text = group.name
        findViewById<TextView>(R.id.profile_tab_activity_subtitle_text_view).text = group.description
        findViewById<AvatarImageView>(R.id.profile_tab_activity_avatar).target
            .loadNetworkImageWithCropping(group.emblemThumbnailUrl ?: group.defaultEmblemThumbnailUrl)
        group.headerBackgroundUrl?.let {
            Glide.with(this).load(it).centerCrop().into(findViewById<ImageView>(R.id.profile_tab_activity_header_image))
        }
        // Rebuilds the options menu so the options item shows once a group is known.
        invalidateOptionsMenu()
    }

    override fun setupViewPager(viewPager: ViewPager) {
        // Only the visible tab's fragment is resumed. Position 0 is the timeline and any other
        // position is the member list.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                if (position == 0) TimelineFragment.getGroupTimelineInstance(groupEid)
                else UserListFragment.getGroupMembersInstance(networkEid, groupEid)

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.MENU_ITEM_TIMELINE else R.string.MENU_ITEM_PERSONS)
        }
    }

    override fun update(configuration: ActivityConfiguration) {
        setFabState(configuration.fabState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        // Hidden until a group has loaded, because applyGroupAction does nothing without one.
        menu.findItem(R.id.action_group_options).isVisible = group != null
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_group_options) return super.onOptionsItemSelected(item)
        GroupOptionsFragment.newInstance(groupEid, networkEid).show(supportFragmentManager, GroupOptionsFragment.TAG)
        return true
    }

    /**
     * Does nothing before the group has loaded. Joining starts at once, while requesting
     * membership, leaving and changing notifications each ask for confirmation first.
     */
    override fun applyGroupAction(type: GroupOptionType) {
        val group = group ?: return
        when (type) {
            GroupOptionType.JOIN -> join(group, R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_JOINED_HUD)
            GroupOptionType.REQUEST_MEMBERSHIP -> confirm(
                getString(R.string.GROUP_SEARCH_MEMBERSHIP_PRIVATE_ALERTVIEW_MESSAGE, group.name),
                R.string.GROUP_SEARCH_MEMBERSHIP_ALERTVIEW_TITLE,
                R.string.GROUP_SEARCH_MEMBERSHIP_ALERTVIEW_OK
            ) { join(group, R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_SUBMITTED_HUD) }
            GroupOptionType.LEAVE -> confirm(
                getString(R.string.GROUP_SEARCH_MEMBERSHIP_IS_MEMBER_ALERTVIEW_MESSAGE, group.name),
                R.string.GROUP_SEARCH_MEMBERSHIP_IS_MEMBER_ALERTVIEW_TITLE,
                R.string.ACTION_LEAVE
            ) { leave(group) }
            GroupOptionType.TURN_ON_NOTIFICATIONS -> confirm(
                getString(R.string.GROUP_NOTIFICATION_TURN_ON_PROMPT),
                R.string.GROUP_NOTIFICATION_TURN_ON,
                R.string.GROUP_NOTIFICATION_TURN_ON
            ) { configureNotifications(true) }
            GroupOptionType.TURN_OFF_NOTIFICATIONS -> confirm(
                getString(R.string.GROUP_NOTIFICATION_TURN_OFF_PROMPT),
                R.string.GROUP_NOTIFICATION_TURN_OFF,
                R.string.GROUP_NOTIFICATION_TURN_OFF
            ) { configureNotifications(false) }
        }
    }

    /**
     * Serves both a direct join and a membership request; only the snackbar text differs. Success
     * reloads the profile so the header and menu show the new membership.
     */
    private fun join(group: GroupResponse, @StringRes doneMessage: Int) {
        joinGroupUseCase.joinGroup(networkEid, group, object : JoinGroupUseCase.Listener {
            override fun onSuccess(group: GroupResponse) {
                makeSnackbar(doneMessage, Snackbar.LENGTH_SHORT).show()
                loadProfile()
            }

            override fun onError(e: Throwable, groupEid: String) = handleError(e)
        })
    }

    private fun leave(group: GroupResponse) {
        leaveGroupUseCase.leaveGroup(networkEid, group, object : LeaveGroupUseCase.Listener {
            override fun onSuccess(group: GroupResponse) {
                makeSnackbar(R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_LEFT_HUD, Snackbar.LENGTH_SHORT).show()
                loadProfile()
            }

            override fun onError(e: Throwable, groupEid: String) = handleError(e)
        })
    }

    /**
     * runOnUiThread moves the reload and the error handling onto the main thread, whichever thread
     * the view model uses for the callback. A failure without a throwable shows nothing.
     */
    private fun configureNotifications(enable: Boolean) {
        viewModel.configureGroupNotifications(networkEid, groupEid, enable) { isSuccess, throwable ->
            runOnUiThread {
                if (isSuccess) loadProfile() else throwable?.let { handleError(it) }
            }
        }
    }

    /**
     * The cancel button has no handler and only dismisses the dialog.
     */
    private fun confirm(message: CharSequence, @StringRes title: Int, @StringRes positiveButton: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.ACTION_CANCEL, null)
            .show()
    }

    companion object {
        private const val GROUP_EID = "GROUP_EID"

        /**
         * The network eid is stored under the literal key "NETWORK_EID", and the group eid under
         * GROUP_EID, which onCreate requires.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, groupEid: String): Intent =
            Intent(context, GroupActivity::class.java)
                .putExtra("NETWORK_EID", networkEid)
                .putExtra(GROUP_EID, groupEid)
    }
}
