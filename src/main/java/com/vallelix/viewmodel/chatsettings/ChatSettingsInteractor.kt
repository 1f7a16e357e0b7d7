package com.vallelix.viewmodel.chatsettings

import com.vallelix.api.webservice.ChatService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * Interactor for the chat settings screen: turns the stream of settings actions into a single
 * stream of results, running each kind of action through its own handler.
 */
class ChatSettingsInteractor(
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
        // Each action type is split out of the shared stream and given its own branch.
        // transformLatest cancels a branch's previous work when a newer action of the same type
        // arrives, while the other branches run on independently. The two map branches emit per
        // action with no cancellation.
        return merge(
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure4(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure5(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure6(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure6(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure7(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure7(this)),
            ChatSettingsInteractorActionProcessorInlinedMapClosure(
                ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure8(action)
            ),
            ChatSettingsInteractorActionProcessorInlinedMapClosure2(
                ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure9(action)
            ),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure10(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure8(this)),
            ChatSettingsInteractorActionProcessorInlinedFilterIsInstanceClosure11(action)
                .transformLatest(ChatSettingsInteractorActionProcessorInlinedFlatMapLatestClosure9(this)),
        )
    }

    /**
     * Loads chat details over the network. The start and completion closures bracket the request,
     * and catch stops a failure from ending the merged result stream, so a later LoadHeader still
     * works.
     */
    internal fun loadHeader(header: LoadHeader): Flow<ChatSettingsResult> = loadChatDetailsUseCase
        .execute(header.networkEid, header.chatEid)
        .toTypedFlow()
        .onStart(ChatSettingsInteractorLoadHeaderClosure())
        .onCompletion(ChatSettingsInteractorLoadHeaderClosure2())
        .catch(ChatSettingsInteractorLoadHeaderClosure3())

    /**
     * Emits only once both the chat and the active user are present; filterSome drops empty
     * values. After that, any change to either one produces a new header result.
     */
    internal fun subscribeToHeader(header: LoadHeader): Flow<ChatSettingsResult> =
        ChatSettingsInteractorSubscribeToHeaderInlinedMapClosure(
            combineLatestWithPair(
                chatRepository.getChatByEidFlow(header.chatEid).filterSome(),
                usersRepository.getActiveUserFlow().filterSome()
            )
        )

    /**
     * The participant load is wrapped in a flow so that transformLatest drops an unfinished load
     * when its inner flow is replaced.
     */
    internal fun loadParticipants(participants: LoadParticipants): Flow<ChatSettingsResult> =
        flow(ChatSettingsInteractorLoadParticipantsClosure(participants))
            .transformLatest(ChatSettingsInteractorLoadParticipantsInlinedFlatMapLatestClosure(this))

    /**
     * Looks up the user and maps it to a navigation result. The lookup runs on the IO dispatcher,
     * and a failure is turned into a result by catch instead of ending the stream.
     */
    internal fun navigateToUser(user: NavigateToUser): Flow<ChatSettingsResult> =
        ChatSettingsInteractorNavigateToUserInlinedMapClosure2(
            ChatSettingsInteractorNavigateToUserInlinedMapClosure(
                getUserUseCase.getUserFlow(user.networkEid, user.userEid)
            )
        ).catch(ChatSettingsInteractorNavigateToUserClosure3())
            .flowOn(dispatcher)

    /**
     * Fetches every participant eid of the chat in one call and emits them as a flat list. The
     * call runs on the IO dispatcher.
     */
    internal fun loadAddParticipantsEids(eids: LoadAllParticipantsEids): Flow<ChatSettingsResult> = flow {
        emit(
            ParticipantEidsLoaded(
                chatApi.getAllParticipantsEids(eids.networkEid, eids.chatEid).eids.map { it.eid }
            )
        )
    }.catch(ChatSettingsInteractorLoadAddParticipantsEidsClosure2())
        .flowOn(dispatcher)

    /**
     * Keeps participant results up to date from stored data. flowOn moves the upstream work off
     * the collector's context.
     */
    internal fun subscribeForParticipants(participants: LoadParticipants): Flow<ChatSettingsResult> =
        flow(ChatSettingsInteractorSubscribeForParticipantsClosure(participants))
            .transformLatest(ChatSettingsInteractorSubscribeForParticipantsInlinedFlatMapLatestClosure(this))
            .flowOn(dispatcher)

    /**
     * Adds participants, then continues with the latest inner flow. Errors are caught before
     * flowOn, so they never reach the merged stream.
     */
    internal fun addParticipants(participants: AddParticipants): Flow<ChatSettingsResult> =
        flow(ChatSettingsInteractorAddParticipantsClosure(participants, this))
            .transformLatest(ChatSettingsInteractorAddParticipantsInlinedFlatMapLatestClosure(this))
            .catch(ChatSettingsInteractorAddParticipantsClosure3())
            .flowOn(dispatcher)

    /**
     * Same pattern as loadHeader: the start and completion closures bracket the request, and catch
     * turns a failure into a result.
     */
    internal fun updateTitle(title: UpdateTitle): Flow<ChatSettingsResult> = updateChatTitleUseCase
        .execute(title.networkEid, title.chatEid, title.title)
        .toTypedFlow()
        .onStart(ChatSettingsInteractorUpdateTitleClosure())
        .onCompletion(ChatSettingsInteractorUpdateTitleClosure2())
        .catch(ChatSettingsInteractorUpdateTitleClosure3())

    /**
     * Uploads the avatar from the given uri, with the same start, completion and error handling as
     * updateTitle.
     */
    internal fun uploadAvatar(avatar: UploadAvatar): Flow<ChatSettingsResult> = uploadChatAvatarUseCase
        .execute(avatar.networkEid, avatar.chatEid, avatar.uri)
        .toTypedFlow()
        .onStart(ChatSettingsInteractorUploadAvatarClosure())
        .onCompletion(ChatSettingsInteractorUploadAvatarClosure2())
        .catch(ChatSettingsInteractorUploadAvatarClosure3())
}
