/*
 * An Android screen for picking users of a network, started with extras built by one of three
 * newIntent overloads and returning the chosen ids through setResult. The view model owns the user
 * lists and selection, and every state it emits goes to onChanged, which redraws both lists, the
 * progress bar and the done button. Taps on rows, search text and scrolling to the end each call
 * back into the view model, so the screen mostly forwards input and renders state. The done
 * button, or a single pick when multiple selection is off, goes through collectResultAndFinish,
 * which checks the minimum count before returning.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.facebook.react.bridge.ReadableMap
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.delegates.UserAdapterDelegate
import com.vallelix.controller.reactnative.ReactActivityManager
import com.vallelix.controller.web_app.VallelixAppApiBridge
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.emptyToNull
import com.vallelix.extensions.setVisible
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import com.vallelix.util.extra
import com.vallelix.util.unsafeLazy
import com.vallelix.viewmodel.selectusers.SelectUsersState
import com.vallelix.viewmodel.selectusers.SelectUsersViewModel
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySelectUsersBinding
import nl.vallelix.vallelix.databinding.ViewHorizontalProgressBarBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding
import org.json.JSONObject

class SelectUsersActivity : AppCompatActivity(), Observer<SelectUsersState> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val networkEid by extra<String>(NETWORK_EID)
    private val numRequiredUsers by extra<Int>(NUM_REQUIRED_USERS)
    private val screenTitle by extra<String?>(TITLE)
    private val searchHint by extra<String?>(SEARCH_HINT)
    private val selectMultiple by extra<Boolean>(SELECT_MULTIPLE)
    private val excludeCurrentUser by extra<Boolean>(EXCLUDE_CURRENT_USER)
    private val filteredEids: List<String> by unsafeLazy {
        intent.extras?.getStringArrayList(FILTERED_USERS_EIDS).orEmpty()
    }
    private val preSelectedEids: List<String> by unsafeLazy {
        intent.extras?.getStringArrayList(SELECTED_USERS_EIDS).orEmpty()
    }

    /**
     * Last known value of the state's hasParticipant flag, kept so the options menu is only
     * invalidated when it changes and so onPrepareOptionsMenu can read it.
     */
    private var hasSelectedParticipant = false

    /**
     * Horizontal strip of chosen users; its items are also read back by collectResultAndFinish as
     * the result list.
     */
    private val selectedUsersAdapter = DelegatableAdapter()
    private val allUsersAdapter = DelegatableAdapter()

    private var searchView: SearchView? = null
    /**
     * The current search text, shared by the debounced search and by paging, so that loading more
     * pages keeps the same filter as the first page.
     */
    private var searchQuery: String? = null

    /**
     * The callback reads viewModel lazily, which works because the listener is only attached to
     * the recycler at the end of onCreate, after viewModel is assigned.
     */
    private val loadMoreListener = LoadMoreListener(allUsersAdapter, callback = {
        viewModel.loadMore(networkEid, searchQuery)
    })
    /**
     * Submitting and each text change both feed this one debouncer, so onActivated gets the latest
     * text rather than one call per keystroke; it starts a fresh load instead of paging.
     */
    private val searchDebounce = object : Debouncer<String>(400L) {
        override fun onActivated(value: String?) {
            searchQuery = value.emptyToNull()

            viewModel.loadData(networkEid, searchQuery, filteredEids, excludeCurrentUser)
        }
    }

    private lateinit var viewModel: SelectUsersViewModel

    private lateinit var binding: ActivitySelectUsersBinding
    /**
     * The progress include is bound twice: this getter gives the container whose visibility
     * follows isLoading, and progressBinding gives the merged bar inside it for colouring.
     */
    private val progressParentBinding: ViewHorizontalProgressBarBinding
        get() = binding.progressInclude
    private lateinit var progressBinding: ViewMergedHorizontalProgressBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before ViewModelProvider below, because viewModelFactory is a
        // lateinit field filled here.
        AndroidInjection.inject(this)

        binding = ActivitySelectUsersBinding.inflate(layoutInflater)
        progressBinding = ViewMergedHorizontalProgressBarBinding.bind(binding.progressInclude.root)
        setContentView(binding.root)

        binding.toolbar.title = screenTitle ?: getString(R.string.SELECT_USERS_TITLE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        NetworkColorUtils.setDefaultProgressBarColor(progressBinding.horizontalProgressBar)

        binding.selectedUsersRecycler.adapter = selectedUsersAdapter
        binding.selectedUsersRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.allUsersRecycler.adapter = allUsersAdapter
        binding.allUsersRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Both lists send taps to toggleSelection: a row tap in the full list and the remove
        // action in the strip, so adding and removing share one path in the view model.
        allUsersAdapter.addDelegate(UserAdapterDelegate(
            type = UserListAdapter.ItemType.USERS,
            clickListener = { viewModel.toggleSelection(it) }
        ))
        selectedUsersAdapter.addDelegate(UserAdapterDelegate(
            type = UserListAdapter.ItemType.SELECTED,
            removeListener = { viewModel.toggleSelection(it) }
        ))

        viewModel = ViewModelProvider(this, viewModelFactory)[SelectUsersViewModel::class.java]
        // Observing starts before init so the first state emitted by init already reaches
        // onChanged.
        viewModel.observeUiState(this, this)
        viewModel.init(networkEid, filteredEids, preSelectedEids, excludeCurrentUser)

        binding.allUsersRecycler.addOnScrollListener(loadMoreListener)

        // The debouncer is a lifecycle observer, so it is tied to this screen's lifecycle.
        lifecycle.addObserver(searchDebounce)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_participants, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        searchView = (menu.findItem(R.id.search).actionView as SearchView).apply {
            // Int.MAX_VALUE lets the expanded search field take the whole toolbar width.
            maxWidth = Int.MAX_VALUE
            setIconifiedByDefault(true)
            queryHint = searchHint ?: getString(R.string.SEARCH_IN_HINT, getString(R.string.MENU_ITEM_PERSONS))
            val editFrame = findViewById<LinearLayout>(com.vallelix.module.data.R.id.search_edit_frame)
            // The existing layout params object is changed in place, setting the search edit
            // frame's left margin to 0.
            val params = editFrame.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 0
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchDebounce.debounce(query)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    searchDebounce.debounce(newText)
                    return true
                }
            })
        }
        return true
    }

    /**
     * Runs again after each invalidateOptionsMenu from onChanged, so the done item follows
     * hasSelectedParticipant: it is enabled with the white icon when true, and disabled with the
     * gray icon when false.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.done)?.let {
            it.isEnabled = hasSelectedParticipant
            if (hasSelectedParticipant) {
                it.setIcon(R.drawable.ic_done_white_24dp)
            } else {
                it.setIcon(R.drawable.ic_done_gray_24dp)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation hides the keyboard and closes without setting a result.
            android.R.id.home -> {
                UiUtils.hideSoftKeyboard(this)
                finish()
                true
            }
            R.id.done -> {
                collectResultAndFinish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onChanged(uiState: SelectUsersState) {
        uiState?.let {

            // Only a change of the flag redraws the menu; states with the same flag leave it
            // alone.
            if (hasSelectedParticipant != it.hasParticipant) {
                hasSelectedParticipant = it.hasParticipant
                invalidateOptionsMenu()
            }

            // The list contents are left out of the layout transition, so it animates things such
            // as the strip appearing and the progress bar, while rows change only through the
            // diffed adapter updates below.
            val transition = AutoTransition().apply {
                excludeChildren(R.id.allUsersRecycler, true)
                excludeChildren(R.id.selectedUsersRecycler, true)
            }
            TransitionManager.beginDelayedTransition(binding.rootView, transition)

            // Copying isLoading and hasMore into the scroll listener keeps it from asking for
            // another page while one is loading or when none are left.
            loadMoreListener.isLoading = it.isLoading
            loadMoreListener.hasMore = it.hasMore

            // Each adapter diffs its current items against the new list, so only changed rows are
            // redrawn.
            selectedUsersAdapter.setItemsWithDiffs(it.selectedUsers, CommonDiffUtilCallback(selectedUsersAdapter.items, it.selectedUsers))
            allUsersAdapter.setItemsWithDiffs(it.allUsers, CommonDiffUtilCallback(allUsersAdapter.items, it.allUsers))

            binding.selectedUsersViews.setVisible(it.selectedUsers.isNotEmpty())

            progressParentBinding.horizontalProgressBarContainer.setVisible(it.isLoading)
            // The error, checkLoadMore and selectionAdded events are acted on only when get
            // returns a non-null value.
            it.error.get(it)?.let { ex -> ErrorHandler.handleError(this, ex) }
            // Lets the listener check the list position again without waiting for a scroll, so a
            // short page can still lead to the next page.
            it.checkLoadMore.get(it)?.let { _ -> loadMoreListener.trigger(binding.allUsersRecycler) }
            // After a pick, the search is cleared without submitting (false) and collapsed, and
            // the strip scrolls to its last entry; with 3 selected users that is position 2.
            it.selectionAdded.get(it)?.let { _ ->
                searchView?.setQuery(null, false)
                searchView?.isIconified = true
                binding.selectedUsersRecycler.scrollToPosition(it.selectedUsers.size - 1)
            }

            // In single-select mode the first pick ends the screen at once; for example, with
            // selectMultiple false, a state holding one selected user goes straight to the count
            // check and result.
            if (!selectMultiple && it.selectedUsers.size == 1) {
                collectResultAndFinish()
            }
        }
    }

    private fun collectResultAndFinish() {
        // The result comes from the strip adapter's items, each cast to UserUiModel, so ids keep
        // the strip's order.
        val users = selectedUsersAdapter.items.map { (it as UserUiModel).eid }
        // With numRequiredUsers 2 and one user chosen, a plural message for 2 is shown and the
        // screen stays open; the done path and the single-select path share this check.
        if (users.size < numRequiredUsers) {
            val message = resources.getQuantityString(
                R.plurals.ERROR_NOT_ENOUGH_USERS_SELECTED,
                numRequiredUsers,
                numRequiredUsers
            )
            Toast.makeText(this@SelectUsersActivity, message, Toast.LENGTH_SHORT).show()

            return
        }

        val response = Intent()
        // The result reuses the SELECTED_USERS_EIDS key that carries pre-selected ids into the
        // screen.
        response.putStringArrayListExtra(SELECTED_USERS_EIDS, ArrayList(users))

        setResult(Activity.RESULT_OK, response)
        finish()
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val FILTERED_USERS_EIDS = "FILTERED_USERS_EIDS"
        private const val SELECTED_USERS_EIDS = "SELECTED_USERS_EIDS"
        private const val NUM_REQUIRED_USERS = "NUM_REQUIRED_USERS"
        private const val SELECT_MULTIPLE = "SELECT_MULTIPLE"
        private const val SEARCH_HINT = "SEARCH_HINT"
        private const val TITLE = "TITLE"
        private const val EXCLUDE_CURRENT_USER = "EXCLUDE_CURRENT_USER"

        /**
         * Kotlin callers get defaults here: at least one user, multiple selection on and the
         * current user excluded; both id collections are copied into ArrayLists, as Intent
         * string-list extras need that type.
         */
        fun newIntent(
            context: Context,
            networkEid: String,
            filteredIds: Collection<String> = emptyList(),
            selectedEids: Collection<String> = emptyList(),
            numRequiredUsers: Int = 1,
            title: String? = null,
            searchHint: String? = null,
            selectMultiple: Boolean = true,
            excludeCurrentUser: Boolean = true,
        ): Intent =
            Intent(context, SelectUsersActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(FILTERED_USERS_EIDS, ArrayList(filteredIds))
                .putExtra(SELECTED_USERS_EIDS, ArrayList(selectedEids))
                .putExtra(NUM_REQUIRED_USERS, numRequiredUsers)
                .putExtra(SELECT_MULTIPLE, selectMultiple)
                .putExtra(SEARCH_HINT, searchHint)
                .putExtra(TITLE, title)
                .putExtra(EXCLUDE_CURRENT_USER, excludeCurrentUser)

        /**
         * Builds the same extras from a React Native map; each key is written only when present,
         * searchHint is never set and EXCLUDE_CURRENT_USER is always true, whatever the map holds.
         */
        fun newIntent(context: Context, networkEid: String, reactParams: ReadableMap): Intent {
            val intent =
                Intent(context, SelectUsersActivity::class.java).putExtra(NETWORK_EID, networkEid)

            if (reactParams.hasKey("excludedUserIds")) {
                intent.putExtra(
                    FILTERED_USERS_EIDS,
                    ReactActivityManager.readableArrayToStringList(reactParams.getArray("excludedUserIds"))
                )
            }
            if (reactParams.hasKey("numRequiredUsers")) {
                intent.putExtra(NUM_REQUIRED_USERS, reactParams.getInt("numRequiredUsers"))
            }
            if (reactParams.hasKey("selectMultiple")) {
                intent.putExtra(SELECT_MULTIPLE, reactParams.getBoolean("selectMultiple"))
            }
            if (reactParams.hasKey("selectedUserIds")) {
                intent.putExtra(
                    SELECTED_USERS_EIDS,
                    ReactActivityManager.readableArrayToStringList(reactParams.getArray("selectedUserIds"))
                )
            }
            if (reactParams.hasKey("title")) {
                intent.putExtra(TITLE, reactParams.getString("title"))
            }
            intent.putExtra(EXCLUDE_CURRENT_USER, true)

            return intent
        }

        /**
         * Same mapping as the ReadableMap overload but from JSON: optional keys are copied only
         * when present, searchHint is never set and EXCLUDE_CURRENT_USER is always true.
         */
        fun newIntent(context: Context, networkEid: String, jsonObject: JSONObject): Intent {
            val intent =
                Intent(context, SelectUsersActivity::class.java).putExtra(NETWORK_EID, networkEid)

            if (jsonObject.has("excludedUserIds")) {
                intent.putExtra(
                    FILTERED_USERS_EIDS,
                    VallelixAppApiBridge.getStringListFromJsonArray(jsonObject.getJSONArray("excludedUserIds"))
                )
            }
            if (jsonObject.has("numRequiredUsers")) {
                intent.putExtra(NUM_REQUIRED_USERS, jsonObject.getInt("numRequiredUsers"))
            }
            if (jsonObject.has("selectMultiple")) {
                intent.putExtra(SELECT_MULTIPLE, jsonObject.getBoolean("selectMultiple"))
            }
            if (jsonObject.has("selectedUserIds")) {
                intent.putExtra(
                    SELECTED_USERS_EIDS,
                    VallelixAppApiBridge.getStringListFromJsonArray(jsonObject.getJSONArray("selectedUserIds"))
                )
            }
            if (jsonObject.has("title")) {
                intent.putExtra(TITLE, jsonObject.getString("title"))
            }
            intent.putExtra(EXCLUDE_CURRENT_USER, true)

            return intent
        }
    }
}
