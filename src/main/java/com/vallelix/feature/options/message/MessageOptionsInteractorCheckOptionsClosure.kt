/*
 * Turns the option in a CheckOption action into exactly one MessageOptionResult and emits it to
 * the collector. Edit, cancel, pin, report, block and un-vote options lead to some kind of
 * confirmation. DELETE and PIN are handed to the interactor, and whatever result it returns is
 * emitted unchanged.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decides which result a checked message option leads to and emits it.
 */
internal class MessageOptionsInteractorCheckOptionsClosure(
    private val action: MessageOptionAction.CheckOption,
    private val interactor: MessageOptionsInteractor,
) : suspend (FlowCollector<MessageOptionResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MessageOptionResult>) {
        val option = action.option
        val result = when (option.optionType) {
            // Editing a poll goes through Confirmation first, while editing any other message type
            // is applied straight away.
            OptionType.EDIT -> if (option.messageType == MessageModel.Type.POLL) {
                MessageOptionResult.Confirmation(option.toModel())
            } else {
                MessageOptionResult.ApplyAction(option.toModel())
            }
            OptionType.CANCEL_EVENT,
            OptionType.UNPIN,
            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER,
            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER,
            -> MessageOptionResult.Confirmation(option.toModel())
            // Here the interactor gets the raw option, not option.toModel(), and builds the result
            // itself.
            OptionType.DELETE -> {
                interactor.deleteConfirmation(option)
            }
            OptionType.PIN -> {
                interactor.checkPinnedMessage(option)
            }
            OptionType.UN_VOTE -> MessageOptionResult.RetractConfirmation(option.toModel())
            else -> {
                MessageOptionResult.ApplyAction(option.toModel())
            }
        }
        collector.emit(result)
    }
}
