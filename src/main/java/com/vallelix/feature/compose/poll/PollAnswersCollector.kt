/*
 * Saves the answers of each emitted PollModel under the action's poll id, then emits them as
 * LoadAnswersSucceed with the interactor's extra empty line appended.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.PollModel
import kotlinx.coroutines.flow.FlowCollector

class PollAnswersCollector(
    private val collector: FlowCollector<ComposeResult>,
    private val interactor: ComposePollInteractor,
    private val action: ComposeAction.LoadPoll
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as PollModel).let { pollModel ->
            interactor.pollAnswersRepository.save(action.pollEid, pollModel.answers)
            // Emission comes after the save. For example, 24 answers give allowAddNewLine true,
            // while 25 or more give false.
            collector.emit(
                ComposeResult.LoadAnswersSucceed(
                    answers = interactor.getAnswersWithLastEmptyLine(pollModel.answers),
                    // More answers may be added while the poll has fewer than 25
                    allowAddNewLine = pollModel.answers.size < 25
                )
            )
        }
    }
}
