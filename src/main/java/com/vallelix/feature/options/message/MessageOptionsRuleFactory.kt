/*
 * Turns a requested OptionType and a message into an availability rule for that option.
 * provideRule sends each type to a private helper. The helper turns message and network data into
 * Boolean facts, using safe casts to interfaces such as HasPinModel or RestrictableModel, then
 * hands the model and a builder to buildRule. Most facts are compared with == true, so a failed
 * cast or a null field reads as false. The translation model, the ignored options and the
 * duplicate-news flag are read only by the branches that take them.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.GroupRole
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.HasPollModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NetworkPermission
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel

/**
 * This Factory class provides the rule that decides whether an option is available for a single message
 *
 * Input parameters:
 * @property MessageModel - model that contains message for which function will decide which options should be selected and shown.
 * @property NetworkResponse - model contains network permissions and enabled features
 * @property TranslationModel - translation model that is used to check when translation option should be activated
 * @property Set<OptionType> - set of OptionTypes that the translate rule checks for REMOVE_TRANSLATION
 */
class MessageOptionsRuleFactory @Inject constructor() {

    /**
     * The when is the expression body and has no else branch, so it must cover every OptionType;
     * adding a constant means adding a branch here before the code compiles. Only PIN, UNPIN and
     * TRANSLATE read network.
     */
    fun provideRule(
        type: OptionType,
        messageModel: MessageModel,
        network: NetworkResponse,
        translationModel: TranslationModel? = null,
        ignoringOptions: Set<OptionType> = setOf(),
        isDuplicateNewsEnabled: Boolean = false
    ) =
        when (type) {
            OptionType.NOTIFICATIONS_OFF -> notificationOffRule(
                messageModel
            )
            OptionType.NOTIFICATIONS_ON -> notificationOnRule(
                messageModel
            )
            OptionType.UN_VOTE -> unVoteRule(
                messageModel
            )
            OptionType.EDIT -> editRule(
                messageModel
            )
            OptionType.NOT_COMMENTABLE_REACTABLE -> commentOffRule(
                messageModel
            )
            OptionType.COMMENTABLE_REACTABLE -> commentOnRule(
                messageModel
            )
            OptionType.LOCK -> lockRule(
                messageModel
            )
            OptionType.UNLOCK -> unlockRule(
                messageModel
            )
            OptionType.END_POLL -> endPollRule(
                messageModel
            )
            OptionType.DELETE -> deleteRule(
                messageModel
            )
            OptionType.PIN -> pinRule(
                messageModel,
                network
            )
            OptionType.UNPIN -> unpinRule(
                messageModel,
                network
            )
            OptionType.CANCEL_EVENT -> cancelEventRule(
                messageModel
            )
            OptionType.REINSTATE_EVENT -> reinstateEventRule(
                messageModel
            )
            OptionType.EDIT_HISTORY -> editHistoryRule(
                messageModel
            )
            // ignoringOptions is reduced to one fact, whether REMOVE_TRANSLATION is in the set; no
            // other entry of the set is read.
            OptionType.TRANSLATE -> translateRule(
                model = messageModel,
                network = network,
                ignoringOptions = ignoringOptions,
                translationModel = translationModel
            )
            OptionType.REMOVE_TRANSLATION -> showOriginalContentRule(
                model = messageModel,
                translationModel = translationModel
            )
            // All four report and block options map to the same helper with the same builder, so
            // they are offered for exactly the same messages.
            OptionType.REPORT_MESSAGE -> reportContentOrUserRule(
                messageModel
            )
            OptionType.REPORT_USER -> reportContentOrUserRule(
                messageModel
            )
            OptionType.BLOCK_MESSAGE -> reportContentOrUserRule(
                messageModel
            )
            OptionType.BLOCK_USER -> reportContentOrUserRule(
                messageModel
            )
            // isDuplicateNewsEnabled defaults to false, so a caller that omits it never gets NEWS
            // into the duplicate type list.
            OptionType.DUPLICATE -> duplicateRule(
                model = messageModel,
                isDuplicateNewsEnabled = isDuplicateNewsEnabled
            )
        }

    /**
     * Delete, edit and the report helper pass a builder that takes nothing from the model, so what
     * they decide can come only from what buildRule itself reads.
     */
    private fun deleteRule(model: MessageModel) =
        buildRule(
            model = model,
            builder = MessageOptionsRuleFactoryDeleteRuleClosure
        )

    /**
     * Both facts read false when the model lacks HasPollModel or RestrictableModel, or when
     * restrictionState is null; a locked, ended poll gives true, true.
     */
    private fun endPollRule(model: MessageModel) =
        buildRule(
            model = model,
            builder = MessageOptionsRuleFactoryEndPollRuleClosure(
                (model as? HasPollModel)?.isEnded == true,
                (model as? RestrictableModel)?.restrictionState?.isLocked == true
            )
        )

