/*
 * Builds the options allowed for one message in a network as a flow. execute resolves the network,
 * pairs the message flow (after filterSome) with the message's translation flow, and keeps only
 * the first pair. It then reads the combined toggles once and passes everything to toOptions.
 * toOptions asks the rule factory about each option type that is not ignored, and maps the allowed
 * types to MessageOptionModel values. The mapping runs on the injected IO dispatcher.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/**
 * Retrieves the options that are available for a message.
 */
class GetMessageOptionsUseCase @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val messageRepository: MessageRepository,
    private val translationRepository: MessageTranslationRepository,
    private val getNetworkUseCase: GetNetworkUseCase,
    private val messageOptionsRuleFactory: MessageOptionsRuleFactory,
    internal val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    /**
     * Retrieves the options for a given message.
     *
     * @param messageEid an eid of a message to retrieve the options for
     * @param networkEid an eid of a network to which the message belongs
     * @param ignoringOptions a set of option types that will be ignored and not included in the flow
     * @return a flow of available options for a given message, or a flow of an empty list if the network is unknown
     */
    fun execute(
        messageEid: String,
        networkEid: String,
        ignoringOptions: Set<OptionType>
    ): Flow<List<MessageOptionModel>> {
        // If getNetwork returns null, the flow emits a single empty list and no repository flow is
        // built.
        val network = getNetworkUseCase.getNetwork(networkEid) ?: return flowOf(emptyList())

        // take(1) ends the flow after the first pair, so later message or translation changes
        // never produce a new option list.
        val messageAndTranslation = combineLatestWithPair(
            messageRepository.getMessageByEidFlow(messageEid).filterSome(),
            translationRepository.getTranslationsByEidFlow(messageEid)
        ).take(1)

        // An absent translation becomes null, and the rules receive it in that form.
        return messageAndTranslation
            .map { (message, translationOptional) ->
                val translation = translationOptional.toNullable()
                // first() reads the toggle state once instead of following it, so the list
                // reflects the toggles at the moment the single pair arrives.
                val toggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
                toOptions(message, network, translation, ignoringOptions, toggles.duplicateNews)
            }
            .flowOn(ioDispatcher)
    }

    /**
     * The factory builds the rule for the given type, and the type is available only if that rule
     * allows it. ignoringOptions is passed again, so a rule can also consult it.
     */
    private fun isOptionAvailable(
        type: OptionType,
        message: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        ignoringOptions: Set<OptionType>,
        duplicateNews: Boolean
    ): Boolean = messageOptionsRuleFactory.provideRule(
        type,
        message,
        network,
        translation,
        ignoringOptions,
        duplicateNews
    ).isAllowed()

    /**
     * The result follows OptionType declaration order, limited to the types that pass both
     * filters.
     */
    internal fun toOptions(
        message: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        ignoringOptions: Set<OptionType>,
        duplicateNews: Boolean
    ): List<MessageOptionModel> {
        // Ignored types are dropped before any rule is built. For example, ignoring UNPIN means no
        // UNPIN rule is ever created.
        val allowedOptions = OptionType.values()
            .filterNot { ignoringOptions.contains(it) }
            .filter { isOptionAvailable(it, message, network, translation, ignoringOptions, duplicateNews) }
        return allowedOptions.map { type ->
            when (type) {
                // Only UNPIN carries pinnedUntil, and only when the message is a HasPinModel.
                // Other types get null there, and authorEid is null for messages that are not
                // HasAuthorModel.
                OptionType.UNPIN ->
                    MessageOptionModel(
                        message.eid,
                        type,
                        message.type,
                        (message as? HasPinModel)?.pinnedUntil,
                        (message as? HasAuthorModel)?.authorEid
                    )
                else ->
                    MessageOptionModel(message.eid, type, message.type, null, (message as? HasAuthorModel)?.authorEid)
            }
        }
    }
}
