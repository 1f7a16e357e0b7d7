/*
 * Turns a stream of message-option actions into a stream of results. Load, check and
 * pin-configuration actions each go to their own branch, and the branch outputs are merged into
 * one stream that runs on the IO dispatcher. Within each branch, a newer action of the same kind
 * cancels the older one's flow, and failures are emitted as Error results instead of ending the
 * merged stream. Loading also restarts whenever the stored network id changes.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.usecase.GetCurrentPinnedMessageUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.*

class MessageOptionsInteractor @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    internal val getMessageOptionsUseCase: GetMessageOptionsUseCase,
    private val getCurrentPinnedMessageUseCase: GetCurrentPinnedMessageUseCase,
    private val messageRepository: MessageRepository,
    private val sharedPreferenceRepository: SharedPreferenceRepository
) : CoInteractor<MessageOptionAction, MessageOptionResult> {

    // Branches run independently, so a new LoadData cancels only the previous load and leaves any
    // running check or pin flow alone. flowOn moves the repository and use-case work upstream of
    // it onto ioDispatcher.
    override fun actionProcessor(action: Flow<MessageOptionAction>): Flow<MessageOptionResult> =
        merge(
            action.filterIsInstance<MessageOptionAction.LoadData>()
                .flatMapLatest { loadMessageOptions(it) },

            action.filterIsInstance<MessageOptionAction.CheckOption>()
                .flatMapLatest { checkOptions(it) },

            action.filterIsInstance<MessageOptionAction.ConfigurePin>()
                .flatMapLatest { configurePin(it) }
        ).flowOn(ioDispatcher)

    // Each emitted network id starts a fresh load of the options; a failed load becomes an Error
    // result, so the outer flow keeps running.
    internal fun loadMessageOptions(data: MessageOptionAction.LoadData): Flow<MessageOptionResult> =
        sharedPreferenceRepository.getFlow<String>("network_eid")
            .filterNotNull()
            .flatMapLatest { networkEid ->
                MessageOptionsInteractorClosure(
                    getMessageOptionsUseCase.execute(data.messageEid, networkEid, data.ignoringOptions)
                ).catch<MessageOptionResult> { emit(MessageOptionResult.Error(it)) }
            }

    // The work is delegated to a closure that gets this interactor. Any exception it throws ends
    // this flow with a single Error result.
    internal fun checkOptions(option: MessageOptionAction.CheckOption): Flow<MessageOptionResult> =
        flow(MessageOptionsInteractorCheckOptionsClosure(option, this))
            .catch { emit(MessageOptionResult.Error(it)) }

    // Deleting a TASK skips the confirmation step and goes straight to ApplyAction. Every other
    // message type asks for confirmation first.
    internal fun deleteConfirmation(option: MessageOption): MessageOptionResult =
        if (option.messageType == MessageModel.Type.TASK) {
            MessageOptionResult.ApplyAction(option.toModel())
        } else {
            MessageOptionResult.Confirmation(option.toModel())
        }

    // Only the first stored message that has pin data is used; its current pin end is offered as
    // the starting date. If no such message ever appears, nothing is emitted.
    internal fun configurePin(pin: MessageOptionAction.ConfigurePin): Flow<MessageOptionResult> =
        messageRepository.getMessageByEidFlow(pin.option.messageEid)
            .filterSome()
            .filterIsInstance<HasPinModel>()
            .take(1)
            .map<HasPinModel, MessageOptionResult> {
                // The option is kept as given except that pinnedUntilDate is set from the stored
                // message, so the picker starts at the pin's current end.
                MessageOptionResult.ConfigurePinConfirmation(pin.option.toModel().copy(pinnedUntilDate = it.pinnedUntil))
            }.catch { emit(MessageOptionResult.Error(it)) }

    // A null response from the use case means no message is pinned yet, so a plain pin
    // confirmation is enough. Otherwise the user confirms replacing the existing pin.
    internal suspend fun checkPinnedMessage(option: MessageOption): MessageOptionResult {
        val messageResponse = getCurrentPinnedMessageUseCase.execute(option.messageEid)

        val pinnedMessageModelToBeReplaced = messageResponse?.fromLegacy()

        return if (pinnedMessageModelToBeReplaced == null) {
            MessageOptionResult.PinConfirmation(option.toModel())
        } else {
            // If the current pinned message is not a HasPinModel, both pinnedUntil and pinnerName
            // stay null.
            MessageOptionResult.ReplacePinConfirmation(
                option = option.toModel(),
                updateToBeReplacedInfo = MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo(
                    pinnedUntil = (pinnedMessageModelToBeReplaced as? HasPinModel)?.pinnedUntil,
                    pinnerName = (pinnedMessageModelToBeReplaced as? HasPinModel)?.pinner?.name
                )
            )
        }
    }
}
