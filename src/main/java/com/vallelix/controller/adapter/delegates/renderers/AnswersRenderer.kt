/*
 * Renders a poll's answers either as an inline list or, when there are too many, as one button
 * that passes the message to messageClickListener. Each answer-list render builds a fresh
 * DelegatableAdapter for the RecyclerView. It uses a voting delegate while the user may still vote
 * and a results delegate otherwise. Clicks that pick an answer on a PollTileUiModel first
 * re-render locally with that answer marked and a vote-change animation, and then report the click
 * after a delay.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.Button
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.PollAnswerDelegate
import com.vallelix.controller.adapter.delegates.PollAnswerVotesDelegate
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.setTintCompat
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.NetworkColors

class AnswersRenderer(
    private val openPollDetailsButton: Button,
    private val answersRecyclerView: RecyclerView,
    private val stringProvider: StringProvider,
    internal val answerClickListener: (messageEid: String, answerEid: String, answerIsDeselected: Boolean) -> Unit,
    private val messageClickListener: (Message) -> Unit = { _ -> },
    private val displayFullAnswers: Boolean = false,
) : Rendererer<HasPoll> {

    companion object {

        /**
         * Polls with more answers than this show the button unless displayFullAnswers is set. For
         * example, 7 answers give the list and 8 give the button.
         */
        const val MAX_ANSWERS_RENDER = 7
        /**
         * Milliseconds between the local re-render and the call to answerClickListener on the
         * vote-change path.
         */
        const val ANIMATION_DELAY = 500L
    }

    private val context = openPollDetailsButton.context
    private val networkColor = NetworkColors.getInstance().networkButtonColor
    // Set again on each renderAnswers call, so each render starts with a new adapter and its own
    // delegate.
    internal lateinit var adapter: DelegatableAdapter

    override fun render(item: HasPoll) {
        // Voting is offered only when it is allowed, the user has not voted yet and the poll has
        // not ended. If any of these fails, the results delegate is used.
        val canVote = item.isVoteAllowed && !item.hasUserVoted && !item.isEnded
        if (displayFullAnswers || item.answers.size <= MAX_ANSWERS_RENDER) {
            renderAnswers(item, canVote)
        } else {
            renderDetailButton(item, canVote)
        }
    }

    private fun renderDetailButton(item: HasPoll, canVote: Boolean) {
        with(openPollDetailsButton) {
            background.setTintCompat(networkColor)
            text = stringProvider.getPollButtonText(canVote, item.isEnded, item.hasUserVoted)
            ViewUtils.setVisible(this, true)
            ViewUtils.setVisible(answersRecyclerView, false)
            // The button forwards the whole item to messageClickListener and casts no vote itself.
            setOnClickListener { messageClickListener.invoke(item) }
        }
    }

    private fun renderAnswers(item: HasPoll, canVote: Boolean) {
        with(answersRecyclerView) {
            // Inside with(RecyclerView), a plain adapter would mean the RecyclerView's own
            // property, so the renderer's field is named explicitly.
            this@AnswersRenderer.adapter = DelegatableAdapter()
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = this@AnswersRenderer.adapter

            ViewUtils.setVisible(this, true)
            ViewUtils.setVisible(openPollDetailsButton, false)
        }

        if (canVote) {
            adapter.addDelegate(
                delegate = PollAnswerDelegate(
                    context,
                    { messageEid: String, answerEid: String, answerIsDeselected: Boolean ->
                        when {
                            // Deselections and items that are not PollTileUiModel go straight to
                            // the listener. Only a selection on a tile gets the local update
                            // first.
                            answerIsDeselected || item !is PollTileUiModel -> answerClickListener.invoke(messageEid, answerEid, answerIsDeselected)
                            else -> {
                                // Marks only the clicked answer as voted and clears the rest. For
                                // example, picking B among A, B, C gives false, true, false.
                                val answers = item.answers.map {
                                    it.copy(hasUserVoted = it.eid == answerEid)
                                }

                                // The re-render rebuilds the adapter from the copied item, so the
                                // list shows the new choice before the listener runs.
                                render(
                                    item.copy(
                                        answers = answers,
                                        animateChanges = PollTileUiModel.PollAnimation.ChangingVote,
                                    ),
                                )

                                // Delaying the real callback lets the ChangingVote animation play
                                // before the listener is told.
                                answersRecyclerView.postDelayed(
                                    { answerClickListener.invoke(messageEid, answerEid, answerIsDeselected) },
                                    ANIMATION_DELAY,
                                )
                            }
                        }
                    },
                ),
            )
        } else {
            // The results delegate receives item.animateChanges, which is how ChangingVote from
            // the click path reaches the rows.
            adapter.addDelegate(
                delegate = PollAnswerVotesDelegate(
                    context = context,
                    stringProvider = stringProvider,
                    animateChanges = item.animateChanges,
                    listener = { messageEid, answerEid, answerIsDeselected ->
                        when {
                            answerIsDeselected || item !is PollTileUiModel -> answerClickListener.invoke(messageEid, answerEid, answerIsDeselected)
                            else -> {
                                val answers = item.answers.map {
                                    it.copy(hasUserVoted = it.eid == answerEid)
                                }

                                render(
                                    item.copy(
                                        answers = answers,
                                        animateChanges = PollTileUiModel.PollAnimation.ChangingVote,
                                    ),
                                )

                                answersRecyclerView.postDelayed(
                                    { answerClickListener.invoke(messageEid, answerEid, answerIsDeselected) },
                                    ANIMATION_DELAY,
                                )
                            }
                        }
                    },
                ),
            )
        }

        // Each answer carries isVotable equal to canVote, so the rows agree with the delegate
        // chosen above.
        adapter.setItems(
            items = item.answers.map { answer ->
                answer.copy(isVotable = canVote)
            },
        )
    }
}
