/*
 * Translates parsed link types into navigation targets, and navigation targets into Android
 * intents. A UrlType first becomes a NavigateTo through toNavigation, and toIntent then turns that
 * target into an Intent built by IntentFactory, adding the network eid for the targets that need
 * it. Targets without a branch in toIntent yield a null intent, so callers must handle those
 * without an intent.
 */
package com.vallelix.ui.navigation

import android.content.Context
import android.content.Intent

import com.vallelix.module.data.model.domain.UrlType

/**
 * Falls to null for every target not listed, including NavigateToFileDownload,
 * NavigateToImagesScreen, NavigateToRecipients, NavigateToUserFailed and PermissionNeeded;
 * networkEid is passed only to the event, group, news, update, user, poll and file preview
 * factories.
 */
fun NavigateTo.toIntent(context: Context, networkEid: String): Intent? = when (this) {
    is NavigateToConversation -> IntentFactory.conversation(context, conversationEid)
    is NavigateToFileList -> IntentFactory.fileList(context, rootFolderEid)
    is NavigateToEvent -> IntentFactory.event(context, networkEid, messageEid)
    is NavigateToEventList -> IntentFactory.eventList(context)
    is NavigateToGroup -> IntentFactory.group(context, networkEid, groupEid)
    is NavigateToGroupList -> IntentFactory.groupList(context)
    is NavigateToNewsItem -> IntentFactory.news(context, networkEid, messageEid)
    is NavigateToOrganization -> IntentFactory.organization(context)
    is NavigateToPeople -> IntentFactory.people(context)
    is NavigateToUpdate -> IntentFactory.update(context, networkEid, messageEid)
    is NavigateToUser -> IntentFactory.user(context, networkEid, userEid)
    is NavigateToBrowser -> IntentFactory.browser(context, url)
    is NavigateToTaskList -> IntentFactory.tasks(context)
    is NavigateToPage -> IntentFactory.page(context, pageEid)
    is NavigateToTask -> IntentFactory.task(context, taskEid)
    is NavigateToPoll -> IntentFactory.poll(context, networkEid, pollEid)
    is NavigateToFilePreview -> IntentFactory.filePreview(context, fileUrl, fileName, mimeType, networkEid)
    else -> null
}

/**
 * Because the when has no else branch, it compiles only while it covers every UrlType subtype, so
 * a new subtype needs a branch here.
 */
fun UrlType.toNavigation(folderEid:String? = null): NavigateTo = when (this) {
    is UrlType.Conversation -> NavigateToConversation(eid)
    is UrlType.Drive -> if (folderEid.isNullOrEmpty()) NavigateToBrowser(url) else NavigateToFileList(folderEid)
    is UrlType.Event -> NavigateToEvent(eid)
    is UrlType.EventsList -> NavigateToEventList
    is UrlType.Group -> NavigateToGroup(eid)
    is UrlType.GroupsList -> NavigateToGroupList
    is UrlType.News -> NavigateToNewsItem(eid)
    is UrlType.Organization -> NavigateToOrganization
    is UrlType.People -> NavigateToPeople
    is UrlType.TasksList -> NavigateToTaskList
    is UrlType.Update -> NavigateToUpdate(eid)
    is UrlType.User -> NavigateToUser(eid)
    is UrlType.Web -> NavigateToBrowser(url)
    is UrlType.File -> NavigateToFileDownload(eid)
    is UrlType.Page -> NavigateToPage(eid)
    is UrlType.Task -> NavigateToTask(eid)
    is UrlType.Poll -> NavigateToPoll(eid)
}
