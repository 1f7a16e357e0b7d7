/*
 * Shows a paged list of comments under a parent, or the replies to one comment when a parent
 * comment eid is given, and turns user actions into view model calls or activity launches. The
 * companion factories store the network, parent and optional parent comment eids as fragment
 * arguments. onViewCreated injects dependencies and fetches the view model, then wires the
 * recycler, the load-more row, the state observer and the initial load in that order. Each
 * CommentsListState passed to onChanged replaces the adapter items through a diff, toggles the
 * load-more row and dividers, and acts on any non-null event field. Choices made in the message
 * options sheet come back through applyMessageAction and are routed by option type.
 */
package com.vallelix.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.threads.ThreadsDetailActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.PermissionUtil
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.comments.CommentsListState
import com.vallelix.viewmodel.comments.CommentsListViewModel
import dagger.android.support.AndroidSupportInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentCommentsListBinding

/**
 * Observes its own view model's state and listens to the MessageOptionsFragment it opens in
 * handleMessageOptions.
 */
class CommentsListFragment : Fragment(), Observer<CommentsListState>,
    MessageOptionsFragment.ActionsListener {

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepositoryCo

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var analytics: AnalyticsWrapper

    internal val adapter by ViewLifecycleAwareDelegate(CommentsListFragmentAdapterClosure2)

    internal lateinit var viewModel: CommentsListViewModel

    private val binding: FragmentCommentsListBinding by ViewBindingDelegate(CommentsListFragmentBindingClosure2)

    /**
     * Copied from the latest state in onChanged so the load-more click can ignore taps while a
     * load is running.
     */
    private var isLoading = false

    /**
     * Argument-backed properties are written only by newInstance and newThreadInstance, because
     * the public setters are private.
     */
    internal var itemHorizontalMarginPx: Int? by argumentOrNull()
        private set
    internal var networkEid: String by argument()
        private set
    private var parentEid: String by argument()
    /**
     * Null selects the top-level comment list; a value selects the replies under that comment.
     */
    private var parentCommentEid: String? by argumentOrNull()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next line, because viewModelFactory is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CommentsListViewModel::class.java)
        setupCommentListFragment()
    }

    private fun setupCommentListFragment() {
        // Reacts to feature toggle updates for the lifetime of the view
        viewLifecycleOwner.lifecycleScope.launch {
            featureToggleRepository.combinedTogglesFlow.collect(
                CommentsListFragmentSetupCommentListFragmentInvokeSuspendInlinedCollectClosure1x1(this@CommentsListFragment)
            )
        }

        binding.commentsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.commentsRecycler.adapter = adapter
        // The label depends on the mode: the timeline text for top-level comments and the replies
        // text inside a thread.
        binding.commentsLoadMoreTextView.text = getText(
            if (parentCommentEid == null) {
                R.string.TIMELINE_CELL_LOAD_MORE
            } else {
                R.string.REPLIES_LOAD_MORE
            }
        )
        binding.commentsLoadMoreTextView.setOnClickListener {
            if (isLoading) return@setOnClickListener
            // The current item count is the paging offset; with 20 comments shown, the next page
            // is requested from offset 20.
            viewModel.loadMore(networkEid, parentEid, parentCommentEid, adapter.items.size)
        }
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.init(networkEid, parentEid, parentCommentEid)
    }

    fun scrollToBottom() {
        // Targets the last adapter index, so with 15 items it scrolls to position 14.
        binding.commentsRecycler.smoothScrollToPosition(adapter.itemCount - 1)
    }

    override fun onChanged(state: CommentsListState) {
        state?.let {
            isLoading = state.isLoading
            // The diff callback compares the adapter's current items with the new list, so only
            // changed rows are updated.
            adapter.setItemsWithDiffs(state.comments, CommonDiffUtilCallback(adapter.items, state.comments))
            // The load-more row and its divider appear only when showComments and hasMore are both
            // true.
            ViewUtils.setVisible(binding.commentsLoadMoreTextView, it.showComments && it.hasMore)
            ViewUtils.setVisible(binding.loadMoreCommentsDividerView.root, it.showComments && it.hasMore)
            // Each event field is read with get(state), and the action runs only when the result
            // is non-null.
            state.navigateToEditComment.get(state)?.let {
                navigateToEditCommentActivity(it.commentEid, it.composeTitle)
            }
            state.navigateToAuthor.get(state)?.let { navigateToUserScreen(it) }
            state.blockNavigateToAnonymizedAuthor.get(state)?.let {
                Toast.makeText(requireContext(), R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
            }
            state.error.get(state)?.let { error ->
                ErrorHandler.handleError(requireActivity(), error)
            }
            state.showSnackbar.get(state)?.let {
                requireActivity().makeSnackbar(it, Snackbar.LENGTH_LONG).show()
            }
            // The top and bottom dividers are hidden while the comment list is empty.
            ViewUtils.setVisible(binding.commentsDividerTop.root, it.comments.isNotEmpty())
            ViewUtils.setVisible(binding.commentsDividerBottom.root, it.comments.isNotEmpty())
            // The destination is turned into an intent for this network; when toIntent returns
            // null, nothing is launched.
            state.navigateTo.get(state)?.run { toIntent(requireContext(), networkEid)?.let { requireContext().startActivityOrInform(it) } }
            // Only the presence of this event matters; its value is never used.
            val askForStorage = state.askForStoragePermission.get(state)
            if (askForStorage != null) {
                PermissionUtil.ensureStoragePermission(activity)
            }
        }
    }

    /**
     * The REPORT_USER and BLOCK_USER branches pass the author eid, and all three author-dependent
     * branches return without a view model call when it is null. The BLOCK_MESSAGE branch needs an
     * author too, even though it passes only the message eid. Any other option type is logged as a
     * warning.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            OptionType.DELETE -> {
                viewModel.deleteComment(networkEid, actionData.messageEid)
            }

            OptionType.EDIT -> {
                // Editing is keyed by the parent eid, not the network eid.
                viewModel.onEditComment(parentEid, actionData.messageEid)
            }

            OptionType.EDIT_HISTORY -> {
                startActivity(EditHistoryActivity.getIntent(requireContext(), networkEid, actionData.messageEid))
            }

            OptionType.TRANSLATE -> {
                // Translation is the only action that also passes the parent comment eid, so the
                // thread context reaches the view model.
                viewModel.translate(networkEid, parentEid, actionData.messageEid, parentCommentEid)
            }

            OptionType.REMOVE_TRANSLATION -> {
                viewModel.removeTranslation(parentEid, actionData.messageEid)
            }

            OptionType.REPORT_MESSAGE -> {
                viewModel.reportMessage(networkEid, actionData.messageEid)
            }

            OptionType.REPORT_USER -> {
                val authorEid = actionData.authorEid ?: return
                viewModel.reportUser(networkEid, authorEid)
            }

            OptionType.BLOCK_MESSAGE -> {
                actionData.authorEid ?: return
                viewModel.blockMessage(networkEid, actionData.messageEid)
            }

            OptionType.BLOCK_USER -> {
                val authorEid = actionData.authorEid ?: return
                viewModel.blockUser(networkEid, authorEid)
            }

            else -> Logger.reportWarning(LOG_TAG, "not implemented: ${actionData.optionType}")
        }
    }

    /**
     * Reloads from offset zero and, unlike the load-more click, does not check isLoading.
     */
    fun onRefresh() {
        viewModel.loadMore(networkEid, parentEid, parentCommentEid, offset = 0)
    }

    interface ReplyButtonListener {
        fun onReplyButtonClicked(comment: CommentUiModel)
    }

    /**
     * The listener is attached before showing, so the chosen action reaches applyMessageAction.
     * The isAdded check stops parentFragmentManager from being read while the fragment is
     * detached, because it throws IllegalStateException then.
     */
    internal fun handleMessageOptions(message: Message) {
        val fragment = MessageOptionsFragment
            .newInstance(messageEid = message.eid, messageType = message.type.type)
        fragment.setListener(this@CommentsListFragment)
        if (isAdded) {
            fragment.show(parentFragmentManager, MessageOptionsFragment.TAG)
        }
    }

    private fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(requireContext(), networkEid, userEid))
    }

    /**
     * The six reaction counts are passed in a fixed order (like, love, celebrate, laugh,
     * surprised, sad), with the literal type label "Comment".
     */
    internal fun navigateToLikersScreen(reactable: Reactable) {
        val intent = ReactionsActivity.getReactionsIntent(
            requireContext(),
            networkEid,
            reactable.eid,
            ReactionsActivity.ReactionsCount(
                reactable.reactions.likeCount,
                reactable.reactions.loveCount,
                reactable.reactions.celebrateCount,
                reactable.reactions.laughCount,
                reactable.reactions.surprisedCount,
                reactable.reactions.sadCount
            ),
            "Comment"
        )
        requireContext().startActivity(intent)
    }

    private fun navigateToEditCommentActivity(commentEid: String, composeTitle: String) {
        startActivity(
            ComposeMessageActivity.editCommentIntent(
                requireContext(),
                networkEid,
                commentEid,
                composeTitle
            )
        )
    }

    /**
     * The tapped comment becomes the thread's parent comment, while this list's parent eid is
     * passed along unchanged.
     */
    internal fun navigateToThreadsActivity(selectedParentCommentEid: String) {
        startActivity(
            ThreadsDetailActivity.getStartIntent(
                requireContext(),
                networkEid,
                selectedParentCommentEid,
                parentEid
            )
        )
    }

    /**
     * Files with a null or empty URL get no options sheet.
     */
    internal fun handleAttachmentOptionClick(file: AttachmentUiModel.File) {
        val url = file.fileUrl
        if (url.isNullOrEmpty()) return

        AttachmentFileOptionsFragment.newInstance(
            fileName = file.fileName,
            url = url,
            mimeType = file.mimeType
        ).show(parentFragmentManager, AttachmentFileOptionsFragment.TAG)
    }

    /**
     * Image attachments open fullscreen. A file is previewed only when ensureStoragePermission
     * returns true. A video without an HLS URL is ignored, and its plain URL is used as the
     * preview image. Links open in any app that handles ACTION_VIEW.
     */
    internal fun handleAttachmentClick(model: AttachmentUiModel) {
        when (model) {
            is AttachmentUiModel.Image -> {
                startActivity(
                    FullscreenImageActivity.getStartIntent(
                        requireContext(),
                        imageUrl = model.url,
                        imageName = model.name
                    )
                )
            }

            is AttachmentUiModel.File -> {
                if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                    viewModel.previewFile(networkEid, model)
                }
            }

            is AttachmentUiModel.Video -> {
                val hls = model.hls ?: return
                startActivity(
                    VideoActivity.getStartIntentForHls(
                        requireContext(),
                        videoUrl = hls,
                        previewUrl = model.url,
                        videoName = model.name
                    )
                )
            }

            is AttachmentUiModel.Url -> {
                startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
            }

            // Slider images are opened through the slider click listener.
            is AttachmentUiModel.Slider -> Unit
        }
    }

    /**
     * URLs and names are mapped from the same attachment list, so index i in both lists refers to
     * the same image; startPosition picks the one shown first.
     */
    internal fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, startPosition: Int) {
        val urls = slider.attachments.map(AttachmentUiModel.Image::url)
        val names = slider.attachments.map(AttachmentUiModel.Image::name)
        startActivity(
            FullscreenImageActivity.getStartIntent(
                requireContext(),
                selected = startPosition,
                images = urls,
                imageNames = names
            )
        )
    }

    companion object {
        private val LOG_TAG = CommentsListFragment::class.java.simpleName

        /**
         * Creates the top-level comment list; parentCommentEid is explicitly set to null.
         */
        fun newInstance(
            networkEid: String,
            parentEid: String,
            itemHorizontalMarginPx: Int? = null
        ): CommentsListFragment {
            val fragment = CommentsListFragment()
            fragment.networkEid = networkEid
            fragment.parentEid = parentEid
            fragment.parentCommentEid = null
            fragment.itemHorizontalMarginPx = itemHorizontalMarginPx
            return fragment
        }

        /**
         * Creates a replies list for the comment identified by parentCommentEid.
         */
        fun newThreadInstance(
            networkEid: String,
            parentEid: String,
            parentCommentEid: String,
            itemHorizontalMarginPx: Int? = null
        ): CommentsListFragment {
            val fragment = CommentsListFragment()
            fragment.networkEid = networkEid
            fragment.parentEid = parentEid
            fragment.parentCommentEid = parentCommentEid
            fragment.itemHorizontalMarginPx = itemHorizontalMarginPx
            return fragment
        }
    }
}
