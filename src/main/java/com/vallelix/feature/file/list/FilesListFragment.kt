/*
 * Shows a paged list of files for one folder and turns each FilesListState from FilesListViewModel
 * into list items, visibility changes, animations and screen launches. A scroll listener asks the
 * view model for the next page when the user nears the end of the list. When hasSearch is set, the
 * fragment also follows the activity-scoped SearchViewModel and debounces search terms before
 * reloading. The isLoading and hasMore fields mirror the latest state so the scroll listener can
 * skip requests. The view model is assigned after the adapter and scroll listener are built, which
 * works because their callbacks only read it when they fire.
 */
package com.vallelix.feature.file.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.FileDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.emptyToNull
import com.vallelix.extensions.getVisible
import com.vallelix.extensions.setVisible
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.ui.models.FileUiModel
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.search.SearchUiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.PermissionUtil
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentFileListBinding

class FilesListFragment : Fragment() {

	companion object {

		@JvmStatic
		fun newInstance(
			parentFolderEid: String,
			hasSearch: Boolean = false
		): FilesListFragment {
			return FilesListFragment().apply {
				this.parentFolderEid = parentFolderEid
				this.hasSearch = hasSearch
			}
		}
	}

	private var parentFolderEid: String by argument()
	private var hasSearch: Boolean by argument()

	@Inject
	lateinit var viewModelsFactory: ViewModelProvider.Factory

	private val binding: FragmentFileListBinding by ViewBindingDelegate(FragmentFileListBinding::inflate)

	private val horizontalProgressBar: ProgressBar
		get() = binding.horizontalProgressBar.horizontalProgressBar

	private lateinit var adapter: DelegatableAdapter
	private lateinit var viewModel: FilesListViewModel

	/**
	 * Copied from each state, and also set to true by the scroll listener itself, so repeated
	 * scroll events request no further page until the next state arrives.
	 */
	private var isLoading = false
	private var hasMore = true
	/**
	 * Holds the last debounced term as received, not passed through emptyToNull, and is handed to
	 * loadMore so later pages keep the same filter.
	 */
	private var searchQuery: String? = null

