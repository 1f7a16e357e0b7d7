package com.vallelix.feature.options.message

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

class MessageOptionsInteractor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    internal val getMessageOptionsUseCase: GetMessageOptionsUseCase,
    private val getCurrentPinnedMessageUseCase: GetCurrentPinnedMessageUseCase,
    private val messageRepository: MessageRepository,
    private val sharedPreferenceRepository: SharedPreferenceRepository
) : CoInteractor<MessageOptionAction, MessageOptionResult> {

    // Each action type has its own flatMapLatest. A new action cancels only unfinished work of the
    // same type, never the work of another type.
    override fun actionProcessor(action: Flow<MessageOptionAction>): Flow<MessageOptionResult> =
        merge(
            action.filterIsInstance<MessageOptionAction.LoadData>()
                .flatMapLatest { loadMessageOptions(it) },

            action.filterIsInstance<MessageOptionAction.CheckOption>()
                .flatMapLatest { checkOptions(it) },

            action.filterIsInstance<MessageOptionAction.ConfigurePin>()
                .flatMapLatest { configurePin(it) }
        ).flowOn(ioDispatcher)

    // Waits for the first non-null network id and then stops listening. If the id changes later,
    // the options are not loaded again.
    internal fun loadMessageOptions(data: MessageOptionAction.LoadData): Flow<MessageOptionResult> =
        sharedPreferenceRepository.getFlow<String>("network_eid")
            .filterNotNull()
            .take(1)
            .flatMapLatest { networkId ->
                MessageOptionsInteractorClosure(
                    getMessageOptionsUseCase.execute(
                        userEid = data.userEid,
                        messageModel = data.messageModel,
                        networkId = networkId
                    )
                )
                    .onStart { emit(MessageOptionResult.LoadingOptions()) }
                    .catch { throwable ->
                        emit(MessageOptionResult.LoadingFailed(throwable))
                    }
            }

    // The subtype branches for delete and pin have to stay above the general ContentOption branch.
    // When matches the first branch that fits, so moving them down would send those options
    // straight to ApplyAction.
    internal fun checkOptions(option: MessageOptionAction.CheckOption): Flow<MessageOptionResult> =
        flow {
            emit(
                when (option.messageOption) {
                    is MessageOption.ContentOption.DeleteOption ->
                        deleteConfirmation(option.messageOption)

                    is MessageOption.ContentOption.DeleteInteraction ->
                        deleteConfirmation(option.messageOption)

                    is MessageOption.ContentOption.PinOption ->
                        checkPinnedMessage(option.messageOption)

                    is MessageOption.ContentOption -> MessageOptionResult.ApplyAction(option.messageOption.toModel())
                    is MessageOption.PinOption -> MessageOptionResult.ApplyAction(option.messageOption.toModel())
                    is MessageOption.ThreadOption -> MessageOptionResult.ApplyAction(option.messageOption.toModel())
                }
            )
        }.catch { emit(MessageOptionResult.LoadingFailed(it)) }

    // Task messages skip the confirmation step. Every other message type has to be confirmed
    // before the delete is applied.
    internal fun deleteConfirmation(option: MessageOption): MessageOptionResult =
        if (option.messageType == MessageModel.Type.TASK) {
            MessageOptionResult.ApplyAction(option.toModel())
        } else {
            MessageOptionResult.Confirmation(option.toModel())
        }

    // Only the first non-empty message that has pin data is used. If no such message ever appears,
    // nothing is emitted.
    internal fun configurePin(pin: MessageOptionAction.ConfigurePin): Flow<MessageOptionResult> =
        messageRepository.getMessageByEidFlow(pin.option.messageEid)
            .filterSome()
            .filterIsInstance<HasPinModel>()
            .take(1)
            .map {
                MessageOptionResult.ConfigurePinOption(
                    unpinDays = when {
                        // Anything other than a pinned message gets an empty list. A pinned one
                        // gets a single entry of 0.
                        !it.isPinned() -> emptyList()
                        else -> listOf(0)
                    },
                    message = pin.option
                )
            }.catch { MessageOptionResult.LoadingFailed(it) }

    internal suspend fun checkPinnedMessage(option: MessageOption): MessageOptionResult {
        val messageResponse = getCurrentPinnedMessageUseCase.execute(option.messageEid)

        val pinnedMessageModelToBeReplaced = messageResponse?.fromLegacy()

        // No pinned message is returned, so there is nothing to replace and a plain pin
        // confirmation is enough.
        return if (pinnedMessageModelToBeReplaced == null) {
            MessageOptionResult.PinConfirmation(option.toModel())
        } else {
            // If the current pin has no pin data, both replacement fields are left null.
            MessageOptionResult.ReplacePinConfirmation(
                messageToPin = option.toModel(),
                updateToBeReplaced = MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo(
                    pinnedUntil = (pinnedMessageModelToBeReplaced as? HasPinModel)?.pinnedUntil,
                    pinnerName = (pinnedMessageModelToBeReplaced as? HasPinModel)?.pinner?.name
                )
            )
        }
    }
}
