package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.api.response.NetworkResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps a network response to [ComposeResult.LoadAnswersSucceed].
 *
 * Stores the comment and reaction settings from the response on the poll, then
 * loads the stored answers. When none are stored yet, default answers are created
 * and saved.
 *
 * @property collector Downstream collector
 * @property interactor Repository access
 * @property poll Action holding the poll eid
 */
internal class InitPollAnswerMapCollector(
    private val collector: FlowCollector<ComposeResult.LoadAnswersSucceed>,
    private val interactor: ComposePollInteractor,
    private val poll: ComposeAction.InitPollAnswers
) : FlowCollector<NetworkResponse> {
    override suspend fun emit(response: NetworkResponse) {
        // The stored poll is read first so the copy keeps every field except the two settings
        // taken from the response.
        val oldPollData = interactor.composePollRepository.get(poll.pollEid)

        // A null setting in the response is saved as false, so a missing flag disables comments or
        // reactions rather than keeping the old value.
        interactor.composePollRepository.save(
            poll.pollEid,
            oldPollData.copy(
                allowComments = response.isCommentsAllowed ?: false,
                allowReactions = response.isReactionsAllowed ?: false,
            )
        )

        val savedAnswers = interactor.pollAnswersRepository.get(poll.pollEid)

        // An empty stored list means the poll has no answers yet; the defaults are saved so the
        // next load takes the other branch.
        val result = if (savedAnswers.isEmpty()) {
            val emptyAnswers = interactor.getAnswersWithLastEmptyLine()
            interactor.pollAnswersRepository.save(poll.pollEid, emptyAnswers)

            ComposeResult.LoadAnswersSucceed(
                answers = emptyAnswers,
            )
        } else {
            val answersWithLastEmptyLine = interactor.getAnswersWithLastEmptyLine(savedAnswers)

            ComposeResult.LoadAnswersSucceed(
                answers = answersWithLastEmptyLine,
                allowAddNewLine = savedAnswers.size < 25,
            )
        }

        collector.emit(result)
    }
}
