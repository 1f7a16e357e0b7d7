/*
 * Splits the action stream by type and merges the two result flows. Subscribe actions observe the
 * repository's recipients for a message and emit ItemsLoaded on each change. Load actions run the
 * paging use case, which reports only whether more pages exist, framed by start and finish
 * markers. The branches run independently, so item updates and paging results can interleave in
 * the merged output.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.RecipientsRepository
import com.vallelix.usecase.GetMessageRecipientsUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

class MessageRecipientsListInteractor @Inject constructor(
    private val getMessageRecipientsUseCase: GetMessageRecipientsUseCase,
    private val recipientsRepository: RecipientsRepository,
) : CoInteractor<MessageRecipientsListAction, MessageRecipientsListResult> {
    override fun actionProcessor(
        action: Flow<MessageRecipientsListAction>,
    ): Flow<MessageRecipientsListResult> =
        merge(
            action.filterIsInstance<MessageRecipientsListAction.SubscribeToData>().flatMapLatest {
                subscribeToData(it)
            },
            action.filterIsInstance<MessageRecipientsListAction.LoadData>().flatMapLatest {
                loadData(it)
            },
        )

    private fun subscribeToData(data: MessageRecipientsListAction.SubscribeToData) =
        recipientsRepository
            .getMessageRecipientsFlow(data.messageEid)
            .map<List<RecipientModel>, MessageRecipientsListResult> {
                MessageRecipientsListResult.ItemsLoaded(it)
            }

    // Items arrive through the repository subscription; loading only reports paging and progress.
    private fun loadData(data: MessageRecipientsListAction.LoadData) =
        getMessageRecipientsUseCase
            .execute(data.networkEid, data.messageEid, data.offset)
            .map<_, MessageRecipientsListResult> {
                MessageRecipientsListResult.HasMoreChanged(it)
            }.onStart {
                emit(MessageRecipientsListResult.LoadingStarted)
            }.onCompletion {
                emit(MessageRecipientsListResult.LoadingFinished)
            }.catch { throwable ->
                emit(MessageRecipientsListResult.Error(throwable))
            }

}
