/*
 * Renders one poll answer row with its title, vote percentage and a tinted progress bar, and can
 * animate the row in a poll-wide mode fixed when the delegate is built. The delegate only creates
 * holders and forwards binding. Every holder it creates receives the same animation mode, so all
 * bound rows animate alike. Each bind stores the answer, sets colours, the voted icon, the click
 * handling, the percent text, the progress and the title in that order, and only then runs the
 * animation. Taps on votable rows pass the poll id, the answer id and the current vote state to
 * the listener.
 */
package com.vallelix.controller.adapter.delegates

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getDrawableCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setTintCompat
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel.PollAnimation
import com.vallelix.ui.models.PollTileUiModel.PollAnimation.ChangingVote
import com.vallelix.ui.models.PollTileUiModel.PollAnimation.FirstVote
import com.vallelix.ui.models.PollTileUiModel.PollAnimation.VoteChanged
import com.vallelix.usecase.StringProvider
import com.vallelix.util.NetworkColors

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowItemPollAnswerVotesBinding

class PollAnswerVotesDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val animateChanges: PollAnimation?,
    private val listener: (String, String, Boolean) -> Unit
) : AdapterDelegate<PollAnswerUiModel, PollAnswerVotesDelegate.ViewHolder> {

    /**
     * The view type is the hash code of the model class, so it is one fixed number for every
     * answer row.
     */
    override fun getViewType(): Int = PollAnswerUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int) = item is PollAnswerUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            RowItemPollAnswerVotesBinding.inflate(parent.context.getInflater(), parent, false),
            context,
            animateChanges,
            stringProvider,
            listener
        )

    override fun onBindViewHolder(item: PollAnswerUiModel, holder: ViewHolder) = holder.bind(item)

    /**
     * The holder is a nested class rather than an inner one, so the delegate's context, mode,
     * string provider and listener are passed in explicitly.
     */
    class ViewHolder(
        private val binding: RowItemPollAnswerVotesBinding,
        private val context: Context,
        private val animateChanges: PollAnimation?,
        private val stringProvider: StringProvider,
        private val listener: (String, String, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * Duration in milliseconds shared by the slide, progress and percent animations; the
             * blinking uses its own 800 ms.
             */
            const val ANIM_DURATION = 400L
        }

        // These colours are resolved once when the holder is created and reused on every bind.
        private val blackTextColor = context.getColorCompat(R.color.black_text)
        private val networkColor = NetworkColors.getInstance().toolbarBgColor
        private val defaultProgressColor = context.getColorCompat(R.color.voted_progress)
        private val winnerColor = context.getColorCompat(R.color.poll_winner)

        // Set first in every bind; the click lambda and the animations read it later, so they
        // always see the most recently bound answer.
        lateinit var item: PollAnswerUiModel

        // The colour and tint steps must come before animate(), because the ChangingVote branch
        // replaces the tint that initProgressColor applied.
        fun bind(answer: PollAnswerUiModel) {
            item = answer

            initTextColor()
            initProgressColor()
            initVoteView()
            addClickListener()
            showPercent()
            showProgress()
            showTitle()
            if (animateChanges != null) animate()
        }

        private fun animate() {
            when (animateChanges) {
                is FirstVote -> {
                    animateTitle()
                    animateProgress()
                    animatePercentIn()
                }
                is VoteChanged -> {
                    animateProgress()
                    animatePercentIn()
                }
                is ChangingVote -> {
                    // A vote is being changed: the percent slides away, rows without the user's
                    // vote fade their text to black, and the bar jumps to its final value, turns
                    // grey and starts pulsing.
                    animatePercentOut()
                    if (!item.hasUserVoted) {
                        animateTextColorChange(binding.answerPercentTextView, blackTextColor)
                        animateTextColorChange(binding.answerTitleTextView, blackTextColor)
                    }
                    binding.votePercentProgressBar.progress = item.percent
                    // getProgressDrawable installs a fresh drawable, so this default tint replaces
                    // the state colour set earlier in bind.
                    getProgressDrawable()?.setTintCompat(defaultProgressColor)
                    animateProgressBlinking()
                }
                null -> Unit
            }
        }

        private fun animateProgressBlinking() {
            // The alpha swings from 255 down to 125 and back, 800 ms each way, and repeats without
            // end.
            ObjectAnimator.ofInt(getProgressDrawable(), "alpha", 255, 125).apply {
                duration = 800L
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }.start()
        }

        private fun animatePercentOut() {
            AnimationUtils.loadAnimation(context, R.anim.slide_to_bottom).apply {
                duration = ANIM_DURATION
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // The text is hidden once the slide finishes, leaving the percent gone while
                    // the vote is changing.
                    override fun onAnimationEnd(animation: Animation?) {
                        binding.answerPercentTextView.setVisible(false)
                    }
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                binding.answerPercentTextView.startAnimation(this)
            }
        }

        private fun animatePercentIn() {
            AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom).apply {
                duration = ANIM_DURATION
                binding.answerPercentTextView.startAnimation(this)
            }
        }

        private fun animateProgress() {
            // The bar animates from 0 to the answer's percent, for example 0 to 60 over 400 ms.
            // This works because showProgress did not set a value while a mode is active.
            ObjectAnimator.ofInt(binding.votePercentProgressBar, "progress", 0, item.percent).apply {
                duration = ANIM_DURATION
                start()
            }
        }

        private fun animateTitle() {
            AnimationUtils.loadAnimation(context, R.anim.slide_middle_to_left).apply {
                duration = ANIM_DURATION
                binding.answerTitleLinearLayout.startAnimation(this)
            }
        }

        private fun animateTextColorChange(view: TextView, targetColor: Int) {
            // The colour is interpolated from the view's current text colour to the target. No
            // duration is set, so ValueAnimator's default applies.
            ValueAnimator.ofObject(ArgbEvaluator(), view.currentTextColor, targetColor).apply {
                addUpdateListener { animator -> view.setTextColor(animator.animatedValue as Int) }
            }.start()
        }

        private fun showTitle() {
            binding.answerTitleTextView.text = item.title
        }

        private fun showProgress() {
            // While a mode is active the progress is left to animate(): FirstVote and VoteChanged
            // animate it up from 0, and ChangingVote sets it directly.
            if (animateChanges == null) binding.votePercentProgressBar.progress = item.percent
        }

        private fun showPercent() {
            binding.answerPercentTextView.text = stringProvider.getPercentOf(item.percent)
        }

        // The checks run in priority order, so the user's vote on an open poll outranks being the
        // winner. A winner gets the winner colour on the percent but black on the title, and every
        // other row is black.
        private fun initTextColor() {
            val percentTextColor = when {
                item.hasUserVoted && !item.hasPollEnded -> networkColor
                item.winner -> winnerColor
                else -> blackTextColor
            }
            binding.answerPercentTextView.setTextColor(percentTextColor)

            val titleTextColor = when {
                item.hasUserVoted && !item.hasPollEnded -> networkColor
                item.winner -> blackTextColor
                // FIXME Why should the vote icon always be black, but the text is a high contrast color content for poll with answer voted?
                else -> blackTextColor
            }

            binding.userHasVotedImageView.setTintColor(titleTextColor)
            binding.answerTitleTextView.setTextColor(titleTextColor)
        }

        // Uses the same priority as the text: network colour for the user's vote on an open poll,
        // then the winner colour, then the default.
        private fun initProgressColor() {
            val mainColor = when {
                item.hasUserVoted && !item.hasPollEnded -> networkColor
                item.winner -> winnerColor
                else -> defaultProgressColor
            }
            getProgressDrawable()?.setTintCompat(mainColor)
        }

        // Each call inflates and installs a new poll_answer_progress drawable and returns its
        // progress layer, so a tint applies only to that new drawable. The cast requires the
        // resource to be a layer list.
        private fun getProgressDrawable() =
            with(binding.votePercentProgressBar) {
                progressDrawable = itemView.context.getDrawableCompat(R.drawable.poll_answer_progress)
                (progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
            }

        private fun initVoteView() {
            with(binding) { userHasVotedImageView.setVisible(item.hasUserVoted) }
        }

        // Clickability follows isVotable. For a non-votable answer the listener is cleared, so a
        // recycled holder does not keep the previous row's handler.
        private fun addClickListener() {
            with(binding.answerConstraintLayout) {
                isClickable = item.isVotable
                isFocusable = item.isVotable

                if (item.isVotable) {
                    setOnClickListener {
                        listener(item.pollEid, item.eid, item.hasUserVoted)
                    }
                } else {
                    setOnClickListener(null)
                }
            }
        }
    }
}
