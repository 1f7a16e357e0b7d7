/*
 * Gathers the string keys and numeric limits the app compares against and passes around: group
 * roles and types, permission names, message, upload, announcement and embed types, plus a few
 * timing and count limits. Every field in an interface is implicitly public, static and final, and
 * each value here is a compile-time constant, so code that reads one gets the value copied in when
 * it is compiled; after a value changes, every class that uses it must be recompiled too.
 */
package com.vallelix.module.data.other;

public interface Constants {
    /**
     * A URI with scheme vallelix, host login and a trailing slash.
     */
    String SAML_REDIRECT_SCHEME = "vallelix://login/";
    int INPUT_FIELD_DEBOUNCE_TIME_MS = 500;
    String RECENT_FILES = "recent_files";

    int ACCESS_TOKEN_LONG_TTL = 3600;

    /**
     * If read in the same unit as ACCESS_TOKEN_LONG_TTL, this margin is one twelfth of it: 3600 -
     * 300 leaves 3300.
     */
    int EXPIRY_MARGIN = 300;

    /**
     * Role, type and permission values are lower-case strings, and String.equals is
     * case-sensitive, so a value such as Admin would not equal GROUP_ROLE_ADMIN.
     */
    String GROUP_ROLE_ADMIN = "admin";
    String GROUP_ROLE_MEMBER = "member";
    String GROUP_ROLE_WANNABEE = "wannabee";
    String GROUP_ROLE_INVITEE = "invitee";
    String GROUP_ROLE_GUEST = "guest";

    String GROUP_TYPE_NETWORK = "network";

    String GROUP_TYPE_PUBLIC = "public";
    String GROUP_TYPE_RESTRICTED = "restricted";
    String GROUP_TYPE_PRIVATE = "private";
    String GROUP_TYPE_SECRET = "secret";
    String GROUP_TYPE_BUSINESS_UNIT = "business_unit";
    String GROUP_TYPE_ORGANIZATION = "organization";
    String GROUP_TYPE_DEPARTMENT = "department";
    String GROUP_TYPE_LOCAL_DEPARTMENT = "local_department";
    String GROUP_TYPE_BASIC = "basic";

    String POST_EVENTS_TO_NETWORK_PERMISSION = "post_events_to_network";
    String POST_EVENTS_TO_ALL_GROUPS_PERMISSION = "post_events_to_all_groups";
    String POST_UPDATES_TO_NETWORK_PERMISSION = "post_to_network";
    String POST_UPDATES_TO_ALL_GROUPS_PERMISSION = "post_updates_to_all_groups";
    /**
     * POST_NEWS_TO_NETWORK_PERMISSION and POST_NEWS_PERMISSION hold the same string, so a
     * comparison by value cannot tell them apart.
     */
    String POST_NEWS_TO_NETWORK_PERMISSION = "post_news";
    String POST_NEWS_TO_ALL_GROUPS_PERMISSION = "post_news_to_all_groups";
    String POST_NEWS_PERMISSION = "post_news";
    String POST_POLL_TO_NETWORK_PERMISSION = "post_polls_to_network";
    String POST_POLLS_TO_ALL_GROUPS_PERMISSION = "post_polls_to_all_groups";
    String POST_MESSAGE_PERMISSION = "post_message";
    String POST_POLL_PERMISSION = "post_poll";
    String GROUP_PERMISSION_JOIN = "join_group";
    String GROUP_PERMISSION_LEAVE = "leave_group";
    String GROUP_PERMISSION_VIEW_TIMELINE = "view_group_timeline";
    String GROUP_PERMISSION_REQUEST_MEMBERSHIP = "group_request_membership";
    String MESSAGE_PERMISSION_CANCEL = "cancel";
    String MESSAGE_PERMISSION_DELETE = "delete";
    String MESSAGE_PERMISSION_EDIT = "edit";
    String MESSAGE_PERMISSION_LIKE = "like";
    String EDIT_NETWORK_USERS_PERMISSION = "edit_network";
    String ACCESS_NETWORK_USERS_PERMISSION = "access_network_users";
    String MESSAGE_PERMISSION_DUPLICATE = "duplicate";
    String MESSAGE_PERMISSION_REINSTATE = "reinstate";
    String MESSAGE_PERMISSION_PIN = "pin_message";
    /**
     * MESSAGE_PERMISSION_LOCK and MESSAGE_POLL_PERMISSION_END carry the same string as
     * MESSAGE_PERMISSION_DELETE, so all three names match one and the same permission string.
     */
    String MESSAGE_PERMISSION_LOCK = "delete";
    String MESSAGE_POLL_PERMISSION_END = "delete";
    String MESSAGE_POLL_PERMISSION_VOTE = "vote";
    String MESSAGE_NEWS_PERMISSION_VIEW_READERS = "view_readers";
    String MESSAGE_NEWS_PERMISSION_VIEW_ACKNOWLEDGERS = "view_acknowledgers";

