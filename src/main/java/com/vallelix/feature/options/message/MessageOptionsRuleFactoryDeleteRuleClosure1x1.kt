/*
 * Lists seven message types, UPDATE through TASK, by applying RuleType's unary plus to each inside
 * with(byType). As an object it holds no state, so one instance can be shared.
 */
package com.vallelix.feature.options.message

import com.vallelix.feature.options.RuleType
import com.vallelix.module.data.model.domain.MessageModel

internal object MessageOptionsRuleFactoryDeleteRuleClosure1x1 : (RuleType<MessageModel.Type>) -> Unit {
    override fun invoke(byType: RuleType<MessageModel.Type>) {
        with(byType) {
            +MessageModel.Type.UPDATE
            +MessageModel.Type.APP_UPDATE
            +MessageModel.Type.COMMENT
            +MessageModel.Type.NEWS
            +MessageModel.Type.POLL
            +MessageModel.Type.EVENT
            +MessageModel.Type.TASK
        }
    }
}
