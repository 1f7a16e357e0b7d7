/*
 * Works out which compose options (poll, update, news, private message, public event) a user may
 * start in a container. The container is the network itself, a user profile matched by
 * parentGroupEid, or a group. execute is the RxJava path and executeCo the coroutine path. Both
 * load the network, pick a branch by comparing containerEid first with networkEid and then with
 * parentGroupEid, turn permissions into booleans, and pass them to getComposeOptions, which also
 * checks the network's feature switches. User permissions are not read from a response:
 * getUserPermissions and getUserPermissionsCo build a string from the active user and the network,
 * and callers test it with contains.
 */
package com.vallelix.usecase

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.module.data.model.hasPermission
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.util.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx3.asFlow
import javax.inject.Inject

class GetComposeOptionsUseCase @Inject constructor(
    internal val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    internal val userRepositoryRx: UserRepository,
    internal val getNetworkUseCase: GetNetworkUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getUserUseCaseCo: GetUserUseCaseCo,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoScheduler private val ioScheduler: Scheduler
) {
    companion object {
        /**
         * Marker appended to the built user permission string to allow a private message. It is
         * matched by substring, so "post_messageSTART_CHAT" yields both an update and a chat.
         */
        const val START_CHAT_LOCAL_PERM = "START_CHAT"
    }

    /**
     * The network branch emits a list each time the recipient groups emit. The user and group
     * branches come from a Single, so they emit at most once.
     */
    fun execute(networkEid: String, parentGroupEid: String?, containerEid: String): Observable<List<ComposeOption>> {
        // defer runs the network lookup and the branch choice at subscription time, so a
        // NullPointerException from a missing network reaches the subscriber as onError.
        return Observable.defer {
            // The network test wins, so a container equal to both ids is treated as the network.
            val isNetworkType = containerEid == networkEid
            val isUserType = containerEid == parentGroupEid
            val network = getNetworkUseCase.getNetwork(networkEid)!!

            if (isNetworkType) {
                initRecipientGroupsUseCase.execute(networkEid, MessageModel.Type.UNKNOWN)
                    .subscribeOn(ioScheduler)
                    .observeOn(ioScheduler)
                    .map { groups ->
                        var hasPollPerm = network.permissions.contains("post_polls_to_all_groups") ||
                                network.permissions.contains("post_polls_to_network")
                        var hasUpdatePerm = network.permissions.contains("post_updates_to_all_groups") ||
                                network.permissions.contains("post_to_network")
                        var hasNewsPerm = network.permissions.contains("post_news_to_all_groups") ||
                                network.permissions.contains("post_news")

                        // Network-wide permissions settle a flag at once, and only flags still
                        // false are looked up in the groups, where any single granting group turns
                        // one true. Each check is guarded, so groups seen after all three flags
                        // are true change nothing. Example: the network grants post_news, group A
                        // grants post_message and group B grants post_poll, giving all three true.
                        if (!hasPollPerm || !hasUpdatePerm || !hasNewsPerm) {
                            // have to check each group
                            groups.forEach { group ->
                                if (!hasPollPerm) hasPollPerm = group.hasPermission("post_poll")
                                if (!hasUpdatePerm) hasUpdatePerm = group.hasPermission("post_message")
                                if (!hasNewsPerm) hasNewsPerm = group.hasPermission("post_news")

                                if (hasPollPerm && hasUpdatePerm && hasNewsPerm) {
                                    return@forEach
                                }
                            }
                        }

                        // Chat and public events are never offered for the network container on
                        // this path.
                        getComposeOptions(
                            network = network,
                            hasPollPerms = hasPollPerm,
                            hasUpdatePerms = hasUpdatePerm,
                            hasNewsPerms = hasNewsPerm,
                            supportsChat = false,
                            supportsPublicEvent = false
                        )
                    }
                    .doOnError { Logger.reportWarning("GetComposeOptionsUseCase", e = it) }
            } else {
                (if (isUserType) getUserPermissions(networkEid, containerEid, network)
                else getGroupPermissions(networkEid, containerEid))
                    .map { permission: String ->
                        val hasUpdatePerm = permission.contains("post_message")
                        // For a user container the built string never contains post_poll or
                        // post_news, so only update and private message can result there.
                        val hasPollPerm = permission.contains("post_poll")
                        val hasNewsPerm = permission.contains("post_news")
                        val supportsChat = permission.contains(START_CHAT_LOCAL_PERM)

                        getComposeOptions(
                            network = network,
                            hasPollPerms = hasPollPerm,
                            hasUpdatePerms = hasUpdatePerm,
                            hasNewsPerms = hasNewsPerm,
                            supportsChat = supportsChat,
                            supportsPublicEvent = false
                        )
                    }
                    .toObservable()
                    .doOnError { Logger.reportWarning("GetComposeOptionsUseCase", e = it) }
            }
        }
    }

    /**
     * A null recipient or missing metadata maps to "", which produces an empty option list rather
     * than an error. Each upstream emission yields a new string.
     */
    internal fun getGroupPermissionsCo(networkEid: String, groupEid: String): Flow<String> =
        loadRecipientUseCase.executeCo(networkEid, groupEid, MessageModel.Type.UNKNOWN)
            .map {
                it?.endUserMetadata?.permissions ?: ""
            }

    fun executeCo(
        networkEid: String,
        parentGroupEid: String?,
        containerEid: String,
        featureToggleModel: FeatureToggleModel
    ):
            Flow<List<ComposeOption>> {
        // Waits until the network is stored (the main screen stores it once loaded), then takes
        // it once, so flatMapLatest never switches branches.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Network)
            .mapNotNull { getNetworkUseCase.getNetwork(networkEid) }
            .take(1)
            .flatMapLatest { network ->
                val isNetworkType = containerEid == networkEid
                val isUserType = containerEid == parentGroupEid
                // Uses the same branch order as execute. Unlike execute, the network branch here
                // also decides public events and the user branch never offers news.
                when {
                    // Fresh references are made on each run of this lambda. The closure overwrites
                    // them for every group list, so nothing from an earlier list leaks into a
                    // later one.
                    isNetworkType -> GetComposeOptionsUseCaseClosure(
                        initRecipientGroupsUseCase.executeCo(networkEid, MessageModel.Type.UNKNOWN).filterNotNull(),
                        network,
                        AtomicReference(false),
                        AtomicReference(false),
                        AtomicReference(false),
                        AtomicReference(false),
                        this
                    )

                    // featureToggleModel.jetpackComposeChat is passed through as the toggle. Every
                    // change of the viewed user's state or of the active user builds a new list
                    // here.
                    isUserType -> getUserPermissionsCo(
                        networkEid,
                        containerEid,
                        network,
                        featureToggleModel.jetpackComposeChat
                    )
                        .map {
                            val hasUpdatePerm = it.contains("post_message")
                            val hasPollPerm = it.contains("post_poll")
                            // News is fixed off for user containers, since the built string never
                            // contains post_news anyway.
                            val hasNewsPerm = false
                            val supportsChat = it.contains(START_CHAT_LOCAL_PERM)
                            val supportsPublicEvent = false

                            getComposeOptions(
                                network = network,
                                hasPollPerms = hasPollPerm,
                                hasUpdatePerms = hasUpdatePerm,
                                hasNewsPerms = hasNewsPerm,
                                supportsChat = supportsChat,
                                supportsPublicEvent = supportsPublicEvent
                            )
                        }

                    else -> getGroupPermissionsCo(networkEid, containerEid)
                        .map {
                            // Group containers never offer chat or public events on this path.
                            val hasUpdatePerm = it.contains("post_message")
                            val hasPollPerm = it.contains("post_poll")
                            val hasNewsPerm = it.contains("post_news")
                            val supportsChat = false
                            val supportsPublicEvent = false

                            getComposeOptions(
                                network = network,
                                hasPollPerms = hasPollPerm,
                                hasUpdatePerms = hasUpdatePerm,
                                hasNewsPerms = hasNewsPerm,
                                supportsChat = supportsChat,
                                supportsPublicEvent = supportsPublicEvent
                            )
                        }
                }
            }
    }

    /**
     * The recipient is read once through a Single, and missing metadata maps to "", so such a
     * group gets no options.
     */
    private fun getGroupPermissions(networkEid: String, groupEid: String): Single<String> =
        loadRecipientUseCase.execute(networkEid, groupEid, MessageModel.Type.UNKNOWN)
            .toSingle()
            .map {
                it!!.endUserMetadata?.permissions ?: ""
            }

    /**
     * Builds the user permission string once: an anonymized user gets "", otherwise the first
     * available active user decides. Examples: your own profile without access_network_users gives
     * "post_message". Another user with that permission gives "post_messageSTART_CHAT", and
     * another user without it gives "START_CHAT".
     */
    private fun getUserPermissions(networkEid: String, userEid: String, network: NetworkResponse): Single<String> =
        getUserUseCase.observeUser(networkEid, userEid)
            .map { it.toModel().userState }
            .flatMap { userState ->
                if (userState == UserModel.UserState.ANONYMIZED) {
                    // An anonymized profile offers no compose option at all.
                    Single.just("")
                } else {
                    // filterSome skips empty active-user values, and firstOrError completes after
                    // the first present one, so later active-user changes are not seen.
                    userRepositoryRx.observeActiveUser()
                        .filterSome()
                        .firstOrError()
                        .map { me ->
                            val hasNetworkMessagePermission = network.hasPermission("access_network_users")
                            // Comparing eids detects your own profile: posting there is allowed
                            // even without the network permission, but chat with yourself is never
                            // offered.
                            val isMyself = me.eid == userEid
                            var permissions = ""

                            if (hasNetworkMessagePermission || isMyself) {
                                permissions += "post_message"
                            }

                            if (!isMyself) {
                                permissions += START_CHAT_LOCAL_PERM
                            }

                            permissions
                        }
                }
            }

    /**
     * Builds the list in a fixed order: poll, update, news, private message, public event. Poll
     * and private message also need a network feature flag, so a null network or null features
     * drops both, while the other three depend only on their booleans. Example: all flags true,
     * pollsEnabled false and privateMessagesEnabled true gives Update, News, PrivateMessage,
     * PublicEvent.
     */
    internal fun getComposeOptions(
        network: NetworkResponse?,
        hasPollPerms: Boolean,
        hasUpdatePerms: Boolean,
        hasNewsPerms: Boolean,
        supportsChat: Boolean,
        supportsPublicEvent: Boolean
    ): List<ComposeOption> = mutableListOf<ComposeOption>().apply {
        val features = network?.features

        if (hasPollPerms && features != null && features.pollsEnabled) {
            add(ComposeOption.ComposePoll)
        }

        if (hasUpdatePerms) {
            add(ComposeOption.ComposeUpdate)
        }

        if (hasNewsPerms) {
            add(ComposeOption.ComposeNews)
        }

        if (supportsChat && features != null && features.privateMessagesEnabled) {
            add(ComposeOption.ComposePrivateMessage)
        }

        if (supportsPublicEvent) {
            add(ComposeOption.ComposePublicEvent)
        }
    }

    /**
     * Flow version of getUserPermissions that keeps following changes. flatMapLatest restarts on
     * each new user state, and the active-user stream is not cut to one item.
     */
    internal fun getUserPermissionsCo(
        networkEid: String,
        userEid: String,
        network: NetworkResponse,
        newPrivateMessagingFeatureToggle: Boolean
    ): Flow<String> =
        getUserUseCaseCo.getUserFlow(networkEid, userEid)
            .map { it.toModel().userState }
            .flatMapLatest { userState ->
                if (userState == UserModel.UserState.ANONYMIZED) {
                    flowOf("")
                } else {
                    userRepositoryRx.observeActiveUser()
                        .filterSome()
                        .asFlow()
                        .map { me ->
                            if (newPrivateMessagingFeatureToggle) {
                                // With the toggle on, the string is always empty, so user
                                // containers get neither update nor chat options on this path.
                                return@map ""
                            }
                            val hasNetworkMessagePermission = network.hasPermission("access_network_users")
                            val isMyself = me.eid == userEid
                            var permissions = ""

                            if (hasNetworkMessagePermission || isMyself) {
                                permissions += "post_message"
                            }

                            if (!isMyself) {
                                permissions += START_CHAT_LOCAL_PERM
                            }

                            permissions
                        }
                }
            }
}
