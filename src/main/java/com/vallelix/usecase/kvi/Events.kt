/*
 * Holds event-name strings as compile-time constants in an interface companion, referenced as
 * Events.NAME without implementing the interface. Being const val, each value is inlined at every
 * use site, so a changed string reaches callers only once they are recompiled. Values are grouped
 * by feature, and many carry a bracketed prefix such as [TM] or [EJ] that is shared within a group
 * and is part of the string itself.
 */
package com.vallelix.usecase.kvi

/**
 * Declared as an interface only to host the companion; it has no abstract members.
 */
interface Events {
    companion object {
        const val OPEN_SEARCH = "Open search"
        const val EXECUTE_SEARCH = "Execute search"
        /**
         * Unlike its neighbours this value is lower snake_case, so it must be matched exactly in
         * that form.
         */
        const val CUSTOM_PAGE_VIEW = "page_view"
        const val SELECTED_FILTER = "Selected filter"
        const val VIEW_ALL_RESULTS = "View all results"
        const val GO_TO_A_SEARCH_RESULT = "Go to a search result"
        /**
         * The constant's name is spelled with a lower-case l after the C; callers must use it
         * exactly as written.
         */
        const val ClICK_ON_A_SUGGESTION = "Click on a suggestion"
        const val CHECK_REACTORS = "Check reactors"
        const val FILTER_REACTORS = "Filter reactors"
        const val REACTION_GIVEN = "Reaction given"
        const val REMOVE_REACTION = "Remove reaction"
        const val SEE_REACTIONS = "See reactions"
        const val NEWS_CREATE = "Create a news article"
        const val NEWS_DELETE = "Delete a news article"
        const val CLICK_ON_PINNED_ITEM = "Click on pinned item"
        const val NEWS_LIST_OPENED = "Visit news section"
        const val NEWS_ITEM_CLICKED = "Click on news card"
        const val NEWS_OPENED_FROM_TIMELINE = "Open news article from timeline"
        const val NEWS_ACKNOWLEDGMENT_LIST_OPENED = "View news acknowledgements"
        const val NEWS_READER_LIST_OPENED = "View news readers list"
        /**
         * The three ACK_REQUEST_ values cover pressing the button and then confirming or
         * dismissing the dialog, as their strings state.
         */
        const val ACK_REQUEST_PRESSED = "Acknowledge news button"
        const val ACK_REQUEST_CONFIRMED = "Confirm acknowledgement dialog"
        const val ACK_REQUEST_DISMISSED = "Dismiss acknowledgement dialog"
        const val BIRTHDAYS_OPEN_SCREEN = "Enter Birthdays section"
        const val BIRTHDAYS_VISIT_USER_TIMELINE = "Visit birthday person's timeline"
        const val BIRTHDAYS_CHAT_USER = "Open chat with birthday person"
        /**
         * The [CHAT] values hold their prefix inside the string, so the prefix is part of the
         * recorded name.
         */
        const val CHAT_CLICK_ON_SETTINGS = "[CHAT] Click on settings"
        const val CHAT_CLICK_ON_USER_NAME = "[CHAT] Click on user name"
        const val CHAT_VIEW_USER_PROFILE = "[CHAT] View user profile"
        /**
         * Most task values embed the [TM] prefix, but TASK_MANAGEMENT_NEW_TASK_OUTSIDE_VIEW and
         * the three duplicate-task values do not, so filtering by the prefix text alone misses
         * them.
         */
        const val TASK_MANAGEMENT_ADD_COMMENT_TO_TASK = "[TM] Add Comment to Task"
        const val TASK_MANAGEMENT_NEW_TASK_OUTSIDE_VIEW = "New task outside view"
        const val TASK_MANAGEMENT_CREATE_A_TASK = "[TM] Create a task"
        const val TASK_MANAGEMENT_EDIT_A_TASK = "[TM] Edit a task"
        const val TASK_MANAGEMENT_REMOVE_A_TASK = "[TM] Remove a task"
        const val TASK_MANAGEMENT_INITIATE_TASK_CREATION = "[TM] Initiate task creation"
        const val TASK_MANAGEMENT_INITIATE_TASK_EDITING = "[TM] Initiate task editing"
        const val TASK_MANAGEMENT_INITIATE_TASK_REMOVAL = "[TM] Initiate task removal"
        const val TASK_MANAGEMENT_TASK_CHECKED = "[TM] Check a task"
        const val TASK_MANAGEMENT_TASK_UNCHECKED = "[TM] Uncheck a task"
        const val TASK_MANAGEMENT_OPEN = "[TM] Open Task Management"
        const val TASK_MANAGEMENT_TAB_MY_TASKS = "[TM] My tasks"
        const val TASK_MANAGEMENT_TAB_OTHER_TASKS = "[TM] Other tasks"
        const val TASK_MANAGEMENT_TASK_DETAIL_VIEW = "[TM] Detail view"
        const val TASK_MANAGEMENT_TASK_SYSTEM_CONFIRMATION = "[TM] Task System Confirmation"
        const val TASK_MANAGEMENT_TASK_SYSTEM_CONFIRMATION_ACTION = "[TM] System Confirmation Action"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_START = "Duplicate task start"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_SUCCESS = "Duplicate task success"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_CANCEL = "Duplicate task cancel"
        /**
         * The [TS] and [TF] prefixes follow the TASK_SORTING_ and TASK_FILTERING_ groups of the
         * constant names.
         */
        const val TASK_SORTING_CLICK_SORT_TAB = "[TS] Click Sort Tab"
        const val TASK_SORTING_CLICK_ON_TASK_SORTING = "[TS] Click on Task Sorting"
        const val TASK_SORTING_APPLY_TASK_SORTING = "[TS] Apply Task Sorting "
        const val TASK_SORTING_CANCEL_TASK_SORTING = "[TS] Cancel Task Sorting"
        const val TASK_FILTERING_CLEAR_FILTERS = "[TF] Clear Filters"
        const val TASK_FILTERING_CLICK_FILTER_TAB = "[TF] Click Filter Tab"
        const val TASK_FILTERING_SEARCH_TAG_LIST = "[TF] Search Tag List"

        /**
         * Values from here up to the journey group carry no bracketed prefix.
         */
        const val OPEN_EXTERNAL_APP = "Open external app"
        const val USE_MEDIA_BUTTONS = "Use media buttons"
        const val CLICK_MENU_ITEM_APP = "Click menu item: App"
        const val CLOSE_EXTERNAL_APP = "Close external app"
        const val MORE_MENU_ITEM_OPENED = "More menu item opened"
        const val ATTACHMENT_UPLOAD_DONE = "Attachment upload success"
        const val PINNED_ITEM = "Pinned item"
        const val SWIPE_ON_PINNED_ITEMS = "Swipe on pinned items"
        /**
         * All JOURNEYS_ values share the [EJ] prefix, with Center and Overview variants for both
         * card clicks and list views.
         */
        const val JOURNEYS_BANNER_CLICK = "[EJ] Click on journey banner"
        const val JOURNEYS_CARD_CENTER = "[EJ] Click Participant Journey Card Center"
        const val JOURNEYS_CARD_OVERVIEW = "[EJ] Click Participant Journey Card Overview"
        const val JOURNEYS_LIST_CENTER = "[EJ] View Participant Journey List Center"
        const val JOURNEYS_LIST_OVERVIEW = "[EJ] View Participant Journey List Overview"
        const val JOURNEYS_COMPLETION = "[EJ] Click Journey Completion"
        const val JOURNEYS_STEP_COMPLETION = "[EJ] Click Step Completion"
        const val JOURNEYS_ALERT_LINK = "[EJ] Click Journey Alert Link"
        const val JOURNEYS_UNIQUE_INTERACTION = "[EJ] Unique Journey Interaction"
        const val JOURNEYS_PUSH_NOTIFICATION_CLICK = "[EJ] Click on push notification"
    }
}