	// Delays reloading the list until the search term stops changing
	private val searchDebouncer = object : Debouncer<String?>(400L) {
		override fun onActivated(searchTerm: String?) {
			searchQuery = searchTerm
			viewModel.loadFiles(searchTerm?.emptyToNull())
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Must run before the ViewModelProvider calls below, because viewModelsFactory is lateinit
		// and only set by injection.
		AndroidSupportInjection.inject(this)

		val layoutManager = LinearLayoutManager(context)
		binding.recyclerView.layoutManager = layoutManager
		adapter = DelegatableAdapter().apply {
			addDelegate(
				FileDelegate(
					{ viewModel.onFileClicked(it, hasSearch) },
					{ handleFileOptionClicked(it) }
				)
			)
		}
		binding.recyclerView.adapter = adapter
		setupLoadMoreListener(layoutManager)

		NetworkColorUtils.setDefaultProgressBarColor(horizontalProgressBar)

		binding.rootFolderContainer.setOnClickListener { viewModel.parentFolderClicked() }

		viewModel = ViewModelProvider(this, viewModelsFactory)[FilesListViewModel::class.java]
		viewModel.observeUiState(viewLifecycleOwner) { uiState ->
			handleFilesState(uiState)
		}
		// Starts with no search term; a search reloads through the debouncer instead.
		viewModel.initFiles(this.parentFolderEid, null)

		if (hasSearch) {
			// Scoped to the activity rather than this fragment, so the search state comes from the
			// instance the host activity holds.
			ViewModelProvider(requireActivity(), viewModelsFactory)[SearchViewModel::class.java].observeUiState(viewLifecycleOwner) { state ->
				handleSearchState(state)
			}

			binding.emptyContentTitleTextView.setText(R.string.NO_DATA_SEARCH_TITLE)
			binding.emptyContentDescriptionTextView.setText(R.string.GENERIC_SEARCH_NOTHING_FOUND)
			binding.emptyContentImageView.setImageResource(R.drawable.empty_search)
		}

		// Registered on the view lifecycle, not the fragment lifecycle, so the debouncer follows
		// the view's creation and destruction.
		viewLifecycleOwner.lifecycle.addObserver(searchDebouncer)
	}

	private fun handleFileOptionClicked(file: FileUiModel) {
		// Returns for a null url (null?.isEmpty() is null, and null != false is true) and for an
		// empty url; only a non-empty url opens the options sheet.
		if ((file.url?.isEmpty() != false)) {
			return
		}
		AttachmentFileOptionsFragment.newInstance(file.title, file.url, file.mimeType)
			.show(parentFragmentManager, AttachmentFileOptionsFragment.TAG)
	}

	private fun handleSearchState(uiState: UiState?) {
		if (uiState !is SearchUiState) return

		when (uiState) {
			SearchUiState.ClearedSearch -> searchDebouncer.debounce(null)
			is SearchUiState.Search -> {
				searchDebouncer.debounce(uiState.searchTerm)
			}
		}
	}

	/**
	 * Returns the permission check result when the state asks for storage permission, otherwise
	 * null; each event field is read with get(state) and acted on only when non-null.
	 */
	private fun handleFilesState(state: FilesListState?): Boolean? {
		if (state == null) return null

		isLoading = state.isLoading
		hasMore = !state.isLastPage

		horizontalProgressBar.setVisible(state.isLoading)
		adapter.setItems(state.items)

		binding.recyclerView.setVisible(state.items.isNotEmpty())
		// The empty view stays hidden while loading, so it does not show during the first fetch
		// before any items exist.
		binding.emptyViewLayout.setVisible(state.items.isEmpty() && !state.isLoading)

		binding.rootFolderNameTextView.text = state.parentFolderName
		binding.rootFolderContainer.setVisible(state.parentFolderName != null)

		// Chooses the slide direction from the navigation action, so moving into or out of a
		// folder animates the content.
		state.navigation.get(state)?.let(::playAnimation)

		state.error.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }

		state.openImagesScreen.get(state)?.let {
			startActivity(
				FullscreenImageActivity.getStartIntent(
					requireContext(),
					it.selectedPosition,
					it.imageUrls,
					it.imageNames
				)
			)
		}

		state.openFolderScreen.get(state)?.let {
			startActivity(
				FilesActivity.getIntent(
					requireContext(),
					it.folderEid,
					it.folderName
				)
			)
		}

		state.openFilePreview.get(state)?.let { (file, source) ->
			if (file.url != null) {
				startActivity(
					FilePreviewActivity.getStartIntent(
						requireContext(),
						file.url,
						file.title,
						file.mimeType,
						source
					)
				)
			}
		}

		return state.requestStoragePermission.get(state)?.let {
			PermissionUtil.ensureStoragePermission(requireActivity())
		}
	}

	private fun setupLoadMoreListener(layoutManager: LinearLayoutManager) {
		binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				if (isLoading || !hasMore) return

				val lastVisible = layoutManager.findLastVisibleItemPosition()
				// Requests the next page when the last visible position is within five of the end:
				// with 20 items, position 15 or later calls loadMore(20, searchQuery), using the
				// current count as the offset.
				if (lastVisible >= adapter.items.size - 5) {
					isLoading = true
					viewModel.loadMore(
						adapter.items.size,
						searchQuery
					)
				}
			}
		})
	}

	private fun playAnimation(action: FilesListState.NavigationAction) {
		val animResId = when (action) {
			FilesListState.NavigationAction.IN -> R.anim.quick_slide_in_from_right
			FilesListState.NavigationAction.OUT -> R.anim.quick_slide_in_from_left
		}
		val animation = AnimationUtils.loadAnimation(context, animResId)
		// Only views that are currently visible are animated, so a hidden list or empty view gets
		// no animation.
		if (binding.fileListContentView.visibility == View.VISIBLE) {
			binding.fileListContentView.startAnimation(animation)
		}
		if (binding.emptyViewLayout.visibility == View.VISIBLE) {
			binding.emptyViewLayout.startAnimation(animation)
		}
	}

	/**
	 * Returns false after moving up a folder when the folder header is shown, and true when there
	 * is no parent folder to go back to.
	 */
	fun onBackPressed(): Boolean {
		return if (binding.rootFolderContainer.getVisible()) {
			viewModel.parentFolderClicked()
			false
		} else {
			true
		}
	}

	/**
	 * Reloads the list for another folder with no search term.
	 */
	fun setRootFolder(rootFolderEid: String) {
		viewModel.initFiles(rootFolderEid, null)
	}
}
