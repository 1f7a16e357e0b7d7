/*
 * Shows the current network's people in a child list fragment, filtered by default recipient, by a
 * chosen group or not at all. Once the view exists, it gets a screen view model, plus an
 * activity-scoped bridge view model when the host activity is a BridgeViewModel. It then
 * subscribes to UI state and loads people for the stored filterType. Each state emission updates
 * the filter label, reports any error and swaps in a fresh child list. Tapping the label opens
 * group selection, and the returned group rewrites filterType and reloads.
 */
package com.vallelix.feature.people.peoplelist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionActivity.SelectedRecipientExtra
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.ui.view.FabState
import com.vallelix.util.argumentOrDefault
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentPeopleListBinding

class PeopleListFragment : Fragment(), Observer<PeopleListState> {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private lateinit var userListFragment: UserListFragment

    private lateinit var viewModel: PeopleListViewModel
    private var peopleViewModel: FragmentBridgeViewModel? = null
    private val binding: FragmentPeopleListBinding by ViewBindingDelegate(FragmentPeopleListBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: viewModel is lateinit, and observeUiState and loadPeople below would
        // throw if it were still unset.
        initViewModel()

        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.getNetworkSubscription()

        // filterType comes from the argumentOrDefault delegate, with DefaultRecipient as its
        // default value.
        loadPeople(filterType)

        with(binding.filterView) {
            prefix = getString(R.string.SHOWING)
            setOnClickListener {
                val intent = GroupSelectionActivity.getIntent(requireContext(), GroupSelectionCollectionType.PeopleFilter)
                selectedFilterGroupLauncher.launch(intent)
                activity?.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
            }
        }

        // peopleViewModel stays null unless the host activity is a BridgeViewModel, in which case
        // this update is skipped.
        peopleViewModel?.updateActivityConfiguration(R.id.peopleScreen, getActivityConfiguration())
    }

    private fun initViewModel() {
        val factory = viewModelsFactory
        viewModel = ViewModelProvider(this, factory).get(PeopleListViewModel::class.java)

        val activity = requireActivity()
        val activityViewModelProvider = ViewModelProvider(activity, factory)

        if (activity is BridgeViewModel) {
            peopleViewModel = activityViewModelProvider.get(FragmentBridgeViewModel::class.java)
        }
    }

    /**
     * The run block ends in a nullable let, so the elvis turns a null result into the Unit that
     * onChanged must return.
     */
    override fun onChanged(state: PeopleListState) = state.run {
        with(binding.filterView) {
            ViewUtils.setVisible(this, isEnterprise)
        }

        setFilterTitle(filterGroup, peopleFilterType)
        setFragment(this)

        // error is looked up with the state itself as key, and the handler runs only when that
        // lookup is non-null.
        error[this]?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

    } ?: Unit

    private fun setFilterTitle(group: GroupModel?, type: PeopleFilterType?) {
        // DefaultRecipient and Group show the group's name, or empty text when filterGroup is
        // null; a null type leaves the label as it was.
        when (type) {
        PeopleFilterType.AllPeople -> binding.filterView.text = getString(R.string.ALL_PEOPLE)
        PeopleFilterType.DefaultRecipient -> binding.filterView.text = group?.name ?: ""
        is PeopleFilterType.Group -> binding.filterView.text = group?.name ?: ""
        else -> Unit
        }
    }

    /**
     * AllPeople, and any type not matched above, falls through to loading everyone.
     */
    private fun loadPeople(filter: PeopleFilterType) = when (filter) {
        PeopleFilterType.DefaultRecipient -> viewModel.loadDefaultRecipient(networkEid)
        is PeopleFilterType.Group -> viewModel.loadFilteredGroup(filter)
        else -> viewModel.loadAllPeople()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the whole host activity rather than popping a back-stack entry.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setFragment(state: PeopleListState) = state.run {
        // With no filter group or no group eid, the child lists all network users; otherwise it
        // lists that group's members. A new child is built and replaced on every state emission.
        userListFragment = if (filterGroup?.eid == null) {
            UserListFragment.getNetworkUsersInstance(networkEid, true)
        } else {
            UserListFragment.getGroupMembersInstance(networkEid, state.filterGroup!!.eid, true)
        }

        childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, userListFragment)
                .commit()
    }

    /**
     * Resolved on first use, by loadPeople or setFragment; the !! throws if storage holds no
     * network eid.
     */
    private val networkEid: String by lazy {
        sharedStorageUtils.getNetworkEid()!!
    }

    private var filterType: PeopleFilterType by argumentOrDefault(PeopleFilterType.DefaultRecipient)

    /**
     * The delegate registers the launcher, and the callback casts the returned extra to a group
     * selection.
     */
    private val selectedFilterGroupLauncher: ActivityResultLauncher<Intent> by groupSelectionLauncher {
        onFilterGroupSelected(it as SelectedRecipientExtra.Group)
    }

    // The root "all people" group selects the unfiltered list
    private fun onFilterGroupSelected(selectedRecipientExtra: SelectedRecipientExtra.Group) = selectedRecipientExtra.run {
        // For example, an eid equal to RootGroupEid.ALL_PEOPLE.name gives AllPeople, and an eid
        // "g1" gives Group("g1"); filterType is reassigned before the reload reads it.
        filterType = if (groupEid == RootGroupEid.ALL_PEOPLE.name) {
            PeopleFilterType.AllPeople
        } else {
            PeopleFilterType.Group(groupEid)
        }
        loadPeople(filterType)
    }

    private fun getActivityConfiguration(): ActivityConfiguration {
        val title = getString(R.string.MENU_ITEM_PERSONS)
        return ActivityConfiguration(title, 4f, FabState.NONE, true, true)
    }

    companion object {
        /**
         * A null groupEid yields AllPeople, not the DefaultRecipient default, so only instances
         * built without this factory start on the default recipient.
         */
        fun newInstance(groupEid: String?) = PeopleListFragment().apply {
            filterType = groupEid?.let { PeopleFilterType.Group(groupEid) } ?: PeopleFilterType.AllPeople
        }
    }
}
