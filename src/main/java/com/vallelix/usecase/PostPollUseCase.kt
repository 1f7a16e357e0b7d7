/*
 * Base class for poll use cases that build a PollRequest from the locally stored poll, its answers
 * and the current feature toggles. Subclasses call pollRequestSingle with a poll eid, and private
 * extensions map the recipient and the answers into request types.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollAnswerRequest
import com.vallelix.api.webservice.PollRecipientRequest
import com.vallelix.api.webservice.PollRequest
import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.poll.AnswersRepository
import com.vallelix.storage.repository.poll.ComposePollRepository

abstract class PostPollUseCase(
    private val pollRepository: ComposePollRepository,
    private val pollAnswersRepository: AnswersRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    protected fun pollRequestSingle(pollEid: String): PollRequest {
        val pollModel = pollRepository.get(pollEid)
        val pollAnswers = pollAnswersRepository.get(pollEid)
        // Blocks the calling thread while toggles are read; when separateCommentsAndReaction is
        // off, commentable and reactable are sent as null instead of the poll's values.
        val featureToggles = featureToggleRepositoryCo.getCombinedTogglesBlocking()
        // The recipient must be set before this is called, or the !! throws.
        return PollRequest(
            title = pollModel.title,
            body = pollModel.body,
            recipient = pollModel.recipient!!.toRecipientRequest(),
            answers = pollAnswers.toListAnswersRequest(),
            commentable = if (featureToggles.separateCommentsAndReaction) pollModel.allowComments else null,
            reactable = if (featureToggles.separateCommentsAndReaction) pollModel.allowReactions else null
        )
    }

    private fun RecipientGroupModel.toRecipientRequest(): PollRecipientRequest {
        return PollRecipientRequest(this.eid, this.type)
    }

    private fun List<AnswerModel>.toListAnswersRequest(): List<PollAnswerRequest> {
        // Answers with an empty title are dropped. For example, (NEW1, "Yes"), (a7, "") and (b2,
        // "No") become the requests (null, "Yes") and (b2, "No").
        return this.filter { it.title.isNotEmpty() }.map {
            // Answers not yet stored on the server carry a placeholder eid starting with "NEW"
            val answerEid = if (it.eid.startsWith("NEW")) null else it.eid

            PollAnswerRequest(
                eid = answerEid,
                title = it.title,
            )
        }
    }
}
