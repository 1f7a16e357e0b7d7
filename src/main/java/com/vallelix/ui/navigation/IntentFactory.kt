/*
 * Builds the Android intent for each navigation target, mostly by passing the caller's arguments
 * unchanged to the target activity's own intent helper. Lists, tasks and pages go through
 * MoreMenuNavigationActivity, using either a Navigation item or one of its dedicated helpers.
 * Single items such as events, news, polls, updates, groups, users and file previews go to their
 * own activities. Only conversation reads runtime state: a session feature toggle decides which
 * activity opens the thread. The other methods hold no state and can be called in any order.
 */
package com.vallelix.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser

import com.vallelix.VallelixApplication
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.moremenu.navigation.Navigation
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.InboxActivity
import com.vallelix.ui.activities.UpdateDetailActivity

/**
 * Central place for creating the intents used to navigate between activities.
 */
object IntentFactory {
    /**
     * The toggle is looked up through the application component on each call, so the target
     * activity follows the session's current combined toggles. Both branches receive the same
     * recipientEid.
     */
    fun conversation(context: Context, recipientEid: String): Intent {
        return if (VallelixApplication.getAppComponent().featureToggleRepositoryCo().getCombinedTogglesForSession().jetpackComposeChat) {
            ConversationThreadActivity.getExistingConversationIntent(context, recipientEid)
        } else {
            InboxActivity.getExistingConversationIntent(context, recipientEid)
        }
    }

    /**
     * The root folder eid is wrapped in Navigation.Files. The argument-free lists below use fixed
     * Navigation objects instead.
     */
    fun fileList(context: Context, rootFolderEid: String): Intent {
        return MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Files(rootFolderEid))
    }

    /**
     * showActions defaults to false, as it does for news, poll and update. The flag is only
     * forwarded to the detail activity and is not read here.
     */
    fun event(context: Context, networkEid: String, messageEid: String, showActions: Boolean = false): Intent {
        return EventDetailActivity.getIntent(context, networkEid, messageEid, showActions)
    }

    fun eventList(context: Context): Intent {
        return MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Events)
    }

    fun group(context: Context, networkEid: String, groupEid: String): Intent {
        return GroupActivity.getStartIntent(context, networkEid, groupEid)
    }

    fun groupList(context: Context): Intent {
        return MoreMenuNavigationActivity.getIntentForItem(context, Navigation.BasicGroups)
    }

    fun news(context: Context, networkEid: String, messageEid: String, showActions: Boolean = false): Intent {
        return NewsDetailActivity.getIntent(context, networkEid, messageEid, showActions)
    }

    fun poll(context: Context, networkEid: String, messageEid: String, showActions: Boolean = false): Intent {
        return PollDetailActivity.getStartIntent(context, networkEid, messageEid, showActions)
    }

    fun organization(context: Context): Intent {
        return MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Organization)
    }

    fun people(context: Context): Intent {
        return MoreMenuNavigationActivity.getIntentForItem(context, Navigation.People)
    }

    /**
     * Unlike the other detail builders, this one also forwards fromMessageDetail, which defaults
     * to false.
     */
    fun update(
        context: Context,
        networkEid: String,
        messageEid: String,
        showActions: Boolean = false,
        fromMessageDetail: Boolean = false
    ): Intent {
        return UpdateDetailActivity.getStartIntent(context, networkEid, messageEid, showActions, fromMessageDetail)
    }

    fun user(context: Context, networkEid: String, userEid: String): Intent {
        return UserActivity.getStartIntent(context, networkEid, userEid)
    }

    /**
     * Tasks, a single task and pages use dedicated MoreMenuNavigationActivity helpers rather than
     * a Navigation item.
     */
    fun tasks(context: Context): Intent {
        return MoreMenuNavigationActivity.getIntentForTasks(context)
    }

    fun task(context: Context, taskEid: String): Intent {
        return MoreMenuNavigationActivity.getIntentForTask(context, taskEid)
    }

    fun page(context: Context, pageEid: String): Intent {
        return MoreMenuNavigationActivity.getIntentForPage(context, pageEid)
    }

    /**
     * The intent is implicit, with ACTION_VIEW and no component, so the system picks which app
     * opens the URI. Uri.parse does not validate the string.
     */
    fun browser(context: Context, url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // Browsers use EXTRA_APPLICATION_ID to reuse one window or tab for every link opened
            // with the same application id.
            putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        }
    }

    fun filePreview(context: Context, fileUrl: String, fileName: String, mimeType: String, networkEid: String): Intent {
        return FilePreviewActivity.getStartIntent(context, fileUrl, fileName, mimeType, networkEid)
    }
}
