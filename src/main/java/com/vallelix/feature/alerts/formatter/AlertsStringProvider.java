/*
 * Maps alert kinds, message-type strings, group-type strings and originator counts to Android
 * resource ids for notification text. Every method is a stateless lookup built from switch
 * statements, so no call order is required and nothing is shared between calls. The enum-based
 * methods and the message-type methods return 0 when nothing matches, and 0 is never a valid
 * Android resource id. The three group methods instead fall back to a generic group string for
 * unknown non-null types. Most ids are R.string entries; getActivityCommentId alone returns an
 * R.plurals id.
 */
package com.vallelix.feature.alerts.formatter;

import com.vallelix.module.data.model.api.response.AlertResponse;

import nl.vallelix.ritualsconnect.R;
import javax.inject.Inject;

/**
 * Has no fields, so one instance can be shared freely and its answers depend only on the arguments
 * passed in.
 */
public class AlertsStringProvider {
    /**
     * The no-argument constructor carries the javax.inject annotation, so a dependency injector
     * can create the class without any dependencies.
     */
    @Inject
    public AlertsStringProvider() {
    }

    /**
     * Returns a fixed id that needs no input, usable as a fallback text when no specific mapping
     * applies.
     */
    public int getUnknownAlertId() {
        return R.string.NOTIFICATION_ALERT_UNKNOWN;
    }

    /**
     * Switching on an enum throws NullPointerException for a null alertType, because there is no
     * null guard here. Only the six group-related constants are mapped. Any other constant, for
     * example EVENT_INVITATION, reaches the default and yields 0.
     */
    public int getGroupId(AlertResponse.AlertType alertType) {
        switch (alertType) {
            case GROUP_INVITATION:
                return R.string.NOTIFICATION_ALERT_GROUP_INVITATION;
            case GROUP_INVITATION_ACCEPTATION:
                return R.string.NOTIFICATION_ALERT_GROUP_INVITATION_ACCEPTION;
            case GROUP_INVITATION_DECLINATION:
                return R.string.NOTIFICATION_ALERT_GROUP_INVITATION_DECLINATION;
            case GROUP_MEMBERSHIP_REQUEST:
                return R.string.NOTIFICATION_ALERT_GROUP_MEMBERSHIP_REQUEST;
            case GROUP_MEMBERSHIP_APPROVAL:
                return R.string.NOTIFICATION_ALERT_GROUP_MEMBERSHIP_APPROVAL;
            case GROUP_MEMBERSHIP_DENIAL:
                return R.string.NOTIFICATION_ALERT_GROUP_MEMBERSHIP_DENIAL;
            // The 0 here covers every AlertType outside the group family, so a caller can tell a
            // non-group alert apart from a mapped one.
            default:
                return 0;
        }
    }

    public int getVideoProcessedId() {
        return R.string.NOTIFICATION_ALERT_VIDEO_PROCESSED;
    }

    /**
     * Works the same way as getGroupId, but for the five event-related AlertType constants. A null
     * argument throws, and a group constant such as GROUP_INVITATION falls through to 0.
     */
    public int getEventId(AlertResponse.AlertType alertType) {
        switch (alertType) {
            case EVENT_INVITATION:
                return R.string.NOTIFICATION_ALERT_EVENT_INVITE;
            case EVENT_CANCELED:
                return R.string.NOTIFICATION_ALERT_EVENT_CANCEL;
            case EVENT_DETAILS_CHANGED:
                return R.string.NOTIFICATION_ALERT_EVENT_CHANGED_DETAILS;
            case EVENT_DATE_TIME_CHANGED:
                return R.string.NOTIFICATION_ALERT_EVENT_CHANGED_DATETIME;
            case EVENT_LOCATION_CHANGED:
                return R.string.NOTIFICATION_ALERT_EVENT_CHANGED_LOCATION;
            default:
                return 0;
        }
    }

