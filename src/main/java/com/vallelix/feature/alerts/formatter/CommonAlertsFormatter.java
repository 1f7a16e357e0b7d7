/*
 * Builds the localized, partly bold text shown for an alert. getAlertText is the entry point and
 * returns null if building throws. getString picks a string resource for the alert type, mostly
 * from AlertsStringProvider, and passes it to one of several span builders. Each builder returns
 * null when the resource id is 0. The builders share the formatter field and the helpers
 * getStyledOriginators for originator names, getCitedContent for the quoted message text and
 * getGroup for the group name.
 */
package com.vallelix.feature.alerts.formatter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;

import com.vallelix.module.data.model.api.response.AlertResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.util.Logger;
import com.vallelix.util.SpannableStringFormatter;

import java.util.List;
import java.util.regex.Pattern;

import nl.vallelix.ritualsconnect.R;

public class CommonAlertsFormatter {

    /**
     * Used as the tag for both the warning reported by getAlertText and the Log.e call when there
     * are no originators.
     */
    private final static String TAG = "CommonAlertsFormatter";

    /**
     * Matches runs of spaces, tabs and newlines so cited text can be collapsed to single spaces,
     * e.g. "Hi\n\n  there" becomes "Hi there".
     */
    private final Pattern whitespacePattern = Pattern.compile("[ \t\n]+");

    /**
     * Picks which arguments getFormattedSpan passes after the template. ONE passes the
     * originators. The TWO_ variants add the message author, the app name or the cited text.
     * AUTHOR_TITLE and ORIGINATOR_TITLE pass one bold name and the cited text.
     */
    enum Placeholders {
        ONE,
        TWO_AUTHOR,
        TWO_APP,
        TWO_CITATION,
        AUTHOR_TITLE,
        ORIGINATOR_TITLE
    }

    /**
     * Picks which arguments getOriginatorGroupSpan passes: the first originator, the group name,
     * or both in that order.
     */
    enum GroupPlaceholders {
        ORIGINATOR,
        GROUP,
        ORIGINATOR_GROUP
    }

    /**
     * Which message field getCitedContent quotes, as decided by getCitedContentType.
     */
    enum CitedContent {
        NONE,
        TITLE,
        BODY
    }

    /**
     * Shared by every span builder, and also handed to getStyledOriginators as an argument.
     */
    private final SpannableStringFormatter formatter;

    public CommonAlertsFormatter() {
        this.formatter = new SpannableStringFormatter();
    }

    /**
     * A thrown exception, such as a null embedded object, author or app, is reported as a warning
     * and turned into a null result. Null is also returned for alert types without a case, for an
     * empty APP body and for resource ids of 0.
     */
    public SpannableString getAlertText(Context context, AlertResponse alert) {
        SpannableString alertString = null;
        AlertsStringProvider alertsStringProvider = new AlertsStringProvider();

        try {
            alertString = getString(context, alertsStringProvider, alert);
        } catch (Exception e) {
            Logger.reportWarning(TAG, "Error creating alert text", e);
        }

        return alertString;
    }

