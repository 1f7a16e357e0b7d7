/*
 * Resolves which group a message of a given type goes to, through a mirrored RxJava Maybe path and
 * a coroutine Flow path. If the recipient id equals the network id, both use the default-recipient
 * use case and keep the first element of its pair. Otherwise they fetch the group, check a
 * type-specific posting permission and fall back to the default recipient on failure.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.GroupService
import com.vallelix.module.data.model.ModelExtensions
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.toModel

import io.reactivex.rxjava3.core.Maybe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import javax.inject.Inject

class LoadRecipientUseCase @Inject constructor(
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    private val groupService: GroupService
) {

    fun execute(networkEid: String, recipientEid: String, messageType: MessageModel.Type): Maybe<RecipientGroupModel> {
        return if (networkEid == recipientEid) {
            // A null first element is filtered out, so the Maybe completes empty instead of
            // failing on the non-null assertion.
            loadDefaultRecipientUseCase.execute(networkEid, messageType).filter { it.first != null }.map { it.first!! }
        } else {
            getGroupRecipient(networkEid, recipientEid, messageType)
        }
    }

    fun executeCo(networkEid: String, recipientEid: String, messageType: MessageModel.Type): Flow<RecipientGroupModel> {
        return if (networkEid == recipientEid) {
            // mapNotNull drops emissions whose first element is null, so the flow can finish
            // without emitting anything.
            loadDefaultRecipientUseCase.executeCo(networkEid, messageType)
                .mapNotNull { it.first }
        } else {
            getGroupRecipientCo(networkEid, recipientEid, messageType)
        }
    }

    // Falls back to the default recipient when the group lacks the permission needed for this message type.
    private fun getGroupRecipient(networkEid: String, recipientEid: String, messageType: MessageModel.Type): Maybe<RecipientGroupModel> =
        groupService.getRecipientGroup(networkEid, recipientEid)
            .flatMap {
                // Only POLL and NEWS require a permission; any other type yields null, so the
                // group is accepted without a check.
                val permission = when (messageType) {
                    MessageModel.Type.POLL -> "post_poll"
                    MessageModel.Type.NEWS -> "post_news"
                    else -> null
                }
                if (permission.isNullOrBlank() || ModelExtensions.hasPermission(it, permission)) {
                    Maybe.just(it.toModel())
                } else {
                    // An empty result here, like an empty service response, triggers the
                    // switchIfEmpty fallback below.
                    Maybe.empty()
                }
            }
            .switchIfEmpty(loadDefaultRecipientUseCase.execute(networkEid, messageType).filter { it.first != null }.map { it.first!! })

    private fun getGroupRecipientCo(networkEid: String, recipientEid: String, messageType: MessageModel.Type): Flow<RecipientGroupModel> =
        flow { emit(groupService.getRecipientGroupCo(networkEid, recipientEid)) }
            .map {
                val permission = when (messageType) {
                    MessageModel.Type.POLL -> "post_poll"
                    MessageModel.Type.NEWS -> "post_news"
                    else -> null
                }
                if (permission.isNullOrBlank() || ModelExtensions.hasPermission(it, permission)) {
                    it.toModel()
                } else {
                    null
                }
            }
            .flatMapLatest { recipientGroup ->
                if (recipientGroup != null) {
                    // The upstream emits once, so flatMapLatest never cancels an inner flow here.
                    flowOf(recipientGroup)
                } else {
                    loadDefaultRecipientUseCase.executeCo(networkEid, messageType).mapNotNull { it.first }
                }
            }

    /**
     * Unlike the recipient methods, this makes no permission check.
     */
    fun getDefaultRecipient(networkEid: String): Flow<GroupModel> =
        flow { emit(groupService.getDefaultRecipient(networkEid)) }
            .map { it.toModel() }
}
