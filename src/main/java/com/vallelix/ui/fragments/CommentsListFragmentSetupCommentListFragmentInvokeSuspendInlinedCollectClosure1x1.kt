/*
 * Each FeatureToggleModel emitted by the flow makes emit build a CommentDelegate and hand it to
 * the fragment's adapter, with the commentsOnComments flag passed through as
 * commentsOnCommentsEnabled. Each lambda passed in is a callback that sends a user action on a
 * comment back to the fragment: to its view model for state changes, to its navigation helpers for
 * screen changes, or to analytics. The collector holds no state of its own; it reads the
 * fragment's context, utilities and view model when emit runs.
 */
package com.vallelix.ui.fragments

import com.vallelix.controller.adapter.delegates.CommentDelegate
import com.vallelix.extensions.sendAnalyticsForCheckReactorsComment
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.FlowCollector

// Adds the comment delegate to the fragment's adapter once the feature toggles are emitted.
class CommentsListFragmentSetupCommentListFragmentInvokeSuspendInlinedCollectClosure1x1(
    private val fragment: CommentsListFragment
) : FlowCollector<FeatureToggleModel> {
    /**
     * Every emitted value builds a new CommentDelegate and passes it to addDelegate, so emit runs
     * once per toggle emission.
     */
    override suspend fun emit(value: FeatureToggleModel) {
        val commentsOnComments = value.commentsOnComments

        fragment.adapter.addDelegate(
            CommentDelegate(
                fragment.requireContext(),
                fragment.dateUtil,
                { messageUiModel ->
                    fragment.handleMessageOptions(messageUiModel)
                },
                { authorEid ->
                    fragment.viewModel.onAuthorClicked(fragment.networkEid, authorEid)
                },
                { reactable, messageType, isCommentMessageOnly ->
                    fragment.viewModel.changeReaction(
                        networkEid = fragment.networkEid,
                        reactable = reactable,
                        reactionType = messageType,
                        isAdded = isCommentMessageOnly
                    )

                    // The reaction is logged after the change is requested, with the same
                    // reactable, flag and type as the view model call and the message type fixed
                    // as "Comment".
                    fragment.analytics.sendAnalyticsForReaction(
                        reactable,
                        isCommentMessageOnly,
                        reactionType = messageType,
                        analyticsMessageType = "Comment"
                    )
                },
                {
                    // Opening the reactions list only logs analytics; it triggers no navigation or
                    // view model call.
                    fragment.analytics.sendAnalyticsForSeeReactions(analyticsMessageType = "Comment")
                },
                {
                    // Navigation to the likers screen happens before the check-reactors event is
                    // logged.
                    fragment.navigateToLikersScreen(it)
                    fragment.analytics.sendAnalyticsForCheckReactorsComment()
                },
                { commentUiModel ->
                    fragment
                        .activity
                        ?.let { it as? CommentsListFragment.ReplyButtonListener }
                        ?.onReplyButtonClicked(commentUiModel)
                        ?: fragment.navigateToThreadsActivity(commentUiModel.eid)
                },
                {
                    // Attachment taps go through the fragment; the slider callback below opens at
                    // the tapped position.
                    fragment.handleAttachmentClick(it)
                },
                { sliderModel, position ->
                    fragment.navigateToSliderScreen(sliderModel, startPosition = position)
                },
                {
                    // State changes such as expanding a comment or following a URL go to the view
                    // model rather than being handled here.
                    fragment.viewModel.expandComment(it)
                },
                {
                    fragment.viewModel.handleUrlClick(it)
                },
                {
                    fragment.handleAttachmentOptionClick(it)
                },
                fragment.itemHorizontalMarginPx,
                markWon = fragment.markwon,
                commentsOnCommentsEnabled = commentsOnComments
            )
        )
    }
}
