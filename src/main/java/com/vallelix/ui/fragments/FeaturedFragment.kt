/*
 * Shows a group's featured links and files in one list and switches among loading, error, empty
 * and content layouts based on state delivered by an activity-scoped view model. onViewCreated
 * injects dependencies and registers adapter delegates whose click callbacks forward to the view
 * model. It then obtains the view models, subscribes to state, and only after that initializes and
 * loads data for the group id. onChanged first reacts to the download-failure, link, file-preview
 * and invalid-URL fields, then picks which layout is visible. The host toolbar is configured
 * through the bridge view model when the activity supplies one.
 */
package com.vallelix.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.DividerDelegate
import com.vallelix.controller.adapter.delegates.FileDelegate
import com.vallelix.controller.adapter.delegates.LinkDelegate
import com.vallelix.controller.adapter.delegates.Title
import com.vallelix.controller.adapter.delegates.TitleDelegate
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.toUri
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.ActivityConfigurationReceiver
import com.vallelix.ui.activities.SimpleFragmentContainerActionListener
import com.vallelix.ui.models.FileUiModel
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.FabState
import com.vallelix.util.PermissionUtil
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.featured.FeaturedState
import com.vallelix.viewmodel.featured.FeaturedViewModelCo
import com.vallelix.viewmodel.featured.LinkUiModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentFeaturedBinding

