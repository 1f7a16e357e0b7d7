/*
 * Defines the conditions that decide whether each message option is offered. Every closure takes a
 * Rule and adds allowed message types (byType), a required MessagePermission (byPermission) and
 * extra checks (custom). buildRule creates a Rule for a message and applies such a builder to it.
 * Stateless options are objects; the rest are classes holding the flags or the model that their
 * custom checks read. Lock and unlock, comments on and off, notifications on and off, and cancel
 * and reinstate event test opposite values of one field, so at most one custom check of each pair
 * is true.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageModel.MessagePermission
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.SubscribableModel
import com.vallelix.module.data.model.domain.TranslationModel

/** Builds a [Rule] for [model] with [builder] applied. */
internal fun buildRule(model: MessageModel, builder: Rule.() -> Unit): Rule = Rule(model).apply(builder)

/**
 * These are the same four types as pinnable, but changing one set does not change the other.
 */
private fun Rule.lockable() = byType { +Type.UPDATE; +Type.APP_UPDATE; +Type.NEWS; +Type.POLL }

private fun Rule.pinnable() = byType { +Type.UPDATE; +Type.APP_UPDATE; +Type.NEWS; +Type.POLL }

/**
 * This adds EVENT to those four types; the notification on and off closures use it.
 */
private fun Rule.subscribable() = byType { +Type.POLL; +Type.UPDATE; +Type.APP_UPDATE; +Type.NEWS; +Type.EVENT }

/**
 * This is null for a message that is not a RestrictableModel. Each check below compares it with ==
 * true or == false, so a null restriction makes both options of a pair fail.
 */
private val MessageModel.restriction get() = (this as? RestrictableModel)?.restrictionState

/**
 * The allowed types come from MessageOptionsRuleFactoryDeleteRuleClosure1x1, passed as the byType
 * block; the edit closure below works the same way with its own block.
 */
internal object MessageOptionsRuleFactoryDeleteRuleClosure : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType(MessageOptionsRuleFactoryDeleteRuleClosure1x1)
        rule.byPermission { +MessagePermission.DELETE }
    }
}

internal object MessageOptionsRuleFactoryEditRuleClosure : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType(MessageOptionsRuleFactoryEditRuleClosure1x1)
        rule.byPermission { +MessagePermission.EDIT }
    }
}

/**
 * The flags are fixed when the closure is built, so a closure made before the poll ends or locks
 * keeps the old values.
 */
internal class MessageOptionsRuleFactoryEndPollRuleClosure(private val isEnded: Boolean, private val isLocked: Boolean) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.POLL }
        rule.byPermission { +MessagePermission.END_POLL }
        rule.custom { !isEnded && !isLocked }
    }
}

/**
 * This holds the model rather than a flag, and reads its restriction inside the custom check.
 */
internal class MessageOptionsRuleFactoryLockRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.lockable()
        rule.byPermission { +MessagePermission.LOCK }
        rule.custom { model.restriction?.isLocked == false }
    }
}

internal class MessageOptionsRuleFactoryUnlockRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.lockable()
        rule.byPermission { +MessagePermission.LOCK }
        rule.custom { model.restriction?.isLocked == true }
    }
}

/** Turning comments and reactions on is offered for news whose interactions are off. */
internal class MessageOptionsRuleFactoryCommentOnRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.NEWS }
        rule.byPermission { +MessagePermission.EDIT }
        rule.custom { model.restriction?.isCommentsDisabled == true }
    }
}

/**
 * Shown only when the restriction reports comments enabled (false). It uses the same NEWS type and
 * EDIT permission as turning them on.
 */
internal class MessageOptionsRuleFactoryCommentOffRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.NEWS }
        rule.byPermission { +MessagePermission.EDIT }
        rule.custom { model.restriction?.isCommentsDisabled == false }
    }
}

/**
 * No permission is required. A message that is not a SubscribableModel fails this check and the
 * one for turning notifications off.
 */
internal class MessageOptionsRuleFactoryNotificationOnRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.subscribable()
        rule.custom { (model as? SubscribableModel)?.isSubscribed == false }
    }
}

internal class MessageOptionsRuleFactoryNotificationOffRuleClosure(private val model: MessageModel) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.subscribable()
        rule.custom { (model as? SubscribableModel)?.isSubscribed == true }
    }
}

