package com.vallelix.feature.options.message

/**
 * Pin option is available when the user may pin (by permission or as group admin),
 * the recipients allow pinning, the message is not pinned yet and poll pinning is allowed.
 */
internal class MessageOptionsRuleFactoryPinRuleClosure1x2(
    private val hasPermission: Boolean,
    private val isGroupAdmin: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val isNotPinned: Boolean,
    private val isPinningPollsEnabled: Boolean
) : () -> Boolean {
    /**
     * Both alternatives inside a pair must fail to block pinning. Example: no permission but group
     * admin and a network recipient, unpinned, not a poll gives true.
     */
    override fun invoke(): Boolean =
        (hasPermission || isGroupAdmin) &&
            (byRecipientType || byRecipientGroupType) &&
            isNotPinned &&
            isPinningPollsEnabled
}
