/*
 * Turns app state into localized UI text: it reads string and plural resources, fills in their
 * format arguments and, for comment bubbles, event-change bubbles and pin headers, returns
 * Spannable text with bold spans over a name or count. One instance holds the application Context
 * and a Resources object, both set in the constructor and never changed, so its methods have no
 * required call order. getBubbleString and getPinString hand off to private helpers that format a
 * template and then bold part of it. A few label methods return null for null or empty input, and
 * two throw IllegalArgumentException for values their switch does not cover.
 */
package com.vallelix.usecase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.vallelix.extensions.DateExtensionsKt;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.BubbleModel;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.module.data.model.domain.RecipientModel;
import com.vallelix.module.data.model.domain.UserModel;
import com.vallelix.usecase.model.notification.NotificationSettings;

import java.time.LocalDateTime;
import java.time.ZoneId;

import java.util.List;
import java.util.Locale;

import nl.vallelix.ritualsconnect.R;
import javax.inject.Inject;

public class StringProvider {

    private final Context context;
    private final Resources resources;

    /**
     * Built by a javax.inject container, so callers receive an instance rather than constructing
     * one with a screen's Context.
     */
    @Inject
    public StringProvider(Context context) {
        // Keeps only the application context, so holding this object does not hold on to a
        // short-lived context such as an Activity.
        this.context = context.getApplicationContext();
        // Resources comes from the context passed in, while methods that call context.getString
        // read through the application context captured on the line above.
        resources = context.getResources();
    }

    public String getLikersTitle() {
        return resources.getString(R.string.USERS_WHO_LIKED_POST);
    }

    public String getReactorsTitle() {
        return resources.getString(R.string.TITLE_REACTIONS);
    }

    public String getReadersTitle() {
        return resources.getString(R.string.READERS_TITLE);
    }

    public String getCompletedTaskCountTitle(int count) {
        return resources.getString(R.string.TASKS_RECIPIENTS_COMPLETED_COUNT, count);
    }

    public String getNotCompletedTaskCountTitle(int count) {
        return resources.getString(R.string.TASKS_RECIPIENTS_NOT_COMPLETED_COUNT, count);
    }

    public String getAcknowledgersTitle() {
        return resources.getString(R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED_TITLE);
    }

    public String getTaskAssigneesTitle() {
        return resources.getString(R.string.TASKS_ASSIGNEES_TITLE);
    }

    /**
     * With a title T from the resource and countTitle "3", String.format produces "T (3)". The
     * count is inserted as a string, so the caller decides how it is written.
     */
    public String getAcknowledgersCountTitle(String countTitle) {
        return String.format("%s (%s)", resources.getString(R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED),
                countTitle);
    }

    public String getNotAcknowledgersTitle() {
        return resources.getString(R.string.NEWS_ITEM_USER_LIST_NOT_ACKNOWLEDGED);
    }

    public String getNotAcknowledgersCountTitle(String countTitle) {
        // Reuses getNotAcknowledgersTitle, so this label always starts with the same text as the
        // plain title.
        return String.format("%s (%s)", getNotAcknowledgersTitle(), countTitle);
    }

    public String getUnreadTitle() {
        return resources.getString(R.string.READERS_UNREAD);
    }

    public String getReadersReadCountTitle(String countTitle) {
        return resources.getString(R.string.READERS_READ_COUNT, countTitle);
    }

    public String getReadersUnreadCountTitle(String countTitle) {
        return resources.getString(R.string.READERS_UNREAD_COUNT, countTitle);
    }

    public String getPeopleTitle() {
        return resources.getString(R.string.MENU_ITEM_PERSONS);
    }

    public String getAllLabel() {
        return resources.getString(R.string.USER_SEARCH_ALL_SEGMENT);
    }

    public String getEmptyMyGroupsText() {
        return resources.getString(R.string.MY_GROUPS_EMPTY_TEXT);
    }

    public String getEmptyAllGroupsText() {
        return resources.getString(R.string.ALL_GROUPS_EMPTY_TEXT);
    }