internal class MessageOptionsRuleFactoryPinRuleClosure(
    private val hasPermission: Boolean,
    private val isGroupAdmin: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val isNotPinned: Boolean,
    private val isPinningPollsEnabled: Boolean
) : (Rule) -> Unit {
    /**
     * All six flags are passed unchanged to MessageOptionsRuleFactoryPinRuleClosure1x2, which
     * becomes the custom check.
     */
    override fun invoke(rule: Rule) {
        rule.pinnable()
        rule.custom(
            MessageOptionsRuleFactoryPinRuleClosure1x2(
                hasPermission, isGroupAdmin, byRecipientType, byRecipientGroupType, isNotPinned, isPinningPollsEnabled
            )
        )
    }
}

/** The same checks as pinning, with [isPinned] in place of the not-pinned check. */
internal class MessageOptionsRuleFactoryUnpinRuleClosure(
    private val hasPermission: Boolean,
    private val isGroupAdmin: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val isPinned: Boolean,
    private val isPinningPollsEnabled: Boolean
) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.pinnable()
        rule.custom(
            MessageOptionsRuleFactoryPinRuleClosure1x2(
                hasPermission, isGroupAdmin, byRecipientType, byRecipientGroupType, isPinned, isPinningPollsEnabled
            )
        )
    }
}

internal class MessageOptionsRuleFactoryUnVoteRuleClosure(
    private val hasUserVoted: Boolean,
    private val isLocked: Boolean,
    private val isEnded: Boolean
) : (Rule) -> Unit {
    /**
     * Example: for a poll the user voted on that is locked, the check is true && false, so
     * retracting a vote is not offered. The same holds once the poll has ended.
     */
    override fun invoke(rule: Rule) {
        rule.byType { +Type.POLL }
        rule.byPermission { +MessagePermission.VOTE_POLL }
        rule.custom { hasUserVoted && !isLocked && !isEnded }
    }
}

internal class MessageOptionsRuleFactoryCancelEventRuleClosure(private val isCancelled: Boolean) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.EVENT }
        rule.byPermission { +MessagePermission.CANCEL_EVENT }
        rule.custom { !isCancelled }
    }
}

internal class MessageOptionsRuleFactoryReinstateEventRuleClosure(private val isCancelled: Boolean) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.EVENT }
        rule.byPermission { +MessagePermission.REINSATE_EVENT }
        rule.custom { isCancelled }
    }
}

/**
 * Only a custom check is added, so no type or permission limits edit history here.
 */
internal class MessageOptionsRuleFactoryEditHistoryRuleClosure(private val isEdited: Boolean) : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.custom { isEdited }
    }
}

/**
 * Translate is offered for text content of a translatable type when translations are on and the
 * message is not deleted; while a translation is shown, "show original" takes its place unless
 * that option is ignored.
 */
internal class MessageOptionsRuleFactoryTranslateRuleClosure(
    private val isDeleted: Boolean,
    private val isTranslationsEnabled: Boolean,
    private val translationModel: TranslationModel?,
    private val isRemoveTranslationIgnored: Boolean,
    private val hasTitle: Boolean,
    private val hasBody: Boolean
) : (Rule) -> Unit {
    /**
     * A message with neither title nor body never gets translate, whatever the other flags are.
     * With a translation shown and isRemoveTranslationIgnored false, the last part is false.
     */
    override fun invoke(rule: Rule) {
        rule.byType { +Type.UPDATE; +Type.NEWS; +Type.COMMENT; +Type.EVENT; +Type.TASK }
        rule.custom {
            !isDeleted && isTranslationsEnabled && (hasTitle || hasBody) &&
                (translationModel == null || isRemoveTranslationIgnored)
        }
    }
}

internal class MessageOptionsRuleFactoryShowOriginalContentRuleClosure(
    private val translationModel: TranslationModel?,
    private val isDeleted: Boolean
) : (Rule) -> Unit {
    /**
     * There is no type or permission check: any message that has a translation model and is not
     * deleted gets this option.
     */
    override fun invoke(rule: Rule) {
        rule.custom { translationModel != null && !isDeleted }
    }
}

/**
 * No permission or custom check is added; only these six types decide.
 */
internal object MessageOptionsRuleFactoryReportContentOrUserRuleClosure : (Rule) -> Unit {
    override fun invoke(rule: Rule) {
        rule.byType { +Type.UPDATE; +Type.APP_UPDATE; +Type.COMMENT; +Type.NEWS; +Type.POLL; +Type.EVENT }
    }
}
