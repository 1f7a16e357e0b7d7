/*
 * Drives the recipients list of one message by posting actions to the CoViewModel base, whose
 * state is folded with messageRecipientsListStateReducer. init is called first and, only once,
 * subscribes and then loads from offset 0. Later loadData and loadMore calls request pages by
 * offset.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class MessageRecipientsListViewModel @Inject constructor(
    interactor: MessageRecipientsListInteractor
) : CoViewModel<MessageRecipientsListAction, MessageRecipientsListResult, MessageRecipientsListState>(interactor) {

    /**
     * Guards init so that repeated calls on the same instance post no second subscription or
     * initial load.
     */
    private var isInitialized = false

    /**
     * The list starts with no recipients, both flags false and an empty OneShot.
     */
    override fun getDefaultState(): MessageRecipientsListState =
        MessageRecipientsListState(
            emptyList<RecipientItemUiModel>(),
            false,
            false,
            OneShot.empty(),
        )

    override fun stateReducer(): (MessageRecipientsListState, MessageRecipientsListResult) -> MessageRecipientsListState =
        ::messageRecipientsListStateReducer

    fun init(networkEid: String, messageEid: String) {
        if (isInitialized) return
        isInitialized = true
        postAction(
            MessageRecipientsListAction.SubscribeToData(
                networkEid = networkEid,
                messageEid = messageEid,
            )
        )
        postAction(
            MessageRecipientsListAction.LoadData(
                networkEid = networkEid,
                messageEid = messageEid,
                offset = 0
            )
        )
    }

    fun loadData(networkEid: String, messageEid: String) {
        postAction(
            MessageRecipientsListAction.LoadData(
                networkEid = networkEid,
                messageEid = messageEid,
                offset = 0
            )
        )
    }

    /**
     * Passes the caller's offset through unchanged, so offset 20 becomes LoadData(offset = 20),
     * whereas loadData always restarts at 0.
     */
    fun loadMore(networkEid: String, messageEid: String, offset: Int) {
        postAction(
            MessageRecipientsListAction.LoadData(
                networkEid = networkEid,
                messageEid = messageEid,
                offset = offset
            )
        )
    }
}
