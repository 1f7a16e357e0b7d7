/*
 * Turns chat-settings actions into a stream of ChatSettingsResult values by merging one handler
 * flow per action type. Most handlers wrap a use case or a ChatService call, map its output to a
 * result, and use catch to turn an exception into an Error or LoadingError result, so one failure
 * ends only that handler. LoadHeader and LoadParticipants each start two handlers: a one-shot load
 * and a subscription to repository data. navigateToUser, loadAddParticipantsEids, addParticipants
 * and subscribeForParticipants move their upstream work to the injected IO dispatcher with flowOn.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.api.webservice.ChatService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.api.request.AddParticipantsRequest
import com.vallelix.module.data.model.api.response.ApiObjectResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.usecase.BaseUsersUseCase
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.LoadChatDetailsUseCase
import com.vallelix.usecase.LoadUsersUseCase
import com.vallelix.usecase.UpdateChatTitleUseCase
import com.vallelix.usecase.UploadChatAvatarUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.AddParticipants
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.LoadAllParticipantsEids
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.LoadHeader
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.LoadParticipants
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.NavigateToUser
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.UpdateTitle
import com.vallelix.viewmodel.chatsettings.ChatSettingsAction.UploadAvatar
import com.vallelix.viewmodel.chatsettings.ChatSettingsResult.ParticipantEidsLoaded
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * The opt-in covers flatMapLatest and transformLatest, which kotlinx.coroutines marks
 * experimental. The internal properties let closure classes in this package reach the injected
 * dependencies, as ChatSettingsInteractorClosure2 does with presenceDndRepository.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class ChatSettingsInteractor @Inject constructor(
    internal val loadUsersUseCaseRx: LoadUsersUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    internal val usersRepository: UserRepository,
    private val loadChatDetailsUseCase: LoadChatDetailsUseCase,
    private val chatRepository: ChatRepository,
    internal val presenceDndRepository: PresenceDndRepository,
    internal val chatApi: ChatService,
    private val updateChatTitleUseCase: UpdateChatTitleUseCase,
    private val uploadChatAvatarUseCase: UploadChatAvatarUseCase,
    @param:IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<ChatSettingsAction, ChatSettingsResult> {

    // Each action type is filtered out of the stream and routed to its own handler
    override fun actionProcessor(action: Flow<ChatSettingsAction>): Flow<ChatSettingsResult> {
        // flatMapLatest cancels a handler that is still running when a newer action of the same
        // type arrives, so a second LoadHeader restarts both the fetch and the subscription. The
        // edit-mode actions need no I/O and map straight to EditModeChanges.
        return merge(
            action.filterIsInstance<LoadHeader>().flatMapLatest { loadHeader(it) },
            action.filterIsInstance<LoadHeader>().flatMapLatest { subscribeToHeader(it) },
            action.filterIsInstance<LoadParticipants>().flatMapLatest { loadParticipants(it) },
            action.filterIsInstance<LoadParticipants>().flatMapLatest { subscribeForParticipants(it) },
            action.filterIsInstance<UpdateTitle>().flatMapLatest { updateTitle(it) },
            action.filterIsInstance<LoadAllParticipantsEids>().flatMapLatest { loadAddParticipantsEids(it) },
            action.filterIsInstance<AddParticipants>().flatMapLatest { addParticipants(it) },
            action.filterIsInstance<ChatSettingsAction.StartEditMode>().map { ChatSettingsResult.EditModeChanges(true) },
            action.filterIsInstance<ChatSettingsAction.FinishEditMode>().map { ChatSettingsResult.EditModeChanges(false) },
            action.filterIsInstance<UploadAvatar>().flatMapLatest { uploadAvatar(it) },
            action.filterIsInstance<NavigateToUser>().flatMapLatest { navigateToUser(it) },
        )
    }

    /**
     * Emits LoadingStarted before the use case's results and LoadingFinished when it completes.
     * Because catch comes last in the chain, an exception from the use case becomes LoadingError,
     * not the generic Error that the other handlers emit.
     */
    internal fun loadHeader(header: LoadHeader): Flow<ChatSettingsResult> = loadChatDetailsUseCase
        .execute(header.networkEid, header.chatEid)
        .toTypedFlow<ChatSettingsResult>()
        .onStart { emit(ChatSettingsResult.LoadingStarted) }
        .onCompletion { emit(ChatSettingsResult.LoadingFinished) }
        .catch { emit(ChatSettingsResult.LoadingError) }

    /**
     * Keeps the header current: each pair from the chat stream and the active-user stream becomes
     * ChatLoaded, with the chat first and the active user second.
     */
    internal fun subscribeToHeader(header: LoadHeader): Flow<ChatSettingsResult> =
        combineLatestWithPair(
            chatRepository.getChatByEidFlow(header.chatEid).filterSome(),
            usersRepository.getActiveUserFlow().filterSome()
        ).map { ChatSettingsResult.ChatLoaded(it.first, it.second) }

    /**
     * Each Boolean the use case emits becomes HasMoreChanged; a failure becomes Error carrying the
     * exception.
     */
    internal fun loadParticipants(participants: LoadParticipants): Flow<ChatSettingsResult> =
        loadUsersUseCaseRx.execute(participants.toParams())
            .map<Boolean, ChatSettingsResult> { ChatSettingsResult.HasMoreChanged(it) }
            .catch { emit(ChatSettingsResult.Error(it)) }

    /**
     * flowOn runs the user fetch, the state check and catch on the injected dispatcher.
     */
    internal fun navigateToUser(user: NavigateToUser): Flow<ChatSettingsResult> =
        getUserUseCase.getUserFlow(user.networkEid, user.userEid)
            .map<UserResponse, ChatSettingsResult> {
                // An anonymized user yields BlockNavigateToAnonymizedUser instead of a navigation
                // result.
                if (UserModel.UserState.fromString(it.userState) == UserModel.UserState.ANONYMIZED) {
                    ChatSettingsResult.BlockNavigateToAnonymizedUser
                } else {
                    ChatSettingsResult.NavigateToUser(it.eid)
                }
            }.catch { emit(ChatSettingsResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * Makes one ChatService call and emits a single ParticipantEidsLoaded that keeps only the eid
     * of each returned entry. If the call throws, Error is emitted instead.
     */
    internal fun loadAddParticipantsEids(eids: LoadAllParticipantsEids): Flow<ChatSettingsResult> = flow<ChatSettingsResult> {
        emit(
            ParticipantEidsLoaded(
                chatApi.getAllParticipantsEids(eids.networkEid, eids.chatEid).eids.map { it.eid }
            )
        )
    }.catch { emit(ChatSettingsResult.Error(it)) }
        .flowOn(dispatcher)

    /**
     * Emits the paging params once and passes them to the closure through transformLatest; the
     * closure's output is cast to ChatSettingsResult, and flowOn runs the whole chain on the
     * dispatcher.
     */
    internal fun subscribeForParticipants(participants: LoadParticipants): Flow<ChatSettingsResult> =
        flow { emit(participants.toParams()) }
            .transformLatest(ChatSettingsInteractorSubscribeForParticipantsInlinedFlatMapLatestClosure(this))
            .map { it as ChatSettingsResult }
            .flowOn(dispatcher)

    internal fun addParticipants(participants: AddParticipants): Flow<ChatSettingsResult> =
        flow {
            // Each user eid is wrapped as an ApiObjectResponse typed "user". If this request
            // throws, nothing is emitted, catch turns the exception into Error, and no reload
            // happens.
            chatApi.addParticipants(
                participants.networkEid,
                participants.chatEid,
                AddParticipantsRequest(participants.usersToAdd.map { ApiObjectResponse(it, "user") })
            )
            // Once the add succeeds, the participant list is reloaded through the same use case
            // that loadParticipants uses. The params are built without an offset, and each Boolean
            // the reload emits becomes HasMoreChanged.
            emit(BaseUsersUseCase.Params.ChatParticipants(participants.networkEid, participants.chatEid))
        }.transformLatest { emitAll(loadUsersUseCaseRx.execute(it)) }
            .map<Boolean, ChatSettingsResult> { ChatSettingsResult.HasMoreChanged(it) }
            .catch { emit(ChatSettingsResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * Uses the same LoadingStarted and LoadingFinished wrapping as loadHeader, but a failure
     * surfaces as Error carrying the exception.
     */
    internal fun updateTitle(title: UpdateTitle): Flow<ChatSettingsResult> = updateChatTitleUseCase
        .execute(title.networkEid, title.chatEid, title.title)
        .toTypedFlow<ChatSettingsResult>()
        .onStart { emit(ChatSettingsResult.LoadingStarted) }
        .onCompletion { emit(ChatSettingsResult.LoadingFinished) }
        .catch { emit(ChatSettingsResult.Error(it)) }

    /**
     * Follows the pattern of updateTitle, passing the avatar uri to the use case.
     */
    internal fun uploadAvatar(avatar: UploadAvatar): Flow<ChatSettingsResult> = uploadChatAvatarUseCase
        .execute(avatar.networkEid, avatar.chatEid, avatar.uri)
        .toTypedFlow<ChatSettingsResult>()
        .onStart { emit(ChatSettingsResult.LoadingStarted) }
        .onCompletion { emit(ChatSettingsResult.LoadingFinished) }
        .catch { emit(ChatSettingsResult.Error(it)) }

    /**
     * Carries the action's offset, so loadParticipants and subscribeForParticipants build params
     * for the same page.
     */
    private fun LoadParticipants.toParams() = BaseUsersUseCase.Params.ChatParticipants(networkEid, chatEid, offset)
}