    /**
     * Uses two levels of switch: messageType picks the content family and originatorsCount picks
     * the wording. A count of 1 gives the SINGLE string and exactly 2 gives MULTIPLE. Every other
     * count, including 0 and negatives, gives MULTIPLE_EXTRA. For example ("poll", 3) and ("poll",
     * 0) both return MULTIPLE_EXTRA_ALSO_COMMENTED_POLL.
     */
    public int getAlsoCommentedId(String messageType, int originatorsCount) {
        // The guard is needed because a switch on a null String throws NullPointerException
        // instead of reaching default.
        if (messageType == null) {
            return 0;
        }

        // A string switch compares with equals, so matching is case-sensitive: "Update" or
        // "UPDATE" returns 0.
        switch (messageType) {
            // "app_update" shares the update strings here. getAuthorCommentedId,
            // getReplyInUpdateId, getNewCommentId and getLikedId do not list it, so they return 0
            // for it.
            case "update":
            case "app_update":
                // Every branch of each inner switch returns, so control never falls through into
                // the next outer case label.
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_UPDATE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_UPDATE;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_UPDATE;
                }

            case "poll":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_POLL;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_POLL;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_POLL;
                }

            case "task":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_TASK;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_TASK;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_TASK;
                }

            case "news":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_NEWS;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_NEWS;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_NEWS;
                }

            case "file":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_FILE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_FILE;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_FILE;
                }

            case "event":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_ALSO_COMMENTED_EVENT;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_ALSO_COMMENTED_EVENT;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_ALSO_COMMENTED_EVENT;
                }

            // Any message type other than the six listed, "comment" included, produces 0.
            default:
                return 0;
        }
    }

    /**
     * Takes no count, because only one author is implied, and maps the same six types as
     * getAlsoCommentedId except "app_update". A null or unlisted type returns 0.
     */
    public int getAuthorCommentedId(String messageType) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "update":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_UPDATE;
            case "news":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_NEWS;
            case "task":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_TASK;
            case "poll":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_POLL;
            case "file":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_FILE;
            case "event":
                return R.string.NOTIFICATION_ALERT_OWNER_ALSO_COMMENTED_EVENT;
            default:
                return 0;
        }
    }

    public int getNewUpdateToUserId() {
        return R.string.NOTIFICATION_ALERT_NEW_UPDATE_TO_USER;
    }

    /**
     * Returns a plurals resource rather than a plain string. Android resolves a plurals resource
     * with a quantity (Resources.getQuantityString), so the count is applied at resolution time
     * and not chosen here. "file" is not mapped and returns 0.
     */
    public int getActivityCommentId(String messageType) {
        if (messageType == null) {
            return 0;
        }

        // The keys here are update, app_update, news, task and poll, plus event. This is the same
        // set getActivityCommentOthersId uses, so the two stay in step when a type is added.
        switch (messageType) {
            case "update":
            case "app_update":
                return R.plurals.ALERT_ACTIVITY_COMMENT_UPDATE;
            case "news":
                return R.plurals.ALERT_ACTIVITY_COMMENT_NEWS;
            case "task":
                return R.plurals.ALERT_ACTIVITY_COMMENT_TASK;
            case "poll":
                return R.plurals.ALERT_ACTIVITY_COMMENT_POLL;
            case "event":
                return R.plurals.ALERT_ACTIVITY_COMMENT_EVENT;
            default:
                return 0;

        }
    }

    /**
     * Plain-string counterpart of getActivityCommentId, with matching keys and the same 0 result
     * for null, "file" or any other type.
     */
    public int getActivityCommentOthersId(String messageType) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "update":
            case "app_update":
                return R.string.ALERT_ACTIVITY_MULTIPLE_COMMENT_UPDATE;
            case "news":
                return R.string.ALERT_ACTIVITY_MULTIPLE_COMMENT_NEWS;
            case "task":
                return R.string.ALERT_ACTIVITY_MULTIPLE_COMMENT_TASK;
            case "poll":
                return R.string.ALERT_ACTIVITY_MULTIPLE_COMMENT_POLL;
            case "event":
                return R.string.ALERT_ACTIVITY_MULTIPLE_COMMENT_EVENT;
            default:
                return 0;
        }
    }

    /**
     * Fixed id with no inputs. It is paired with getUnpinnedAlertId, which is the only other
     * pin-related mapping in the class.
     */
    public int getPinChangedAlertId() {
        return R.string.NOTIFICATION_ALERT_MESSAGE_PIN_CHANGED;
    }

    public int getUnpinnedAlertId() {
        return R.string.NOTIFICATION_ALERT_MESSAGE_UNPINNED;
    }

    /**
     * Picks the thread-reply wording from the number of originators alone. Tracing the code: 0
     * gives 0, 1 gives WITH_COMMENT, 2 gives MULTIPLE_AUTHOR_WITH_COMMENT, and 5 or any negative
     * value gives MULTIPLE_WITH_COMMENT.
     */
    public int getReplyInThreadId(int originatorsCount) {
        // Zero is the only count turned away explicitly. Without this line, 0 would reach the
        // default and return the MULTIPLE string.
        if (originatorsCount == 0) return 0;

        switch (originatorsCount) {
            case 1:
                return R.string.NOTIFICATION_ALERT_NEW_REPLY_THREAD_WITH_COMMENT;
            case 2:
                return R.string.NOTIFICATION_ALERT_NEW_REPLY_THREAD_MULTIPLE_AUTHOR_WITH_COMMENT;
            default:
                return R.string.NOTIFICATION_ALERT_NEW_REPLY_THREAD_MULTIPLE_WITH_COMMENT;
        }
    }

    /**
     * Same count rule as the other count-based methods: 1 gives the WITH_TITLE string, 2 gives
     * MULTIPLE_AUTHOR, and anything else gives MULTIPLE. Only the six listed types are mapped, so
     * "app_update" and "comment" return 0. For example ("task", 0) returns
     * NEW_REPLY_MULTIPLE_WITH_TITLE_TASK.
     */
    public int getReplyInUpdateId(String messageType, int originatorsCount) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "update":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_UPDATE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_UPDATE;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_UPDATE;
                }

            case "poll":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_POLL;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_POLL;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_POLL;
                }

            case "task":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_TASK;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_TASK;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_TASK;
                }

            case "news":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_NEWS;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_NEWS;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_NEWS;
                }

            case "file":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_FILE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_FILE;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_FILE;
                }

            case "event":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_WITH_TITLE_EVENT;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_AUTHOR_WITH_TITLE_EVENT;
                    default:
                        return R.string.NOTIFICATION_ALERT_NEW_REPLY_MULTIPLE_WITH_TITLE_EVENT;
                }

            default:
                return 0;
        }
    }

    /**
     * Follows the shape of getAlsoCommentedId with NEW_COMMENTED strings. It covers update, poll,
     * task, news, file and event, and returns 0 for null or anything else. For example ("event",
     * 2) gives MULTIPLE_NEW_COMMENTED_EVENT.
     */
    public int getNewCommentId(String messageType, int originatorsCount) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "update":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_UPDATE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_UPDATE;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_UPDATE;
                }

            case "poll":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_POLL;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_POLL;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_POLL;
                }

            case "task":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_TASK;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_TASK;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_TASK;
                }

            case "news":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_NEWS;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_NEWS;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_NEWS;
                }

            case "file":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_FILE;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_FILE;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_FILE;
                }

            case "event":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_ALERT_SINGLE_NEW_COMMENTED_EVENT;
                    case 2:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_NEW_COMMENTED_EVENT;
                    default:
                        return R.string.NOTIFICATION_ALERT_MULTIPLE_EXTRA_NEW_COMMENTED_EVENT;
                }

            default:
                return 0;
        }
    }

    /**
     * Only three types are mapped, and "comment" is one of them. Mentions on poll, task, file or
     * event content return 0.
     */
    public int getMentionId(String messageType) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "update":
                return R.string.NOTIFICATION_ALERT_MENTION_UPDATE;

            case "news":
                return R.string.NOTIFICATION_ALERT_MENTION_NEWS;

            case "comment":
                return R.string.NOTIFICATION_ALERT_MENTION_COMMENT;

            default:
                return 0;
        }
    }

    /**
     * Uses the familiar 1, 2 and other split over a different set of types: "comment" is mapped
     * and "task" is not. For example ("comment", 2) returns
     * NOTIFICATION_LIKE_ALERT_MULTIPLE_COMMENT, while ("task", 1) returns 0.
     */
    public int getLikedId(String messageType, int originatorsCount) {
        if (messageType == null) {
            return 0;
        }

        switch (messageType) {
            case "poll":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_POLL;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_POLL;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_POLL;
                }

            case "news":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_NEWS;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_NEWS;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_NEWS;
                }

            case "file":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_FILE;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_FILE;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_FILE;
                }

            case "update":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_UPDATE;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_UPDATE;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_UPDATE;
                }

            case "event":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_EVENT;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EVENT;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_EVENT;
                }

            case "comment":
                switch (originatorsCount) {
                    case 1:
                        return R.string.NOTIFICATION_LIKE_ALERT_SINGLE_COMMENT;
                    case 2:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_COMMENT;
                    default:
                        return R.string.NOTIFICATION_LIKE_ALERT_MULTIPLE_EXTRA_COMMENT;
                }

            default:
                return 0;
        }
    }

    /**
     * Null returns 0, but an unknown non-null type still gets the generic
     * NOTIFICATION_GROUP_ADD_group string, so only a missing type produces no text. Twelve types
     * are mapped. "secret" and "restricted" have specific strings only in this method.
     */
    public int getAddedToGroupId(String groupType) {
        if (groupType == null) {
            return 0;
        }

        switch (groupType) {
            case "public":
                return R.string.NOTIFICATION_GROUP_ADD_public;
            case "local_department":
                return R.string.NOTIFICATION_GROUP_ADD_local_department;
            case "region":
                return R.string.NOTIFICATION_GROUP_ADD_region;
            case "secret":
                return R.string.NOTIFICATION_GROUP_ADD_secret;
            case "private":
                return R.string.NOTIFICATION_GROUP_ADD_private;
            case "team":
                return R.string.NOTIFICATION_GROUP_ADD_team;
            case "location":
                return R.string.NOTIFICATION_GROUP_ADD_location;
            case "restricted":
                return R.string.NOTIFICATION_GROUP_ADD_restricted;
            case "store":
                return R.string.NOTIFICATION_GROUP_ADD_store;
            case "division":
                return R.string.NOTIFICATION_GROUP_ADD_division;
            case "business_unit":
                return R.string.NOTIFICATION_GROUP_ADD_business_unit;
            case "department":
                return R.string.NOTIFICATION_GROUP_ADD_department;
            // The fallback keeps newly introduced group types showing readable text without a code
            // change.
            default:
                return R.string.NOTIFICATION_GROUP_ADD_group;
        }
    }

    /**
     * Maps ten group types. "secret" and "restricted" are not listed, so they reach the default
     * and get NOTIFICATION_GROUP_MORE_group rather than a type-specific string. Null still returns
     * 0.
     */
    public int getAddedToGroupMoreId(String groupType) {
        if (groupType == null) {
            return 0;
        }

        switch (groupType) {
            case "public":
                return R.string.NOTIFICATION_GROUP_MORE_public;
            case "local_department":
                return R.string.NOTIFICATION_GROUP_MORE_local_department;
            case "region":
                return R.string.NOTIFICATION_GROUP_MORE_region;
            case "private":
                return R.string.NOTIFICATION_GROUP_MORE_private;
            case "team":
                return R.string.NOTIFICATION_GROUP_MORE_team;
            case "location":
                return R.string.NOTIFICATION_GROUP_MORE_location;
            case "store":
                return R.string.NOTIFICATION_GROUP_MORE_store;
            case "division":
                return R.string.NOTIFICATION_GROUP_MORE_division;
            case "business_unit":
                return R.string.NOTIFICATION_GROUP_MORE_business_unit;
            case "department":
                return R.string.NOTIFICATION_GROUP_MORE_department;
            default:
                return R.string.NOTIFICATION_GROUP_MORE_group;
        }
    }

    /**
     * Uses the same ten keys and fallback pattern as getAddedToGroupMoreId. Null returns 0, and
     * "secret", "restricted" or any unknown type returns NOTIFICATION_GROUP_REMOVE_group.
     */
    public int getRemovedFromGroupId(String groupType) {
        if (groupType == null) {
            return 0;
        }

        switch (groupType) {
            case "public":
                return R.string.NOTIFICATION_GROUP_REMOVE_public;
            case "local_department":
                return R.string.NOTIFICATION_GROUP_REMOVE_local_department;
            case "region":
                return R.string.NOTIFICATION_GROUP_REMOVE_region;
            case "private":
                return R.string.NOTIFICATION_GROUP_REMOVE_private;
            case "team":
                return R.string.NOTIFICATION_GROUP_REMOVE_team;
            case "location":
                return R.string.NOTIFICATION_GROUP_REMOVE_location;
            case "store":
                return R.string.NOTIFICATION_GROUP_REMOVE_store;
            case "division":
                return R.string.NOTIFICATION_GROUP_REMOVE_division;
            case "business_unit":
                return R.string.NOTIFICATION_GROUP_REMOVE_business_unit;
            case "department":
                return R.string.NOTIFICATION_GROUP_REMOVE_department;
            // Reached by every non-null type without its own case, so this method never returns 0
            // for a non-null argument.
            default:
                return R.string.NOTIFICATION_GROUP_REMOVE_group;
        }
    }
}
