/*
 * Turns a tapped search result into a screen launch. handleNavigation matches the SearchNavigation
 * subtype and hands it to one private method, which builds an intent with the target activity's
 * factory and starts it on the given Context. Most targets get the caller's networkEid, but image,
 * video, all-results, file preview and feedback do not use it. The analytics wrapper records a
 * "View all results" event before that screen opens. The feature toggle repository picks one of
 * two conversation screens on each call. A null target only logs a warning.
 */
package com.vallelix.feature.search.global

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.ConversationActivity
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import javax.inject.Inject

class SearchNavigationHandler @Inject constructor(
    private val analyticsWrapper: AnalyticsWrapper,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    /**
     * Each branch starts one activity, or none for a video without an HLS url. The networkEid
     * argument is passed only to factories that accept it, and file preview uses the networkEid
     * carried on its own navigation object instead.
     */
    fun handleNavigation(navigation: SearchNavigation?, networkEid: String, context: Context) {
        when (navigation) {
            is SearchNavigation.User -> navigateToUserDetailActivity(navigation, networkEid, context)
            is SearchNavigation.Update -> navigateToUpdateDetailActivity(navigation, networkEid, context)
            is SearchNavigation.News -> navigateToNewsDetailActivity(navigation, networkEid, context)
            is SearchNavigation.Poll -> navigateToPollDetailActivity(navigation, networkEid, context)
            is SearchNavigation.Event -> navigateToEventDetailActivity(navigation, networkEid, context)
            is SearchNavigation.Conversation -> navigateToConversationActivity(navigation, networkEid, context)
            is SearchNavigation.AllResults -> navigateToAllResults(navigation, context)
            is SearchNavigation.Image -> navigateToFullScreenImageActivity(navigation, context)
            is SearchNavigation.Video -> navigateToVideoActivity(navigation, context)
            is SearchNavigation.Group -> navigateToGroupActivity(navigation, networkEid, context)
            is SearchNavigation.FilePreview -> navigateToFilePreviewActivity(context, navigation)
            is SearchNavigation.Feedback -> openFeedbackUrl(navigation, context)
            // A null target is reported as a warning, not thrown, so the user stays on the current
            // screen and the app does not crash.
            null -> Logger.reportWarning(SearchNavigationHandler::class.java.simpleName, "navigation is null")
        }
    }

    /**
     * The group is opened by its eid within the current network.
     */
    private fun navigateToGroupActivity(group: SearchNavigation.Group, networkEid: String, context: Context) {
        context.startActivity(
            GroupActivity.getStartIntent(
                context = context,
                networkEid = networkEid,
                groupEid = group.eid
            )
        )
    }

    private fun navigateToVideoActivity(video: SearchNavigation.Video, context: Context) {
        // Only HLS videos open. When hls is null nothing starts and the user gets no feedback. The
        // plain url is passed as the preview, not as the stream.
        video.hls?.let {
            context.startActivity(
                VideoActivity.getStartIntentForHls(
                    context = context,
                    videoUrl = it,
                    previewUrl = video.url,
                    videoName = video.name
                )
            )
        }
    }

    private fun navigateToFullScreenImageActivity(image: SearchNavigation.Image, context: Context) {
        context.startActivity(
            FullscreenImageActivity.getStartIntent(
                context = context,
                imageUrl = image.url,
                imageName = image.name
            )
        )
    }

    private fun navigateToAllResults(results: SearchNavigation.AllResults, context: Context) {
        // The event is logged before startActivity and uses the type's original name as its
        // category. If building or logging the event throws, the screen does not open.
        analyticsWrapper.logEvent(Event.SimpleEvent("View all results", mapOf("Category type" to results.type.toOriginalName())))
        context.startActivity(
            GlobalSearchDetailActivity.getIntent(
                context,
                type = results.type,
                query = results.query
            )
        )
    }

    private fun navigateToConversationActivity(
        conversation: SearchNavigation.Conversation,
        networkEid: String,
        context: Context
    ) {
        // The toggle is read on every tap, so a change to the session's combined toggles takes
        // effect on the next navigation without recreating this handler.
        context.startActivity(
            if (featureToggleRepositoryCo.getCombinedTogglesForSession().jetpackComposeChat) {
                // The compose-based thread screen needs only the conversation eid.
                ConversationThreadActivity.getExistingConversationIntent(
                    context = context,
                    conversationEid = conversation.conversationEid
                )
            } else {
                // With the toggle off, the conversation screen also receives the current
                // networkEid.
                ConversationActivity.getStartIntent(
                    context,
                    networkEid,
                    conversation.conversationEid
                )
            }
        )
    }

    private fun navigateToEventDetailActivity(
        event: SearchNavigation.Event,
        networkEid: String,
        context: Context
    ) {
        // The event opens in read mode, with comment composing off.
        context.startActivity(
            EventDetailActivity.getIntent(
                context = context,
                networkId = networkEid,
                eventEid = event.messageEid,
                composeComment = false
            )
        )
    }

    /**
     * forceComposeComment is false so the poll screen opens without the comment composer.
     */
    private fun navigateToPollDetailActivity(
        poll: SearchNavigation.Poll,
        networkEid: String,
        context: Context
    ) {
        context.startActivity(
            PollDetailActivity.getStartIntent(
                context = context,
                networkId = networkEid,
                pollEid = poll.messageEid,
                forceComposeComment = false
            )
        )
    }

    private fun navigateToNewsDetailActivity(
        news: SearchNavigation.News,
        networkEid: String,
        context: Context
    ) {
        // The news item opens without asking for a new comment.
        context.startActivity(
            NewsDetailActivity.getIntent(
                context = context,
                networkId = networkEid,
                newsItemEid = news.messageEid,
                isRequestNewComment = false
            )
        )
    }

    private fun navigateToUserDetailActivity(
        user: SearchNavigation.User,
        networkEid: String,
        context: Context
    ) {
        // The profile is looked up by user eid inside the current network.
        context.startActivity(
            UserActivity.getStartIntent(
                context = context,
                networkEid = networkEid,
                userEid = user.userEid
            )
        )
    }

    private fun navigateToUpdateDetailActivity(
        update: SearchNavigation.Update,
        networkEid: String,
        context: Context
    ) {
        // forceToCompose is false, so the update opens for viewing, not composing.
        context.startActivity(
            UpdateDetailActivity.getStartIntent(
                context = context,
                networkEid = networkEid,
                updateEid = update.messageEid,
                forceToCompose = false
            )
        )
    }

    /**
     * The file's own networkEid is used here, not the handler's argument, so a file can be
     * previewed from the network that holds it.
     */
    private fun navigateToFilePreviewActivity(context: Context, file: SearchNavigation.FilePreview) {
        context.startActivity(
            FilePreviewActivity.getStartIntent(
                context = context,
                fileUrl = file.fileUrl,
                fileName = file.fileName,
                mimeType = file.mimeType,
                networkEid = file.networkEid
            )
        )
    }

    private fun openFeedbackUrl(link: SearchNavigation.Feedback, context: Context) {
        // The url is turned into a string and then parsed, so any url type whose toString gives a
        // URI works here. ACTION_VIEW lets the system pick the handling app, and startActivity
        // throws ActivityNotFoundException when no app can handle it.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(link.url.toString()))
        )
    }
}