class FeaturedFragment : Fragment(),
    UiStateRender<FeaturedState>,
    Observer<FeaturedState>,
    SimpleFragmentContainerActionListener {

    @Inject lateinit var viewModelsFactory: ViewModelProvider.Factory
    lateinit var viewModel: FeaturedViewModelCo
    /**
     * Stays null when the host activity is not a BridgeViewModel, and the toolbar update in
     * onViewCreated is then skipped.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    /**
     * Set by groupFeatured and passed unchanged, possibly null, to initialize and every loadData
     * call, including retries.
     */
    private var groupEid: String? by argumentOrNull()
    private val adapter = DelegatableAdapter()
    private val binding by ViewBindingDelegate(FragmentFeaturedBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before initViewModel, which reads the lateinit viewModelsFactory.
        AndroidSupportInjection.inject(this)

        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = adapter
        }
        adapter.apply {
            addDelegate(DividerDelegate(requireActivity()))
            addDelegate(
                FileDelegate(
                    {
                        // The preview is requested only when the permission check returns true;
                        // otherwise the tap does nothing here.
                        if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                            viewModel.previewFile(it)
                        }
                    },
                    { handleFileOptionClicked(it) }
                )
            )
            addDelegate(LinkDelegate(requireActivity(), { viewModel.openLink(it) }))
            addDelegate(TitleDelegate(requireActivity()))
        }
        // The view model must exist before observeUiState and the load calls below use it.
        initViewModel()
        binding.errorLayout.retryButton.setOnClickListener { viewModel.loadData(groupEid) }

        // Observation is bound to the view lifecycle and is set up before initialize and loadData.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.initialize(groupEid)
        viewModel.loadData(groupEid)

        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.featuredScreen, activityConfiguration)
    }

    override fun onChanged(state: FeaturedState) {
        when {
            state == null -> showEmptyView()
            else -> {
                // These checks run before the layout choice below, so a snackbar or navigation can
                // fire on the same state that switches the layout.
                if (state.fileDownloadFailed[state] != null) {
                    Snackbar.make(requireNotNull(view), R.string.ERROR_DOWNLOAD_FAILED, Snackbar.LENGTH_SHORT).show()
                }
                state.navigateToUrl[state]?.let {
                    val intent = Intent(Intent.ACTION_VIEW, it.toUri())
                    requireActivity().startActivityOrInform(intent)
                }
                // The value is destructured into the file and a separate file name, and a missing
                // file URL is passed as an empty string.
                state.navigateToFilePreview[state]?.let { (file, fileName) ->
                    requireActivity().startActivity(
                        FilePreviewActivity.getStartIntent(
                            requireContext(),
                            file.url.orEmpty(),
                            file.title,
                            file.mimeType,
                            fileName
                        )
                    )
                }

                if (state.nonValidUrl[state] != null) {
                    Snackbar.make(requireNotNull(view), R.string.GENERAL_ERROR_DESCRIPTION, Snackbar.LENGTH_SHORT).show()
                }

                when {
                    // Items take precedence: when the state is not empty, content is shown even if
                    // loading or error is set. With no items, loading wins over error, so
                    // isLoading and isError both true shows the loading view.
                    state.isEmpty -> when {
                        state.isLoading -> showLoadingView()
                        state.isError -> showErrorView()
                        else -> showEmptyView()
                    }
                    else -> showContent(state.files, state.links)
                }
            }
        }
    }

    private fun initViewModel() {
        // The provider is scoped to the activity, so these view models are shared with its other
        // fragments and outlive this fragment's view.
        ViewModelProvider(requireActivity(), viewModelsFactory)
            .apply {
                (activity as? BridgeViewModel)?.apply {
                    // The bridge view model is fetched only when the activity implements
                    // BridgeViewModel.
                    fragmentBridgeViewModel = get(FragmentBridgeViewModel::class.java)
                }

                viewModel = get(FeaturedViewModelCo::class.java)
            }
    }

    /**
     * The list is ordered as links title, links, divider, files title, files, and each title
     * appears only when its section has items. For example, 1 link and 3 files give 7 items:
     * title, link, divider, title and 3 files. With 2 links and no files there is no divider.
     */
    private fun showContent(files: List<FileUiModel>, links: List<LinkUiModel>) {
        val items = mutableListOf<Any>()
        if (links.isNotEmpty()) {
            items += Title(getString(R.string.FEATURED_LINKS_TITLE))
        }
        items.addAll(links)
        if (links.isNotEmpty() && files.isNotEmpty()) {
            items += DividerDelegate.Divider
        }
        if (files.isNotEmpty()) {
            items += Title(getString(R.string.FEATURED_FILES_TITLE))
        }
        items.addAll(files)

        // toList hands the adapter a copy, not the mutable builder list.
        adapter.setItems(items.toList())

        binding.recyclerView.setVisible(true)
        binding.errorLayout.root.setVisible(false)
        binding.loadingLayout.setVisible(false)
        binding.emptyLayout.setVisible(false)
    }

    /**
     * Each show method makes exactly one of the four layouts visible and hides the other three.
     */
    private fun showErrorView() {
        binding.errorLayout.root.setVisible(true)
        binding.loadingLayout.setVisible(false)
        binding.recyclerView.setVisible(false)
        binding.emptyLayout.setVisible(false)
    }

    private fun showLoadingView() {
        binding.loadingLayout.setVisible(true)
        binding.errorLayout.root.setVisible(false)
        binding.recyclerView.setVisible(false)
        binding.emptyLayout.setVisible(false)
    }

    private fun showEmptyView() {
        binding.emptyLayout.setVisible(true)
        binding.errorLayout.root.setVisible(false)
        binding.loadingLayout.setVisible(false)
        binding.recyclerView.setVisible(false)
    }

    private fun handleFileOptionClicked(file: FileUiModel) {
        // Files without a URL have no options sheet, so the tap is ignored.
        if (file.url.isNullOrEmpty()) return
        AttachmentFileOptionsFragment
            .newInstance(
                fileName = file.title,
                url = file.url,
                mimeType = file.mimeType
            ).show(parentFragmentManager, AttachmentFileOptionsFragment.TAG)
    }

    /**
     * The receiver gets the same configuration that onViewCreated sends through the bridge view
     * model.
     */
    override fun onUpdateRequired(receiver: ActivityConfigurationReceiver) {
        receiver.update(activityConfiguration)
    }

    /**
     * The configuration is rebuilt on each access and calls getString, so it needs the fragment to
     * be attached.
     */
    private val activityConfiguration: ActivityConfiguration
        get() = ActivityConfiguration(
            toolbarTitle = getString(R.string.FEATURED_SCREEN_TITLE),
            toolbarElevation = 4f,
            fabState = FabState.NONE,
            isUpButtonEnabled = false,
            isToolbarVisible = true
        )

    companion object {
        @JvmStatic
        fun groupFeatured(groupEid: String): FeaturedFragment {
            // groupEid is assigned after construction, and groupEid is backed by argumentOrNull.
            return FeaturedFragment().apply { this.groupEid = groupEid }
        }
        @JvmField
        val FULL_TAG: String = FeaturedFragment::class.java.name
    }
}