    private SpannableString getString(Context context, AlertsStringProvider alertsStringProvider, AlertResponse alert) {
        // getEmbedded() is dereferenced without a check, so a null here throws and is caught by
        // getAlertText.
        final MessageResponse message = alert.getEmbedded().getMessage();
        String messageType = message != null ? message.getMessageType() : null;
        // This is the count reported by the alert, which may exceed the size of the embedded
        // originators list. getStyledOriginators caps it at the list size.
        int originators = alert.getNumOriginators();

        SpannableString spannable = null;

        // Alert types with no case leave spannable null.
        switch (alert.getAlertType()) {
            case NEW_COMMENT:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getNewCommentId(messageType, originators), Placeholders.ONE);
                break;
            case ALSO_COMMENTED:
                // app_update is checked before the author test, so app updates always name the
                // app, not the author.
                if ("app_update".equals(messageType)) {
                    spannable = getFormattedSpan(context, alert, alertsStringProvider.getAlsoCommentedId(messageType, originators), Placeholders.TWO_APP);
                } else if (isOriginatorAlsoAuthor(originators, alert)) {
                    spannable = getFormattedSpan(context, alert, alertsStringProvider.getAuthorCommentedId(messageType), Placeholders.ONE);
                } else {
                    spannable = getFormattedSpan(context, alert, alertsStringProvider.getAlsoCommentedId(messageType, originators), Placeholders.TWO_AUTHOR);
                }
                break;
            case LIKE:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getLikedId(messageType, originators), Placeholders.ONE);
                break;
            case MENTION:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getMentionId(messageType), Placeholders.TWO_CITATION);
                break;
            case ADDED_TO_GROUPS:
                String addedToGroupType = getGroupType(alert);
                spannable = getOriginatorGroupSpan(context,
                        alert,
                        alertsStringProvider.getAddedToGroupId(addedToGroupType),
                        alertsStringProvider.getAddedToGroupMoreId(addedToGroupType),
                        GroupPlaceholders.ORIGINATOR_GROUP);
                break;
            case REMOVED_FROM_GROUPS:
                spannable = getOriginatorGroupSpan(context,
                        alert,
                        alertsStringProvider.getRemovedFromGroupId(getGroupType(alert)),
                        GroupPlaceholders.ORIGINATOR_GROUP);
                break;
            case MESSAGE_ACTIVITY_COMMENT:
                // With more than two originators a fixed "others" string is used. Otherwise 0 is
                // passed so getWithOriginatorsSpan falls back to the plural resource. For example,
                // 3 originators use the others id, while 2 originators use the plural with
                // quantity 2.
                spannable = getWithOriginatorsSpan(context,
                        alert,
                        originators > 2 ? alertsStringProvider.getActivityCommentOthersId(messageType) : 0,
                        alertsStringProvider.getActivityCommentId(messageType),
                        originators);
                break;
            case EVENT_INVITATION:
            case EVENT_CANCELED:
            case EVENT_DETAILS_CHANGED:
            case EVENT_DATE_TIME_CHANGED:
            case EVENT_LOCATION_CHANGED:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getEventId(alert.getAlertType()), Placeholders.TWO_CITATION);
                break;
            case GROUP_INVITATION:
            case GROUP_INVITATION_ACCEPTATION:
            case GROUP_INVITATION_DECLINATION:
            case GROUP_MEMBERSHIP_REQUEST:
            case GROUP_MEMBERSHIP_APPROVAL:
            case GROUP_MEMBERSHIP_DENIAL:
                spannable = getOriginatorGroupSpan(context,
                        alert,
                        alertsStringProvider.getGroupId(alert.getAlertType()),
                        getGroupPlaceholders(alert.getAlertType()));
                break;
            case NEW_UPDATE_TO_USER:
                spannable = getOriginatorGroupSpan(context,
                        alert,
                        alertsStringProvider.getNewUpdateToUserId(),
                        GroupPlaceholders.ORIGINATOR);
                break;
            case APP:
                // The body is shown as is, with no bolding; a null or empty body leaves the result
                // null.
                if (alert.getBody() != null && !alert.getBody().isEmpty()) {
                    // use body for app alert types
                    spannable = new SpannableString(alert.getBody());
                }
                break;
            case VIDEO_PROCESSING_COMPLETE:
                spannable = getSimpleSpan(context, alertsStringProvider.getVideoProcessedId());
                break;
            case ALERT_MESSAGE_UNPINNED:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getUnpinnedAlertId(), Placeholders.ONE);
                break;
            case ALERT_MESSAGE_PIN_CHANGED:
                spannable = getFormattedSpan(context, alert, alertsStringProvider.getPinChangedAlertId(), Placeholders.ONE);
                break;
            case ALERT_POLL_CREATED:
                // These two poll types use resource ids directly rather than going through
                // AlertsStringProvider.
                spannable = getFormattedSpan(context, alert, R.string.NOTIFICATION_ALERT_POLL_CREATED, Placeholders.AUTHOR_TITLE);
                break;
            case ALERT_POLL_ENDED:
                spannable = getFormattedSpan(context, alert, R.string.NOTIFICATION_ALERT_POLL_ENDED, Placeholders.ORIGINATOR_TITLE);
                break;
        }

        return spannable;
    }

    /**
     * The originators span and the cited text are built before the switch, even for cases that do
     * not use them. An empty originators list therefore still yields a null originators span here.
     */
    private SpannableString getFormattedSpan(Context context, AlertResponse alert, final int resId, Placeholders placeholdersType) {

        if (resId == 0) return null;

        final String text = context.getString(resId);
        final SpannableString originatorsSpan = getStyledOriginators(context, alert, formatter);
        final MessageResponse message = alert.getEmbedded().getMessage();

        final String citedContent = getCitedContent(message);
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        switch (placeholdersType) {
            case ONE:
                builder.append(formatter.formatSpannableString(text, originatorsSpan));
                appendCitedContent(builder, citedContent);
                break;
            case TWO_AUTHOR:
                // Needs a non-null message with an author; otherwise the NullPointerException
                // surfaces in getAlertText.
                final SpannableString messageAuthor = getBoldSpannable(message.getEmbedded().getAuthor().getFullName());
                builder.append(formatter.formatSpannableString(text, originatorsSpan, messageAuthor));
                appendCitedContent(builder, citedContent);
                break;
            // No quoted content is appended for app updates; only the bold app name is filled in.
            case TWO_APP:
                final SpannableString application = getBoldSpannable(message.getEmbedded().getApp().getLocalName());
                builder.append(formatter.formatSpannableString(text, originatorsSpan, application));
                break;
            // Here the cited text fills a template argument instead of being appended in quotes.
            case TWO_CITATION:
                builder.append(formatter.formatSpannableString(text, originatorsSpan, citedContent));
                break;
            case AUTHOR_TITLE:
                final SpannableString messageAuthorTitle = getBoldSpannable(message.getEmbedded().getAuthor().getFullName());
                builder.append(formatter.formatSpannableString(text, messageAuthorTitle, citedContent));
                break;
            case ORIGINATOR_TITLE:
                // Uses only the first originator, not the joined summary. An empty list throws
                // IndexOutOfBoundsException, which is caught by getAlertText.
                final SpannableString messageOriginatorTitle = getBoldSpannable(alert.getEmbedded().getOriginators().get(0).getFullName());
                builder.append(formatter.formatSpannableString(text, messageOriginatorTitle, citedContent));
                break;
        }

        return SpannableString.valueOf(builder);
    }

    /**
     * The fixed string wins when stringId is non-zero. Otherwise the plural resource is resolved
     * with originatorsCount as the quantity. Either way, the styled originators are the only
     * argument.
     */
    private SpannableString getWithOriginatorsSpan(Context context,
                                                   AlertResponse alert,
                                                   final int stringId,
                                                   final int pluralsId,
                                                   int originatorsCount) {

        if (stringId == 0 && pluralsId == 0) return null;

        String baseString = stringId != 0 ?
                context.getString(stringId) : context.getResources().getQuantityString(pluralsId, originatorsCount);
        SpannableString originatorSpan = getStyledOriginators(context, alert, formatter);

        return formatter.formatSpannableString(baseString, originatorSpan);
    }

    /**
     * Delegates with moreStringId 0, so no coalesced "more" suffix is ever added.
     */
    private SpannableString getOriginatorGroupSpan(Context context,
                                                   AlertResponse alert,
                                                   final int stringId,
                                                   GroupPlaceholders placeholders) {

        return getOriginatorGroupSpan(context, alert, stringId, 0, placeholders);
    }

    private SpannableString getOriginatorGroupSpan(Context context,
                                                   AlertResponse alert,
                                                   final int stringId,
                                                   final int moreStringId,
                                                   GroupPlaceholders placeholders) {

        if (stringId == 0) return null;

        final String text = context.getString(stringId);
        final List<UserResponse> originators = alert.getEmbedded().getOriginators();
        GroupResponse group = getGroup(alert);
        // With no group, an empty plain string fills the group argument, so the template still
        // receives the expected number of arguments.
        CharSequence groupSpan = group != null ? getBoldSpannable(group.getName()) : "";

        final SpannableStringBuilder builder = new SpannableStringBuilder();

        switch (placeholders) {
            case ORIGINATOR_GROUP:
                // Only the first originator is named in group texts; an empty originators list
                // throws.
                final SpannableString originatorGroup = getBoldSpannable(originators.get(0).getFullName());
                builder.append(formatter.formatSpannableString(text, originatorGroup, groupSpan));
                break;
            case ORIGINATOR:
                final SpannableString originator = getBoldSpannable(originators.get(0).getFullName());
                builder.append(formatter.formatSpannableString(text, originator));
                break;
            case GROUP:
                builder.append(formatter.formatSpannableString(text, groupSpan));
                break;
        }

        // The suffix counts coalesced alerts beyond the first. For example, numCoalesced 4 formats
        // the more string with 3 and appends it after a space, before the final dot.
        if (alert.getNumCoalesced() > 1 && moreStringId != 0) {
            String moreString = String.format(context.getString(moreStringId), alert.getNumCoalesced() - 1);
            builder.append(" ").append(moreString);
        }

        // the text always ends with a dot
        builder.append(".");

        return SpannableString.valueOf(builder);
    }

    /**
     * Prefers the single embedded group and falls back to the first entry of the groups list.
     * Returns null if neither is present.
     */
    private GroupResponse getGroup(AlertResponse alert) {
        final AlertResponse.Embedded embedded = alert.getEmbedded();
        if (embedded.getGroup() != null) {
            return embedded.getGroup();
        } else if (embedded.getGroups() != null && !embedded.getGroups().isEmpty()) {
            return embedded.getGroups().get(0);
        }
        return null;
    }

    /**
     * The empty string stands in for a missing group when asking the provider for a group-specific
     * id.
     */
    private String getGroupType(AlertResponse alert) {
        GroupResponse group = getGroup(alert);
        return group != null ? group.getGroupType() : "";
    }

    /**
     * maxSize is the smaller of the reported count and the list size. 0 logs an error and returns
     * null, 1 returns one bold name, and 2 joins two bold names with the join string. Higher
     * values show two names plus a number. For example, a count of 5 with 3 listed users gives
     * maxSize 3, so the remainder shown is 3 - 2 = 1.
     */
    private SpannableString getStyledOriginators(Context context, AlertResponse alert, SpannableStringFormatter formatter) {
        int originatorsCount = alert.getNumOriginators();
        List<UserResponse> originators = alert.getEmbedded().getOriginators();
        int maxSize = Math.min(originatorsCount, originators.size());

        // The localized join word is placed between names, or before the remaining count.
        SpannableString textSpan = new SpannableString(context.getString(R.string.NOTIFICATION_ALERT_JOIN_STRING));
        SpannableString formatted = null;

        switch (maxSize) {
            case 0:
                Log.e(TAG, "Originators empty");
                break;
            case 1:
                formatted = getBoldSpannable(originators.get(0).getFullName());
                break;
            case 2:
                formatted = formatter.formatSpannableString("%1$s %2$s %3$s",
                        getBoldSpannable(originators.get(0).getFullName()),
                        textSpan,
                        getBoldSpannable(originators.get(1).getFullName())
                );
                break;
            default:
                // The remainder is plain text, not bold, and is computed from maxSize, not the
                // reported count.
                formatted = formatter.formatSpannableString("%1$s, %2$s %3$s %4$s",
                        getBoldSpannable(originators.get(0).getFullName()),
                        getBoldSpannable(originators.get(1).getFullName()),
                        textSpan,
                        String.valueOf(maxSize - 2));
        }

        return formatted;
    }

    /**
     * Used for alerts with no placeholders; returns null for resource id 0.
     */
    private SpannableString getSimpleSpan(Context context, final int stringId) {
        if (stringId == 0) return null;

        final String text = context.getString(stringId);

        return new SpannableString(text);
    }

    /**
     * Returns true only for exactly one originator, a non-empty list and a present message whose
     * author has the same eid. The author's embedded object is not null-checked, and a null
     * originator eid would throw.
     */
    private boolean isOriginatorAlsoAuthor(int originators, AlertResponse alert) {
        if (originators != 1 || alert.getEmbedded().getOriginators().isEmpty() || alert.getEmbedded().getMessage() == null) {
            return false;
        }

        final UserResponse originator = alert.getEmbedded().getOriginators().get(0);
        final UserResponse author = alert.getEmbedded().getMessage().getEmbedded().getAuthor();

        return originator.getEid().equals(author.getEid());
    }

    /**
     * Null text gives an empty span rather than throwing. The bold span covers the whole text;
     * INCLUSIVE_EXCLUSIVE extends it to text inserted at the start but not at the end.
     */
    private SpannableString getBoldSpannable(String text) {
        if (text == null) return new SpannableString("");

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns "" for a null message or a NONE type. A title is used only when non-empty, while a
     * body is accepted even when empty and filtered below.
     */
    private String getCitedContent(MessageResponse message) {
        if (message == null) return "";

        String citedText = "";
        CitedContent citedContentType = getCitedContentType(message.getMessageType());

        if (citedContentType.equals(CitedContent.TITLE) && message.getTitle() != null && !message.getTitle().isEmpty()) {
            citedText = message.getTitle();
        } else if (citedContentType.equals(CitedContent.BODY) && message.getBody() != null) {
            citedText = message.getBody();
        }

        if (citedText != null && !citedText.isEmpty()) {
            // Collapses whitespace runs and then trims, e.g. "  a\t\tb \n" becomes " a b " and
            // then "a b".
            citedText = whitespacePattern.matcher(citedText).replaceAll(" ").trim();
        }

        return citedText;
    }

    /**
     * Wraps non-empty text as : "text" after the formatted sentence; null or empty adds nothing.
     */
    private void appendCitedContent(SpannableStringBuilder sb, String citedContent) {
        if (citedContent != null && !citedContent.isEmpty()) {
            sb.append(": \"");
            sb.append(citedContent);
            sb.append("\"");
        }
    }

    /**
     * Tells which field of a message is shown as the cited content in the alert.
     *
     * @param messageType the type of the message.
     * @return The {@link CitedContent} of message.
     */
    private CitedContent getCitedContentType(String messageType) {
        if (messageType == null) return CitedContent.NONE;

        // Updates and comments quote their body; events, news and polls quote their title. Files,
        // app updates and any unknown type quote nothing.
        switch (messageType) {
            case "update":
                return CitedContent.BODY;

            case "event":
            case "news":
            case "poll":
                return CitedContent.TITLE;

            case "file":
            case "app_update":
                return CitedContent.NONE;

            case "comment":
                return CitedContent.BODY;

            default:
                return CitedContent.NONE;

        }
    }

    /**
     * Membership approval and denial show only the group name; the other four group types name the
     * originator and the group. The default branch is not reached from getString, which calls this
     * method only for these six types.
     */
    private GroupPlaceholders getGroupPlaceholders(AlertResponse.AlertType alertType) {
        switch (alertType) {
            case GROUP_INVITATION:
                return GroupPlaceholders.ORIGINATOR_GROUP;
            case GROUP_INVITATION_ACCEPTATION:
                return GroupPlaceholders.ORIGINATOR_GROUP;
            case GROUP_INVITATION_DECLINATION:
                return GroupPlaceholders.ORIGINATOR_GROUP;
            case GROUP_MEMBERSHIP_REQUEST:
                return GroupPlaceholders.ORIGINATOR_GROUP;
            case GROUP_MEMBERSHIP_APPROVAL:
                return GroupPlaceholders.GROUP;
            case GROUP_MEMBERSHIP_DENIAL:
                return GroupPlaceholders.GROUP;
            default:
                return GroupPlaceholders.ORIGINATOR_GROUP;
        }
    }

}
