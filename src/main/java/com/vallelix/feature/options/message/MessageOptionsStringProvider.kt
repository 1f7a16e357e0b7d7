/*
 * Maps message-option actions to localized text from Android string resources through the injected
 * Context, keyed by option type and, where wording differs, by message type. Menus take item
 * labels from getString, while confirmation dialogs combine getConfirmationTitle,
 * getConfirmationDescription and getConfirmationButton; the first two hand DELETE and EDIT to the
 * per-type delete and edit helpers. Pin helpers format an expiry time with beautify before
 * inserting it into the text. The class holds no state besides the Context, and a null result
 * means the combination has no text.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import android.content.Context
import com.vallelix.extensions.beautify
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.OptionType
import java.time.ZonedDateTime
import nl.vallelix.ritualsconnect.R

/**
 * This class provides all relevant string resources for the message options, per option type and message type.
 */
class MessageOptionsStringProvider @Inject constructor(
    private val context: Context
) {

    /**
     * Only polls get a dedicated delete title; UPDATE, APP_UPDATE, NEWS and the else branch all
     * resolve to the generic CONFIRM string, so they return the same value.
     */
    fun getDeleteConfirmTitle(messageType: Type): String {
        return when (messageType) {
            Type.POLL -> context.getString(R.string.MESSAGE_POLL_DELETE)
            Type.UPDATE -> context.getString(R.string.CONFIRM)
            Type.APP_UPDATE -> context.getString(R.string.CONFIRM)
            Type.NEWS -> context.getString(R.string.CONFIRM)
            else -> context.getString(R.string.CONFIRM)
        }
    }

    /**
     * Only polls have an edit confirmation title. Every other type yields null, which
     * getConfirmationTitle passes on unchanged.
     */
    fun getEditConfirmTitle(messageType: Type): String? {
        return when (messageType) {
            Type.POLL -> context.getString(R.string.POLL_EDIT_CONFIRM_TITLE)
            else -> null
        }
    }

    fun getReplacePinTitle(): String {
        return context.getString(R.string.MESSAGE_PIN_REPLACE_TITLE)
    }

    /**
     * Builds the warning shown before a new pin replaces an existing one. With pinnedUntil set,
     * the "until" variant gets the pinner's name and the formatted expiry; otherwise the plain
     * variant gets only the name. A missing pinner name becomes an empty string through orEmpty,
     * so formatting still succeeds.
     */
    fun getReplacePinDescription(info: MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo): String {
        // run makes the ZonedDateTime the receiver, so toInstant below applies to pinnedUntil.
        // getString never returns null, so the elvis branch runs only when pinnedUntil is null.
        return info.pinnedUntil?.run {
            context.getString(
                R.string.MESSAGE_PIN_REPLACE_DESCRIPTION_UNTIL,
                info.pinnerName?.fullName.orEmpty(),
                toInstant().beautify(context)
            )
        }
            ?: run {
                context.getString(R.string.MESSAGE_PIN_REPLACE_DESCRIPTION, info.pinnerName?.fullName.orEmpty())
            }

    }

    fun getReplacePinConfirmationButton(): String {
        return context.getString(R.string.MESSAGE_PIN_ACTION)
    }

    /**
     * Unlike the title, COMMENT and EVENT have their own delete body text. TASK and any other
     * unlisted type fall to else and return null.
     */
    fun getDeleteConfirmBody(messageType: Type): String? {
        return when (messageType) {
            Type.POLL -> context.getString(R.string.POLL_CONFIRM_DELETE)
            Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_CONFIRM_DELETE)
            Type.NEWS -> context.getString(R.string.NEWS_CONFIRM_DELETE)
            Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_CONFIRM_DELETE)
            Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_DELETE_DESCRIPTION)
            else -> null
        }
    }

    fun getEditConfirmBody(messageType: Type): String? {
        return when (messageType) {
            Type.POLL -> context.getString(R.string.POLL_EDIT_CONFIRM_DESCRIPTION)
            else -> null
        }
    }

    /**
     * Picks the dialog title for an option. PIN and UNPIN titles exist only for poll, update, app
     * update and news messages, so (PIN, NEWS) gives NEWS_PIN_TITLE and (PIN, COMMENT) gives null.
     * Options with no branch here, such as TRANSLATE, also return null.
     */
    fun getConfirmationTitle(optionType: OptionType, messageType: Type): String? {
        return when (optionType) {
            OptionType.DELETE -> getDeleteConfirmTitle(messageType)
            OptionType.EDIT -> getEditConfirmTitle(messageType)
            OptionType.UNPIN -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.POLL_PIN_UNPIN_TITLE)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_PIN_UNPIN_TITLE)
                    Type.NEWS -> context.getString(R.string.NEWS_PIN_UNPIN_TITLE)
                    else -> null
                }
            }
            OptionType.PIN -> {
                when (messageType) {
                    // Reuses the same resource that getString uses as the poll's menu label for
                    // PIN.
                    Type.POLL -> context.getString(R.string.POLL_PIN_SET)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_PIN_CONFIRMATION_TITLE)
                    Type.NEWS -> context.getString(R.string.NEWS_PIN_TITLE)
                    else -> null
                }
            }
            OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL)

            // All four report and block options share the generic CONFIRM title, whatever the
            // message type.
            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER,
            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER -> {
                context.getString(R.string.CONFIRM)
            }
            else -> null
        }
    }

    /**
     * Only DELETE and EDIT vary by message type. Every other listed option returns the same
     * description for any messageType, including types whose title from getConfirmationTitle is
     * null.
     */
    fun getConfirmationDescription(optionType: OptionType, messageType: Type): String? {
        return when (optionType) {
            OptionType.DELETE -> getDeleteConfirmBody(messageType)
            OptionType.EDIT -> getEditConfirmBody(messageType)
            OptionType.UNPIN -> context.getString(R.string.MESSAGE_UNPIN_DESCRIPTION)
            // Same resource as getConfigurePinDescription, so the pin confirmation and the
            // configure-pin dialog show identical body text.
            OptionType.PIN -> context.getString(R.string.MESSAGE_PIN_DESCRIPTION)
            OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL_DESCRIPTION)
            OptionType.REPORT_MESSAGE -> context.getString(R.string.REPORT_INAPPROPRIATE_MESSAGE_CONFIRMATION_DESCRIPTION)
            OptionType.REPORT_USER -> context.getString(R.string.REPORT_USER_CONFIRMATION_DESCRIPTION)
            OptionType.BLOCK_MESSAGE -> context.getString(R.string.BLOCK_MESSAGE_CONFIRMATION_DESCRIPTION)
            OptionType.BLOCK_USER -> context.getString(R.string.BLOCK_USER_CONFIRMATION_DESCRIPTION)
            else -> null
        }
    }

    /**
     * The button label depends only on the option type. EDIT shows DIALOG_TOS_CONTINUE and
     * CANCEL_EVENT shows DISMISS_BUTTON_TITLE. Options without a confirmation dialog get null.
     */
    fun getConfirmationButton(optionType: OptionType): String? {
        return when (optionType) {
            OptionType.DELETE -> context.getString(R.string.ACTION_DELETE)
            OptionType.EDIT -> context.getString(R.string.DIALOG_TOS_CONTINUE)
            OptionType.UNPIN -> context.getString(R.string.MESSAGE_PIN_UNPIN_ACTION)
            OptionType.PIN -> context.getString(R.string.MESSAGE_PIN_ACTION)
            OptionType.CANCEL_EVENT -> context.getString(R.string.DISMISS_BUTTON_TITLE)
            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER -> context.getString(R.string.REPORT_BUTTON_TITLE)
            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER -> context.getString(R.string.BLOCK_BUTTON_TITLE)
            else -> null
        }
    }

    /**
     * The configure-pin title, button and description below are fixed strings, independent of
     * message or option type.
     */
    fun getConfigurePinTitle(): String {
        return context.getString(R.string.MESSAGE_PIN_CONFIGURE_TITLE)
    }

    fun getConfigurePinButton(): String {
        return context.getString(R.string.SAVE_BUTTON)
    }

    fun getConfigurePinDescription(): String {
        return context.getString(R.string.MESSAGE_PIN_DESCRIPTION)
    }

    /**
     * Returns the "pinned until" line for a given time, or null when there is no time, so callers
     * can leave the line out. The zone is dropped by converting to an Instant before beautify
     * formats it.
     */
    fun getStringForUnpin(time: ZonedDateTime?): String? {
        return time?.let {
            context.getString(R.string.MESSAGE_PIN_PINNED_UNTIL, time.toInstant().beautify(context))
        }
    }

    /**
     * The retract-vote dialog strings (title, body, positive button) do not depend on message
     * type.
     */
    fun getRetractConfirmTitle(): String {
        return context.getString(R.string.CONFIRM_RETRACT_VOTE)
    }

    fun getRetractConfirmBody(): String {
        return context.getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION)
    }

    fun getRetractPositiveButton(): String {
        return context.getString(R.string.RETRACT)
    }

    /**
     * The menu item label of the given option for the given message type.
     */
    fun getString(messageType: Type, optionType: OptionType): String? {
        // This when is an expression with no else branch, so it compiles only while every
        // OptionType value has a branch. Adding a value to OptionType requires a branch here.
        return when (optionType) {
            OptionType.DELETE -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.MESSAGE_POLL_DELETE)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_UPDATE_DELETE)
                    Type.NEWS -> context.getString(R.string.NEWS_DELETE)
                    Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_DELETE)
                    Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_DELETE)
                    // Tasks use "remove" wording instead of a type-specific "delete" label.
                    Type.TASK -> context.getString(R.string.TASK_REMOVE)
                    else -> null
                }
            }
            OptionType.EDIT -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.MESSAGE_POLL_EDIT)
                    Type.NEWS -> context.getString(R.string.NEWS_EDIT)
                    Type.COMMENT -> context.getString(R.string.MESSAGE_COMMENT_EDIT)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_UPDATE_EDIT)
                    Type.EVENT -> context.getString(R.string.MESSAGE_EVENT_EDIT)
                    Type.TASK -> context.getString(R.string.TASK_EDIT)
                    else -> null
                }
            }
            OptionType.UNPIN -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.POLL_PIN_REMOVE)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_PIN_REMOVE)
                    Type.NEWS -> context.getString(R.string.NEWS_PIN_REMOVE)
                    else -> null
                }
            }
            OptionType.PIN -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.POLL_PIN_SET)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_PIN_TITLE)
                    Type.NEWS -> context.getString(R.string.NEWS_PIN_TITLE)
                    else -> null
                }
            }
            OptionType.CANCEL_EVENT -> context.getString(R.string.MESSAGE_EVENT_CANCEL)
            OptionType.REPORT_MESSAGE -> context.getString(R.string.ACTION_REPORT_MESSAGE)
            OptionType.REPORT_USER -> context.getString(R.string.ACTION_REPORT_USER)
            OptionType.BLOCK_MESSAGE -> context.getString(R.string.ACTION_BLOCK_MESSAGE)
            OptionType.BLOCK_USER -> context.getString(R.string.ACTION_BLOCK_USER)
            // The notification toggles are offered for five types only; COMMENT, TASK and any
            // other type get null and therefore no label.
            OptionType.NOTIFICATIONS_OFF -> {
                when (messageType) {
                    Type.POLL, Type.UPDATE, Type.APP_UPDATE, Type.NEWS, Type.EVENT -> context.getString(R.string.NOTIFICATIONS_OFF)
                    else -> null
                }
            }
            OptionType.NOTIFICATIONS_ON -> {
                when (messageType) {
                    Type.POLL, Type.UPDATE, Type.APP_UPDATE, Type.NEWS, Type.EVENT -> context.getString(R.string.NOTIFICATIONS_ON)
                    else -> null
                }
            }
            // The comments toggles exist only for NEWS; every other type returns null.
            OptionType.NOT_COMMENTABLE_REACTABLE -> {
                when (messageType) {
                    Type.NEWS -> context.getString(R.string.NEWS_COMMENTS_OFF)
                    else -> null
                }
            }
            OptionType.COMMENTABLE_REACTABLE -> {
                when (messageType) {
                    Type.NEWS -> context.getString(R.string.NEWS_COMMENTS_ON)
                    else -> null
                }
            }
            // LOCK and UNLOCK cover polls, news and update/app-update messages; other types return
            // null.
            OptionType.LOCK -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.MESSAGE_POLL_LOCK)
                    Type.NEWS -> context.getString(R.string.NEWS_LOCK)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_LOCK)
                    else -> null
                }
            }
            OptionType.UNLOCK -> {
                when (messageType) {
                    Type.POLL -> context.getString(R.string.MESSAGE_POLL_UNLOCK)
                    Type.NEWS -> context.getString(R.string.NEWS_UNLOCK)
                    Type.UPDATE, Type.APP_UPDATE -> context.getString(R.string.MESSAGE_UNLOCK)
                    else -> null
                }
            }
            // These four options return the same label for every message type.
            OptionType.UN_VOTE -> context.getString(R.string.MESSAGE_POLL_RETRACT_VOTE)
            OptionType.END_POLL -> context.getString(R.string.MESSAGE_POLL_END)
            OptionType.REINSTATE_EVENT -> context.getString(R.string.MESSAGE_EVENT_REINSTATE)
            OptionType.EDIT_HISTORY -> context.getString(R.string.MESSAGE_SHOW_EDIT_HISTORY)
            // UPDATE has its own translate label, but APP_UPDATE is not listed and returns null,
            // unlike most branches that pair the two. EVENT and TASK share the generic TRANSLATE
            // string.
            OptionType.TRANSLATE -> {
                when (messageType) {
                    Type.UPDATE -> context.getString(R.string.TRANSLATE_UPDATE)
                    Type.NEWS -> context.getString(R.string.TRANSLATE_NEWS)
                    Type.COMMENT -> context.getString(R.string.TRANSLATE_COMMENT)
                    Type.EVENT -> context.getString(R.string.TRANSLATE)
                    Type.TASK -> context.getString(R.string.TRANSLATE)
                    else -> null
                }
            }
            // The label for reverting a translation is the same for all message types.
            OptionType.REMOVE_TRANSLATION -> context.getString(R.string.SHOW_ORIGINAL)
            // Duplication has a label only for NEWS and TASK, each with its own string; all other
            // types return null.
            OptionType.DUPLICATE -> {
                when (messageType) {
                    Type.NEWS -> context.getString(R.string.ACTION_DUPLICATE)
                    Type.TASK -> context.getString(R.string.TASK_DUPLICATE)
                    else -> null
                }
            }
        }
    }
}