    /**
     * Lock, unlock, comment and notification helpers pass the whole model to their builders
     * instead of facts computed here.
     */
    private fun lockRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryLockRuleClosure(
            model
        )
    )

    private fun unlockRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryUnlockRuleClosure(
            model
        )
    )

    private fun commentOnRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryCommentOnRuleClosure(
            model
        )
    )

    private fun commentOffRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryCommentOffRuleClosure(
            model
        )
    )

    private fun notificationOnRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryNotificationOnRuleClosure(
            model
        )
    )

    private fun notificationOffRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryNotificationOffRuleClosure(
            model
        )
    )

    private fun editRule(
        model: MessageModel
    ) =
        buildRule(
            model = model,
            builder = MessageOptionsRuleFactoryEditRuleClosure
        )

    /**
     * Facts in order: PIN_UPDATE permission on the network, any ADMIN recipient, any NETWORK
     * recipient, any recipient in one of four group types, not yet pinned, and poll pinning
     * allowed. pinned != true counts a model without HasPinModel, or with a null pinned, as not
     * pinned. A non-POLL message passes the last fact whatever features holds, while a POLL needs
     * features.pinningPolls to be true, so null features fails it.
     */
    private fun pinRule(
        model: MessageModel,
        network: NetworkResponse
    ) = buildRule(
        model = model,
        builder =
        MessageOptionsRuleFactoryPinRuleClosure(
            network.hasPermission(
                NetworkPermission.PIN_UPDATE.permission
            ),
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any { it.endUserMetadata?.role == GroupRole.ADMIN } == true,
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any { it.type == RecipientModel.Type.NETWORK } == true,
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any {
                    // Example: one recipient with groupType PUBLIC, no endUserMetadata and a
                    // non-NETWORK type gives false, false, true for the three recipient facts.
                    it.groupType == GroupType.BUSINESS_UNIT ||
                        it.groupType == GroupType.LOCAL_DEPARTMENT ||
                        it.groupType == GroupType.DEPARTMENT ||
                        it.groupType == GroupType.PUBLIC
                } == true,
            (model as? HasPinModel)?.pinned != true,
            model.type != MessageModel.Type.POLL || network.features?.pinningPolls == true
        )
    )

    /**
     * Computes the same facts as pinRule except the fifth, which here needs pinned == true, so a
     * model without HasPinModel never counts as pinned.
     */
    private fun unpinRule(
        model: MessageModel,
        network: NetworkResponse
    ) = buildRule(
        model = model,
        builder =
        MessageOptionsRuleFactoryUnpinRuleClosure(
            network.hasPermission(
                NetworkPermission.PIN_UPDATE.permission
            ),
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any { it.endUserMetadata?.role == GroupRole.ADMIN } == true,
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any { it.type == RecipientModel.Type.NETWORK } == true,
            (model as? HasRecipientsModel)
                ?.recipients
                ?.any {
                    // This group-type list matches the one in pinRule; changing one without the
                    // other makes pin and unpin disagree on which recipients count.
                    it.groupType == GroupType.BUSINESS_UNIT ||
                        it.groupType == GroupType.LOCAL_DEPARTMENT ||
                        it.groupType == GroupType.DEPARTMENT ||
                        it.groupType == GroupType.PUBLIC
                } == true,
            (model as? HasPinModel)?.pinned == true,
            model.type != MessageModel.Type.POLL || network.features?.pinningPolls == true
        )
    )

    /**
     * Casts to PollModel, not HasPollModel as endPollRule does, so a model that implements only
     * HasPollModel reads as not voted and not ended here.
     */
    private fun unVoteRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryUnVoteRuleClosure(
            (model as? PollModel)?.hasUserVoted == true,
            (model as? RestrictableModel)?.restrictionState?.isLocked == true,
            (model as? PollModel)?.isEnded == true
        )
    )

    /**
     * Cancel and reinstate compute the same isCancelled fact; a model without HasEventModel counts
     * as not cancelled for both.
     */
    private fun cancelEventRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryCancelEventRuleClosure(
            (model as? HasEventModel)?.isCancelled == true
        )
    )

    private fun reinstateEventRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryReinstateEventRuleClosure(
            (model as? HasEventModel)?.isCancelled == true
        )
    )

    /**
     * isEdited is read only through EditableModel, so any other model counts as never edited.
     */
    private fun editHistoryRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryEditHistoryRuleClosure(
            (model as? EditableModel)?.isEdited == true
        )
    )

    /**
     * Facts: deleted, translations enabled on the network, the translation model as given
     * (possibly null), whether REMOVE_TRANSLATION is ignored, and whether title and body are
     * non-null and non-empty. Example: an undeleted model with a null title and body "Hi" gives
     * false for the title fact and true for the body fact.
     */
    private fun translateRule(
        model: MessageModel,
        network: NetworkResponse,
        ignoringOptions: Set<OptionType>,
        translationModel: TranslationModel?
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryTranslateRuleClosure(
            (model as? DeletableModel)?.isDeleted == true,
            network.isTranslationsEnabled == true,
            translationModel,
            ignoringOptions.contains(OptionType.REMOVE_TRANSLATION),
            (model as? HasTitleModel)?.title?.isNotEmpty() == true,
            (model as? HasBodyModel)?.body?.isNotEmpty() == true
        )
    )

    /**
     * Uses only the translation model and the deleted flag; unlike translateRule, the network is
     * not consulted.
     */
    private fun showOriginalContentRule(
        model: MessageModel,
        translationModel: TranslationModel?
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryShowOriginalContentRuleClosure(
            translationModel,
            (model as? DeletableModel)?.isDeleted == true
        )
    )

    private fun reportContentOrUserRule(
        model: MessageModel
    ) = buildRule(
        model = model,
        builder = MessageOptionsRuleFactoryReportContentOrUserRuleClosure
    )

    /**
     * Built inline with the rule DSL: byType names the allowed message types and byPermission
     * names MessagePermission entries, both chosen when the rule is built.
     */
    private fun duplicateRule(
        model: MessageModel,
        isDuplicateNewsEnabled: Boolean
    ) = buildRule(model = model) {
        byType {
            +MessageModel.Type.TASK

            // With the flag false only TASK is listed, so a NEWS message falls outside the type
            // list.
            if (isDuplicateNewsEnabled) {
                +MessageModel.Type.NEWS
            }
        }

        byPermission {
            // The branch reads the message's own type at build time; for a TASK message this block
            // adds nothing, and DUPLICATE is added only for NEWS.
            if (model.type == MessageModel.Type.NEWS) {
                +MessageModel.MessagePermission.DUPLICATE
            }
        }
    }
}
