/*
 * Decides where opening a message's recipients leads. Each message, already filtered to
 * HasRecipientsModel, maps to an Optional Navigation result, which is empty when there is nowhere
 * to go.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.navigation.NavigateToGroup
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.ui.navigation.NavigateToUserFailed

import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoOpenRecipientsMapCollector(
    private val downstream: FlowCollector<Optional<MessageDetailResult.Navigation>>,
) : FlowCollector<MessageModel> {
    override suspend fun emit(value: MessageModel) {
        // A message without recipients throws ClassCastException here; the upstream filter stage
        // removes those.
        val model = value as HasRecipientsModel
        downstream.emit(
            when {
                // No recipients gives null, which toOptional turns into an empty Optional; the
                // emission still happens and is not skipped.
                model.recipients.isEmpty() -> null
                // More than one recipient opens the list for the message itself, whatever their
                // types. For example, 3 recipients give NavigateToRecipients(model.eid).
                model.recipients.size > 1 ->
                    MessageDetailResult.Navigation(NavigateToRecipients(model.eid))
                model.recipients.first().type == RecipientModel.Type.GROUP ->
                    MessageDetailResult.Navigation(NavigateToGroup(model.recipients.first().eid))
                // A single user opens the user screen unless the user is anonymized, which gives
                // NavigateToUserFailed(UserAnonymized). Any other single-recipient type falls to
                // else and yields an empty Optional.
                model.recipients.first().type == RecipientModel.Type.USER &&
                    model.recipients.first().userState != UserModel.UserState.ANONYMIZED ->
                    MessageDetailResult.Navigation(NavigateToUser(model.recipients.first().eid))
                model.recipients.first().type == RecipientModel.Type.USER &&
                    model.recipients.first().userState == UserModel.UserState.ANONYMIZED ->
                    MessageDetailResult.Navigation(NavigateToUserFailed(ReasonNavigateFailed.UserAnonymized))
                else -> null
            }.toOptional(),
        )
    }
}
