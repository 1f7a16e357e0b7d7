/*
 * Turns a stream of news-detail actions into one merged stream of results. A load-and-read action
 * starts two independent flows, one through subscribeToData and one that loads the message and
 * then marks it read. Acknowledge actions go to acknowledgeRead. Message-action and HTML-body
 * actions are handed to their delegates. Each local branch uses flatMapLatest, so a newer action
 * of the same type cancels the work still running for the older one.
 */
package com.vallelix.feature.news.detail

import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.AcknowledgeNewsReadUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyActionCo
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.*

class NewsInteractor @Inject constructor(
    internal val messageRepository: MessageRepository,
    internal val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    internal val htmlBodyInteractorDelegate: HtmlBodyInteractorDelegateCo,
    internal val featureToggleRepository: FeatureToggleRepositoryCo,
    private val acknowledgeNewsReadUseCase: AcknowledgeNewsReadUseCase,
    internal val userRepository: UserRepository,
    internal val networkRepositoryCo: NetworkRepositoryCo,
    internal val pronounsRepository: PronounsRepository,
) : CoInteractor<Action, Result> {

    // The same LoadDataAndRead action feeds two separate branches, so both run at the same time
    // and neither waits for the other.
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<NewsItemAction.LoadDataAndRead>()
            .flatMapLatest {
                subscribeToData(it)
            },
        action.filterIsInstance<NewsItemAction.LoadDataAndRead>()
            .flatMapLatest {
                loadMessages(it)
            },
        action.filterIsInstance<NewsItemAction.AcknowledgeRead>()
            .flatMapLatest {
                acknowledgeRead(it)
            },
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        htmlBodyInteractorDelegate.actionProcessor(action.filterIsInstance<HtmlBodyActionCo>()),
    )

    // Wraps the single action in a flow so the latest-wins transform and the error handler passed
    // in can be applied to it.
    internal fun subscribeToData(action: NewsItemAction.LoadDataAndRead): Flow<Result> =
        flowOf(action)
            .distinctUntilChanged()
            .transformLatest(NewsInteractorSubscribeToDataInlinedFlatMapLatestClosure(this))
            .catch(NewsInteractorSubscribeToDataClosure2())

    // Marking the message read is chained after the load, so it starts only once
    // loadMessageUseCase has returned normally.
    internal fun loadMessages(action: NewsItemAction.LoadDataAndRead): Flow<Result> = flow<Unit> {
        // If this call throws, emit is never reached, so the message is not marked read and the
        // exception goes to the final catch handler.
        loadMessageUseCase.executeCo(action.networkEid, action.messageEid, MessageModel.Type.NEWS)
        emit(Unit)
    }.flatMapConcat {
        // The empty catch drops any failure from marking the message read, so that failure never
        // reaches the error handler further down.
        markMessageReadUseCase.executeCo(action.networkEid, action.messageEid, MessageModel.Type.NEWS)
            .catch { }
    }.toTypedFlow<Result>()
        .onStart(NewsInteractorLoadMessagesClosure3())
        .onCompletion(NewsInteractorLoadMessagesClosure4())
        .catch(NewsInteractorLoadMessagesClosure5())

    // A successful acknowledgement emits no result, and any exception is emitted as
    // MessageDetailResult.Error instead of ending the merged stream.
    internal fun acknowledgeRead(action: NewsItemAction.AcknowledgeRead): Flow<MessageDetailResult> = flow<Unit> {
        acknowledgeNewsReadUseCase.execute(action.networkEid, action.messageEid)
    }.toTypedFlow<MessageDetailResult>()
        .catch { emit(MessageDetailResult.Error(it)) }
}