    public String getThisWeekHeader() {
        return resources.getString(R.string.EVENTS_THIS_WEEK_HEADER);
    }

    public String getNextWeekHeader() {
        return resources.getString(R.string.EVENTS_NEXT_WEEK_HEADER);
    }

    public String getLaterHeader() {
        return resources.getString(R.string.EVENTS_LATER_HEADER);
    }

    public String getEarlierHeader() {
        return resources.getString(R.string.EVENTS_EARLIER_HEADER);
    }

    public String getLastWeekHeader() {
        return resources.getString(R.string.EVENTS_LAST_WEEK_HEADER);
    }

    public String getUpcomingEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_SORT_UPCOMING);
    }

    public String getPastEventsFilter() {
        return resources.getString(R.string.EVENT_FILTER_SORT_PAST);
    }

    public String getAllEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_ALL);
    }

    public String getAttendingEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_ATTENDING);
    }

    public String getDeclinedEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_DECLINED);
    }

    public String getMaybeEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_MAYBE);
    }

    public String getNoResponseEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_NO_RESPONSE);
    }

    public String getCreateByMeEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_CREATED_BY_ME);
    }

    public String getEventAllDayString() {
        return resources.getString(R.string.EVENT_DATE_ALLDAY);
    }

    public String getLikers(int likers) {
        // The count is used twice: to choose the plural form and as the value placed in the
        // template. The same holds for getComments, getVotes and getInviteesString.
        return resources.getQuantityString(R.plurals.NUMBER_OF_LIKES, likers, likers);
    }

    public String getComments(int comments) {
        return resources.getQuantityString(R.plurals.NUMBER_OF_COMMENTS, comments, comments);
    }

    public String getReadBy(int readCount, int totalCount) {
        // The plural form is chosen by readCount, but only totalCount is passed as a format
        // argument. For example, 1 read out of 10 selects the "one" form, which is filled with 10.
        return resources.getQuantityString(R.plurals.READERS_READ_BY, readCount, totalCount);
    }

    public String getAcknowledgedBy(int acknowledgedCount, int totalCount) {
        // Same pattern as getReadBy: acknowledgedCount picks the plural form and totalCount is the
        // value inserted.
        return resources.getQuantityString(
                R.plurals.NEWS_ITEM_ACKNOWLEDGED_BY, acknowledgedCount, totalCount);
    }

    public String getVotes(int votes) {
        return resources.getQuantityString(R.plurals.NUMBER_OF_VOTES, votes, votes);
    }

    /**
     * activeUserId is used only for comment bubbles and authorName only for the event-change
     * reasons, so callers may pass values the selected branch never reads.
     */
    public CharSequence getBubbleString(BubbleModel bubble, String authorName, List<UserModel> recentCommenters,
                                        String activeUserId) {
        switch (bubble.getReason()) {
            case DATE_TIME_CHANGE:
                return getDateTimeBubbleString(authorName);
            case LOCATION_CHANGED:
                return getLocationBubbleString(authorName);
            case DETAILS_CHANGED:
                return getDetailsBubbleString(authorName);
            case POLL_ENDED:
                // Wrapped in a SpannableStringBuilder without spans, so every branch returns
                // styled-text-capable output of the same kind.
                return new SpannableStringBuilder(resources.getString(R.string.POLL_HAS_ENDED));
            default:
                // Any reason not named above, comments included, falls through to the commenter
                // summary.
                return getNewCommentBubbleString(recentCommenters, activeUserId);
        }
    }

    private Spannable getNewCommentBubbleString(List<UserModel> recentCommenters, String activeUserId) {
        // Get index of active user in comment list
        int activeUserIndex = -1;
        // A linear scan that stops at the first commenter whose eid matches, so if the user
        // appears twice only the first index counts.
        for (int i = 0; i < recentCommenters.size(); i++) {
            if (recentCommenters.get(i).getEid().equals(activeUserId)) {
                activeUserIndex = i;
                break;
            }
        }

        String bubbleString;
        Spannable spannableString = null;
        String activeUserString;
        String otherUserString;

        // Four outcomes, depending on whether the active user is in the list and how many
        // commenters there are. An empty list takes the branch without the active user and shows a
        // count of "0".
        if (activeUserIndex < 0) {
            if (recentCommenters.size() == 1) {
                // "[UserName] commented this update." ([UserName] bold)
                otherUserString = recentCommenters.get(0).getName().getFullName();
                bubbleString = resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_OTHER, otherUserString);
                spannableString = new SpannableStringBuilder(bubbleString);
                // The bold span starts at 0 and runs for the length of the inserted name, which
                // assumes the template places the name at the very start of the text.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, otherUserString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // "[x] people commented this update." ([x] bold)
                otherUserString = String.valueOf(recentCommenters.size());
                bubbleString = resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_OTHERS, otherUserString);
                spannableString = new SpannableStringBuilder(bubbleString);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, otherUserString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (recentCommenters.size() == 1) {
                // "[You] commented this update." ([You] bold)
                activeUserString = resources.getString(R.string.YOU);
                bubbleString = resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_YOU, activeUserString);
                spannableString = new SpannableStringBuilder(bubbleString);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, activeUserString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (recentCommenters.size() == 2) {
                // "[You] and [UserName] commented this update." ([You] and [UserName] bold)
                activeUserString = resources.getString(R.string.YOU);
                // If the active user is at index 0 the other commenter is at index 1, otherwise at
                // index 0. This works because the list has exactly two entries here.
                otherUserString = recentCommenters.get(activeUserIndex == 0 ? 1 : 0).getName().getFullName();
                bubbleString = resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHER,
                        activeUserString, otherUserString);
                // indexOf returns the first occurrence, so the second bold span covers the first
                // place the other name appears in the formatted text.
                int otherUserStringStartIndex = bubbleString.indexOf(otherUserString);
                spannableString = new SpannableStringBuilder(bubbleString);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, activeUserString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), otherUserStringStartIndex,
                        otherUserStringStartIndex + otherUserString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (recentCommenters.size() > 2) {
                // "[You] and [x] others commented this update." ([You] and [x] bold)
                activeUserString = resources.getString(R.string.YOU);
                // The active user is removed from the count. Four commenters including you gives
                // "3" others.
                otherUserString = String.valueOf(recentCommenters.size() - 1);
                bubbleString = resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHERS,
                        activeUserString, otherUserString);
                // Searching for the number string finds its first occurrence in the text. If the
                // same digits appear earlier in the template, that earlier position is the one
                // bolded.
                int otherUserStringStartIndex = bubbleString.indexOf(otherUserString);
                spannableString = new SpannableStringBuilder(bubbleString);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, activeUserString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), otherUserStringStartIndex,
                        otherUserStringStartIndex + otherUserString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Every branch sets spannableString. The branch with the active user always has at least
        // one entry, because the user was found in the list.
        return spannableString;
    }

    /**
     * Date/time, location and details bubbles share one helper and differ only in the template
     * resource they pass.
     */
    private Spannable getDateTimeBubbleString(String otherUserName) {
        return getDateTimeBubbleString(otherUserName,
                R.string.BUBBLE_EVENT_MESSAGE_DATE_TIME);
    }

    private Spannable getLocationBubbleString(String otherUserName) {
        return getDateTimeBubbleString(otherUserName,
                R.string.BUBBLE_EVENT_MESSAGE_LOCATION);
    }

    private Spannable getDetailsBubbleString(String otherUserName) {
        return getDateTimeBubbleString(otherUserName,
                R.string.BUBBLE_EVENT_MESSAGE_DETAILS);
    }

    /**
     * Formats the template with the name, then bolds the first otherUserName.length() characters.
     * This assumes the name is the leading text of the template.
     */
    private Spannable getDateTimeBubbleString(String otherUserName, int formatterStringRes) {
        String bubbleString = resources.getString(formatterStringRes, otherUserName);
        Spannable spannableString = new SpannableStringBuilder(bubbleString);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, otherUserName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getShowLessString() {
        return resources.getString(R.string.SHOW_LESS);
    }

    public String getShowMoreString() {
        return resources.getString(R.string.SHOW_MORE);
    }

    public String getHyphenatedTitle(String before, String after) {
        return resources.getString(R.string.HYPHENATED_TERM, before, after);
    }

    public String getTimeRangeString(String startTime, String endTime) {
        return resources.getString(R.string.TIME_RANGE_LABEL, startTime, endTime);
    }

    /**
     * Future and past events use separate plural sets. The count selects the form and is also the
     * inserted value.
     */
    public String getAttendeesString(int count, boolean isFutureEvent) {
        int stringId = isFutureEvent ? R.plurals.EVENT_ATTENDEE_COUNT_FUTURE : R.plurals.EVENT_ATTENDEE_COUNT_PAST;
        return resources.getQuantityString(stringId, count, count);
    }

    public String getInviteesString(int count) {
        return resources.getQuantityString(R.plurals.EVENT_INVITEE_COUNT, count, count);
    }

    /**
     * Maps a fixed set of lowercase keys to a localized unit name, then wraps that name in the
     * ORGANIZATION_MY_PREFIX template.
     */
    public String getMyOrganizationLabel(String businessUnitName) {
        String myPrefix;

        // A switch on a String throws NullPointerException for a null businessUnitName before any
        // case is checked.
        switch (businessUnitName) {
            case "team":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_team);
                break;
            case "region":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_region);
                break;
            case "business_unit":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_business_unit);
                break;
            case "location":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_location);
                break;
            case "store":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_store);
                break;
            case "department":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_department);
                break;
            case "division":
                myPrefix = resources.getString(R.string.RECIPIENTPICKER_TYPE_division);
                break;
            // Any key outside the seven listed, including different capitalization such as "Team",
            // is rejected instead of falling back to a default label.
            default:
                throw new IllegalArgumentException("Unsupported Business Unit Name: " + businessUnitName);
        }

        return resources.getString(R.string.ORGANIZATION_MY_PREFIX, myPrefix);

    }

    public String getPrivacyLevelLabel(NotificationSettings.PrivacyLevel privacyLevel) {
        // SHOW_ALL maps to the LOW title, SHOW_AUTHOR to MEDIUM and SHOW_NOTHING to HIGH: the more
        // the setting hides, the higher the privacy label.
        switch (privacyLevel) {
            case SHOW_ALL:
                return resources.getString(R.string.PRIVACY_LOW_TITLE);
            case SHOW_AUTHOR:
                return resources.getString(R.string.PRIVACY_MEDIUM_TITLE);
            case SHOW_NOTHING:
                return resources.getString(R.string.PRIVACY_HIGH_TITLE);
            // Reached only by an enum constant not listed above. A null privacyLevel fails
            // earlier, in the switch itself.
            default:
                throw new IllegalArgumentException("Unexpected privacy level " + privacyLevel);
        }
    }

    public String getNetworkRecipientName() {
        return context.getString(R.string.RECIPIENTPICKER_TYPE_everyone);
    }

    public String getEditedLabel() {
        return resources.getString(R.string.MESSAGE_EDITED);
    }

    public String getEllipsis(String string) {
        return resources.getString(R.string.ELLIPSIS, string);
    }

    public String getTermsAndConditionsLabel() {
        return resources.getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE);
    }

    public String getFailedToLoadTermsMessage(String termsTypeName) {
        return resources.getString(R.string.ERROR_TOS_FAILED_TO_LOAD_TERMS, termsTypeName);
    }

    public String getFailedToAcceptTermsMessage(String termsTypeName) {
        return resources.getString(R.string.ERROR_TOS_FAILED_TO_ACCEPT_TERMS, termsTypeName);
    }

    public String getTermsChangedMessage(String termsTypeName) {
        return resources.getString(R.string.ERROR_CODE_34, termsTypeName);
    }

    public String getPrivacyStatementLabel() {
        return resources.getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE);
    }

    public String getLegalNoticeLabel() {
        return resources.getString(R.string.SETTINGS_LEGAL_TITLE);
    }

    public String getDndMessage(boolean on) {
        // The on flag only picks between two resources. The ON/OFF pairs in the next two methods
        // also take the time string as an argument.
        return on ? resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_ON) :
                resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_OFF);
    }

    public String getDndScheduledMessage(boolean on, String time) {
        return on ? resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_ON, time) :
                resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_OFF, time);
    }

    public String getDndScheduledTomorrowMessage(boolean on, String time) {
        return on ? resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_TOMORROW_ON, time) :
                resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_TOMORROW_OFF, time);
    }

    public String getRecipientIconText(RecipientModel.Type type) {
        // Compared with ==, so USER gets fa_user and every other type, null included, gets
        // fa_users.
        return type == RecipientModel.Type.USER ?
                resources.getString(R.string.fa_user) : resources.getString(R.string.fa_users);
    }

    /**
     * Overloaded by argument type: this version takes one starting letter and a count of remaining
     * users, and the next takes two starting letters.
     */
    public String getGroupChatTitle(String firstUserStartingLetter, int remainingUsers) {
        return resources.getString(R.string.CONVERSATION_GROUP_TITLE,
                firstUserStartingLetter, remainingUsers);
    }

    public String getGroupChatTitle(String firstUserStartingLetter, String secondUserStartingLetter) {
        return resources.getString(R.string.CONVERSATION_GROUP_TITLE_TWO_USERS,
                firstUserStartingLetter, secondUserStartingLetter);
    }

    public String getYouString() {
        return resources.getString(R.string.YOU);
    }

    public CharSequence getPinString(String activeUserEid, String pinnerEid, String pinnerName,
                                     MessageModel.Type messageType) {
        // A null activeUserEid never matches, so the header falls through to the version with the
        // pinner's name.
        if (activeUserEid != null && activeUserEid.equals(pinnerEid)) {
            // Only POLL and NEWS have their own "you" headers. Every other message type uses the
            // generic message header.
            switch (messageType) {
                case POLL:
                    return resources.getString(R.string.POLL_PIN_HEADER_YOU);
                case NEWS:
                    return resources.getString(R.string.NEWS_PIN_HEADER_YOU);
                default:
                    return resources.getString(R.string.MESSAGE_PIN_HEADER_YOU);
            }
        }

        return getPinStringWithName(pinnerName, messageType);
    }

    private Spannable getPinStringWithName(String senderName, MessageModel.Type messageType) {
        String bubbleString;
        switch (messageType) {
            case POLL:
                bubbleString = resources.getString(R.string.POLL_PIN_HEADER_OTHER, senderName);
                break;
            case NEWS:
                bubbleString = resources.getString(R.string.NEWS_PIN_HEADER_OTHER, senderName);
                break;
            default:
                bubbleString = resources.getString(R.string.MESSAGE_PIN_HEADER_OTHER, senderName);
                break;
        }
        Spannable spannableString = new SpannableStringBuilder(bubbleString);
        // A null senderName gives a zero-length span, so nothing is bolded and setSpan gets valid
        // bounds.
        int senderNameLength = senderName != null ? senderName.length() : 0;
        // Like the bubble helpers, this bolds from index 0 and assumes the template starts with
        // the sender name.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, senderNameLength,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getPinSuccess(LocalDateTime pinnedUntil, MessageModel.Type messageType) {
        // Without an end time, the confirmation states only that the item is pinned and contains
        // no date.
        if (pinnedUntil == null) {
            int stringId = getMessagePinnedStringId(
                    messageType,
                    R.string.NEWS_PIN_PINNED,
                    R.string.MESSAGE_PIN_PINNED
            );
            return resources.getString(stringId);
        }
        // The LocalDateTime is read in the device's default zone and turned into an Instant before
        // it is passed to DateExtensionsKt.beautify along with the context.
        String pinnedUntilDateString = DateExtensionsKt.beautify(
                pinnedUntil.atZone(ZoneId.systemDefault()).toInstant(), context);
        // NEWS gets the news template and every other type gets the update template, chosen by
        // getMessagePinnedStringId.
        int stringId = getMessagePinnedStringId(
                messageType,
                R.string.NEWS_PIN_UPDATE_PINNED_UNTIL,
                R.string.MESSAGE_PIN_UPDATE_PINNED_UNTIL
        );
        return resources.getString(stringId, pinnedUntilDateString);
    }

    public String getPinFail() {
        return resources.getString(R.string.MESSAGE_PIN_FAIL);
    }

    public String getUnpinSuccess() {
        return resources.getString(R.string.MESSAGE_PIN_UNPINNED);
    }

    public String getUnpinFail() {
        return resources.getString(R.string.MESSAGE_UNPIN_FAIL);
    }

    public String getPollAddAnswersHint() {
        return resources.getString(R.string.POLL_ADD_OPTION_PLACEHOLDER);
    }

    public String getPollAnswersHint(int answerNum) {
        return resources.getString(R.string.POLL_OPTION_PLACEHOLDER, answerNum);
    }

    public String getPercentOf(int percent) {
        // Not localized: 42 becomes "42%" in every locale.
        return percent + "%";
    }

    public String getLockMessage(String messageType) {
        // Compares the raw type string with each enum constant's getType() value. Strings that
        // match none of them, such as an unknown type, get the generic update text. Calling equals
        // on a null messageType throws.
        if (messageType.equals(MessageModel.Type.POLL.getType())) {
            return resources.getString(R.string.POLL_LOCKED);
        } else if (messageType.equals(MessageModel.Type.NEWS.getType())) {
            return resources.getString(R.string.NEWS_LOCKED);
        } else if (messageType.equals(MessageModel.Type.EVENT.getType())) {
            return resources.getString(R.string.EVENT_LOCKED);
        } else {
            return resources.getString(R.string.UPDATE_LOCKED);
        }
    }

    public CharSequence getPollButtonText(boolean pollActive, boolean hasExpired, boolean hasVoted) {
        // Checked in order, so an active poll always shows VOTE_NOW even if the user has already
        // voted. Results are shown only once the poll is inactive and has either expired or been
        // voted on.
        if (pollActive) {
            return resources.getString(R.string.VOTE_NOW);
        } else if (hasExpired || hasVoted) {
            return resources.getString(R.string.SHOW_RESULTS);
        } else {
            return resources.getString(R.string.SHOW_POLL);
        }
    }

    public String getComposeCommentTitle(String messageType, String threadTitle, UserResponse authorResponse) {
        // The three listed types show the thread title unchanged. Any other type shows the
        // author's full name, or a fallback title when authorResponse is null.
        switch (messageType) {
            case "news":
            case "poll":
            case "event":
                return threadTitle;
            default:
                return authorResponse != null ? context.getString(R.string.UPDATE_OWNER, authorResponse.getFullName())
                        : context.getString(R.string.MESSAGE_COMMENT_EDIT_TITLE);
        }
    }

    public String getCommentDeletedBody(boolean isReply) {
        if (isReply) {
            return context.getString(R.string.REPLY_NOT_AVAILABLE);
        }

        return context.getString(R.string.COMMENT_NOT_AVAILABLE);
    }

    public String getFileDownloadStartedMessage() {
        return context.getString(R.string.DOWNLOAD_STARTED);
    }

    /**
     * Only NEWS gets its own resource. Every other type, POLL and EVENT included, gets the update
     * resource.
     */
    private int getMessagePinnedStringId(MessageModel.Type messageType, int stringIdForNews, int stringIdForUpdate) {
        switch (messageType) {
            case NEWS:
                return stringIdForNews;
            default:
                return stringIdForUpdate;
        }
    }

    public String getTaskUserYouLabel(String user){
        return context.getString(R.string.YOU_BRACES, user);
    }

    public String getTaskRecipientGroupLabel(String group){
        return context.getString(R.string.TASKS_RECIPIENT_GROUP_SHORT, group);
    }

    public String getTaskCompletedByMultipleLabel(int complete, int total, boolean isMultipleGroups){
        return isMultipleGroups ? context.getString(R.string.TASKS_COMPLETED_BY_MULTIPLE_GROUPS, complete, total)
                : context.getString(R.string.TASKS_COMPLETED_BY_MULTIPLE, complete, total);
    }

    /**
     * A call with only an id binds to this overload rather than to the varargs version below.
     */
    public String getStringById(int resourceId) {
        return resources.getString(resourceId);
    }

    public String getStringById(int resourceId, Object... args) {
        // The varargs array is passed straight to getString as the template's format arguments.
        return resources.getString(resourceId, args);
    }

    public String getSharedCompletedByLabel(boolean completedByYou, String completedBy) {
        if (completedByYou) {
            // The word from YOU is lowercased in the default locale so that it reads naturally
            // mid-sentence.
            return context.getString(R.string.TASKS_COMPLETED_BY, context.getString(R.string.YOU).toLowerCase(Locale.getDefault()));
        } else if (completedBy != null && !completedBy.isEmpty()) {
            return context.getString(R.string.TASKS_COMPLETED_BY, completedBy);
        }
        // null means no label: the task was not completed by you and no completer name was given.
        return null;
    }

    public String getSplitTaskCompletedByLabel(int assigneesCount, int completedCount) {
        // Inserted as a plain ratio, not a plural resource: 5 assignees with 2 done gives "2/5".
        return context.getString(R.string.TASKS_COMPLETED_BY, completedCount + "/" + assigneesCount);
    }

    public String getSplitTaskAssigneeLabel(String group) {
        // A null or empty group gives null rather than a template with a blank slot, and
        // getSharedTaskAssigneeLabel does the same for users.
        if (group != null && !group.isEmpty()) {
            return context.getString(R.string.TASKS_RECIPIENT_GROUP, group);
        }
        return null;
    }

    public String getSharedTaskAssigneeLabel(String user) {
        if (user != null && !user.isEmpty()) {
            return context.getString(R.string.TASKS_RECIPIENT, user);
        }
        return null;
    }

    public String getIndividualTaskAssigneeLabel(boolean assignedToYou, String user) {
        // Assignment to you takes priority over the user argument. When neither applies, the
        // result is null.
        if (assignedToYou) {
            return context.getString(R.string.TASKS_RECIPIENT, context.getString(R.string.YOU).toLowerCase(Locale.getDefault()));
        } else if (user != null && !user.isEmpty()) {
            return context.getString(R.string.TASKS_RECIPIENT, user);
        }
        return null;
    }

    public String getCreatedByLabel(String firstName) {
        return context.getString(R.string.EVENT_CREATED_BY, firstName);
    }

    public String getCreatedByMeLabel() {
        return context.getString(R.string.TASKS_CREATED_ME);
    }

    public String getTaskCompletedByNobodyLabel() {
        return context.getString(R.string.TASKS_COMPLETED_BY_NOBODY);
    }

    public String getTaskCompletedByEverybodyLabel() {
        return context.getString(R.string.TASKS_COMPLETED_BY_EVERYBODY);
    }

    public String getMessageReportedString(){
        return context.getString(R.string.REPORT_INAPPROPRIATE_MESSAGE_SUCCESS);
    }

    public String getUserReportedString(){
        return context.getString(R.string.REPORT_USER_SUCCESS);
    }

    public String getMessageBlockedString(){
        return context.getString(R.string.BLOCK_MESSAGE_SUCCESS);
    }

    public String getUserBlockedString(){
        return context.getString(R.string.BLOCK_USER_SUCCESS);
    }

    public String getAllPeopleTitle() {
        return context.getString(R.string.ALL_PEOPLE);
    }

    public String getAllPeopleDescription() {
        return context.getString(R.string.ALL_PEOPLE_SUBTITLE);
    }

    public String getDuplicateMessageDescription() {
        return context.getString(R.string.NEWS_DUPLICATE_FORMAT);
    }
}