    String FILE_ACCESS_PERMISSION = "browse_files";

    String MESSAGE_TYPE_UPDATE = "update";
    String MESSAGE_TYPE_EVENT = "event";
    String MESSAGE_TYPE_FILE = "file";
    String MESSAGE_TYPE_POLL = "poll";
    String MESSAGE_TYPE_COMMENT = "comment";
    String MESSAGE_TYPE_ANNOUNCEMENT = "announcement";
    String MESSAGE_TYPE_JOURNEY = "journey";
    String MESSAGE_TYPE_TASK = "task";
    String MESSAGE_TYPE_NEWS = "news";

    /**
     * Same text as GROUP_TYPE_PRIVATE; the two belong to different families, so which meaning
     * applies depends on the field being compared, not on the value.
     */
    String MESSAGE_TYPE_PRIVATE = "private";

    /**
     * These four are upper-case while the other message types are lower-case, so an equals check
     * against them fails for a value such as join_group.
     */
    String MESSAGE_TYPE_JOIN_GROUP = "JOIN_GROUP";
    String MESSAGE_TYPE_REQUEST_MEMBERSHIP = "REQUEST_MEMBERSHIP";
    String MESSAGE_TYPE_PENDING_MEMBERSHIP = "PENDING_MEMBERSHIP";
    String MESSAGE_TYPE_NO_MEMBERSHIP = "NO_MEMBERSHIP";
    String MESSAGE_TYPE_APP_UPDATE = "app_update";
    String MESSAGE_TYPE_PAGE_FAKE = "page_fake";
    String MESSAGE_TYPE_UNKNOWN = "unknown";

    /**
     * UPLOAD_TYPE_VIDEO equals EMBED_TYPE_VIDEO and UPLOAD_TYPE_FILE equals MESSAGE_TYPE_FILE by
     * value, so a Set<String> holding both of a pair keeps a single entry.
     */
    String UPLOAD_TYPE_AVATAR = "avatar";
    String UPLOAD_TYPE_ICON = "icon";
    String UPLOAD_TYPE_IMAGE = "image";
    String UPLOAD_TYPE_VIDEO = "video";
    String UPLOAD_TYPE_FILE = "file";
    String UPLOAD_TYPE_PROFILE_HEADER = "profile_header_background";
    String UPLOAD_TYPE_NEWS_HEADER = "news_header_background";
    String UPLOAD_TYPE_EVENT_HEADER = "event_header_background";


    String POSITION_MAIN = "main";

    /**
     * Limits here are plain ints with no unit or bound attached; nothing in this interface stops a
     * zero or negative value.
     */
    int TIMELINE_MESSAGES_LIMIT = 10;
    int IMAGE_UPLOAD_MAX_COUNT = 50;

    String MESSAGE_AUTHOR = "author";
    String MESSAGE_ADMINISTRATOR = "admin";


    String PUSH_TYPE_CONVERSATION = "conversation";

    String ANNOUNCEMENT_TYPE_ICON_CHANGED = "icon_changed";
    String ANNOUNCEMENT_TYPE_TITLE_CHANGED = "title_changed";

    String ANNOUNCEMENT_TYPE_PARTICIPANT_LEFT = "participant_left";
    String ANNOUNCEMENT_TYPE_PARTICIPANT_JOINED = "participant_joined";
    String ANNOUNCEMENT_TYPE_USER_DELETED = "user_deleted";

    String TASK_PERMISSION_ASSIGN_INDIVIDUAL = "assign_individual_tasks";
    String TASK_PERMISSION_ASSIGN_GROUP = "assign_group_tasks";
    String TASK_PERMISSION_MANAGE_INDIVIDUAL = "manage_individual_tasks";
    String TASK_PERMISSION_MANAGE_GROUP = "manage_group_tasks";
    String TASK_PERMISSION_MANAGE_WITHIN_GROUP = "manage_tasks_within_group";
    String TASK_PERMISSION_CHANGE_STATUS = "change_task_status";

    String EMBED_TYPE_VIDEO = "video";
    String EMBED_TYPE_GIF = "gif";

    int SNACKBAR_DURATION = 5000;

    int TASK_FILTER_MAX_COUNT = 99;

}
