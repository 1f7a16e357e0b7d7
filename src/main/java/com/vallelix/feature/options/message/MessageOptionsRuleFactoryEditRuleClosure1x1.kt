/*
 * Lists five message types through RuleType's unary plus inside with(byType); unlike the delete
 * list it leaves out APP_UPDATE and NEWS.
 */
package com.vallelix.feature.options.message

import com.vallelix.feature.options.RuleType
import com.vallelix.module.data.model.domain.MessageModel

internal object MessageOptionsRuleFactoryEditRuleClosure1x1 : (RuleType<MessageModel.Type>) -> Unit {
    override fun invoke(byType: RuleType<MessageModel.Type>) {
        with(byType) {
            +MessageModel.Type.UPDATE
            +MessageModel.Type.COMMENT
            +MessageModel.Type.POLL
            +MessageModel.Type.TASK
            +MessageModel.Type.EVENT
        }
    }
}
