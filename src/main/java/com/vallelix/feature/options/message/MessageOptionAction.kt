/*
 * Sealed set of actions: load the options for a message, check an option, or configure a pin with
 * one.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.OptionType

sealed class MessageOptionAction {

    /**
     * Carries the messageEid and a Set of OptionType values, so each type appears at most once.
     */
    data class LoadData(
        val messageEid: String,
        val ignoringOptions: Set<OptionType>
    ) : MessageOptionAction()

    data class CheckOption(
        val option: MessageOption
    ) : MessageOptionAction()

    data class ConfigurePin(
        val option: MessageOption
    ) : MessageOptionAction()
}
