package com.vallelix.feature.options.message

import com.vallelix.feature.options.RuleMarker
import com.vallelix.feature.options.RuleType
import com.vallelix.module.data.model.domain.MessageModel

/**
 * Rule builder over message type [MessageModel.Type], permission [MessageModel.MessagePermission]
 *     and custom condition. A message is allowed when its type is one of [types], it has all
 *     [permissions] and the first custom condition holds. An empty set does not restrict.
 */
@RuleMarker
class Rule(private val messageModel: MessageModel) {
    val types: MutableSet<MessageModel.Type> = mutableSetOf()
    val permissions: MutableSet<MessageModel.MessagePermission> = mutableSetOf()
    /**
     * Holds outcomes already evaluated when custom was called, not the blocks. Being a set,
     * repeated values collapse.
     */
    val custom: MutableSet<Boolean> = mutableSetOf()

    fun byType(init: RuleType<MessageModel.Type>.() -> Unit) {
        val builder = RuleType<MessageModel.Type>()
        builder.init()
        types.addAll(builder)
    }

    fun byPermission(init: RuleType<MessageModel.MessagePermission>.() -> Unit) {
        val builder = RuleType<MessageModel.MessagePermission>()
        builder.init()
        permissions.addAll(builder)
    }

    /**
     * The block runs immediately, so its result reflects the state at build time rather than at
     * isAllowed.
     */
    fun custom(block: () -> Boolean) {
        custom.add(block())
    }

    fun isAllowed(): Boolean {
        // Each set is checked against the message; an empty type set allows any type.
        val typeAllowed = if (types.isNotEmpty()) types.contains(messageModel.type) else true
        // Every listed permission must be present; an empty set makes all true.
        val permissionsAllowed = permissions.all { messageModel.permissions.contains(it.permission) }
        // Only the first stored outcome counts; a set of true and false is decided by iteration
        // order, which for the default insertion-ordered set means the first distinct value added.
        val customAllowed = if (custom.isNotEmpty()) custom.first() else true
        return typeAllowed && permissionsAllowed && customAllowed
    }
}
