/*
 * Connects the message-options screen to the interactor through CoViewModel. Public methods turn
 * UI events into actions sent with postAction. The results that come back are folded by
 * stateReducer into a new MessageOptionState. The options list is replaced on each load, while
 * confirmations, applied actions and errors are wrapped in OneShot values that start empty. All
 * mapping to UI types is delegated to MessageOptionsUiMapper.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import com.vallelix.feature.options.message.MessageOptionAction.CheckOption
import com.vallelix.feature.options.message.MessageOptionAction.ConfigurePin
import com.vallelix.feature.options.message.MessageOptionAction.LoadData
import com.vallelix.feature.options.message.MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class MessageOptionsViewModel @Inject constructor(
    interactor: MessageOptionsInteractor,
    private val messageOptionsUiMapper: MessageOptionsUiMapper
) : CoViewModel<MessageOptionAction, MessageOptionResult, MessageOptionState>(interactor) {

    /**
     * ignoringOptions holds OptionType ordinals, so it depends on the enum's declaration order.
     * For example, [0, 2] selects the first and third constants. An index outside the enum's range
     * throws, and duplicate indices collapse into one set entry.
     */
    fun loadData(messageEid: String, ignoringOptions: IntArray = intArrayOf()) {
        val optionTypes = ignoringOptions.map { OptionType.values()[it] }.toSet()
        postAction(LoadData(messageEid, optionTypes))
    }

    fun onOptionSelected(messageOption: MessageOption) {
        postAction(CheckOption(messageOption))
    }

    fun onConfigurePinSelected(messageOption: MessageOption) {
        postAction(ConfigurePin(messageOption))
    }

    /**
     * The arguments are positional, so they must match the order of MessageOptionState's
     * constructor: an empty option list, then four empty OneShot slots.
     */
    override fun getDefaultState(): MessageOptionState = MessageOptionState(
        emptyList(),
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty()
    )

    /**
     * Each branch copies the previous state and changes one field, so all other fields carry over
     * unchanged. ReplacePin, Pin and ConfigurePin results all write showConfirmationWithDate.
     * PinConfirmation is built by the generic confirmationMapper rather than the configure-pin
     * one. Retract and plain confirmations share showConfirmation, so a later one overwrites an
     * earlier one.
     */
    override fun stateReducer(): (MessageOptionState, MessageOptionResult) -> MessageOptionState = { prevState, result ->
        when (result) {
            is MessageOptionResult.LoadingSucceed ->
                prevState.copy(
                    options = result.messageOptionModels.map(messageOptionMapper)
                )
            is MessageOptionResult.ApplyAction ->
                prevState.copy(
                    applyAction = OneShot(messageOptionsUiMapper.messageOptionMapper(result.option))
                )
            is MessageOptionResult.Confirmation -> prevState.copy(
                showConfirmation = OneShot(confirmationMapper(result.option))
            )
            is MessageOptionResult.ReplacePinConfirmation -> prevState.copy(
                showConfirmationWithDate = OneShot(replacePinConfirmationMapper(result.option, result.updateToBeReplacedInfo))
            )
            is MessageOptionResult.PinConfirmation -> prevState.copy(
                showConfirmationWithDate = OneShot(confirmationMapper(result.option))
            )
            is MessageOptionResult.ConfigurePinConfirmation -> prevState.copy(
                showConfirmationWithDate = OneShot(configurePinConfirmationMapper(result.option))
            )
            is MessageOptionResult.RetractConfirmation -> prevState.copy(
                    showConfirmation = OneShot(retractVoteMapper(result.option))
            )
            is MessageOptionResult.Error -> prevState.copy(
                error = OneShot(result.throwable)
            )
        }
    }

    /**
     * These getters read the mapper's property on each access and only shorten the reducer's code.
     */
    private inline val messageOptionMapper: (MessageOptionModel) -> MessageOption
        get() = messageOptionsUiMapper.messageOptionMapper

    private inline val confirmationMapper: (MessageOptionModel) -> Confirmation
        get() = messageOptionsUiMapper.confirmationMapper

    private inline val retractVoteMapper: (MessageOptionModel) -> Confirmation
        get() = messageOptionsUiMapper.retractVoteMapper

    private inline val replacePinConfirmationMapper: (MessageOptionModel, UpdateToBeReplacedInfo) -> Confirmation
        get() = messageOptionsUiMapper.replacePinConfirmationMapper


    private inline val configurePinConfirmationMapper: (MessageOptionModel) -> Confirmation
        get() = messageOptionsUiMapper.configurePinConfirmationMapper
}
