/*
 * Shows one poll answer row. Tapping an enabled answer hides the button, shows a pulsing loading
 * view, and reports the poll eid, the answer eid and the current hasUserVoted flag to the
 * listener. The click handler is wired once in the holder's init and reads the lateinit item, so
 * bind must run before a tap can be handled. bind also undoes the loading state: it cancels the
 * pulse, resets the scale and swaps the views back, so a recycled row starts from the idle look.
 */
package com.vallelix.controller.adapter.delegates

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setTintCompat
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.util.NetworkColors

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowItemPollAnswerBinding

class PollAnswerDelegate(
    private val context: Context,
    private val listener: (String, String, Boolean) -> Unit,
) : AdapterDelegate<PollAnswerUiModel, PollAnswerDelegate.ViewHolder> {

    /**
     * The type comes from the hash of the model class, not of the delegate.
     */
    override fun getViewType() = PollAnswerUiModel::class.java.hashCode()

    /**
     * The delegate claims every PollAnswerUiModel, whatever its position.
     */
    override fun isForViewType(item: Any, position: Int) = item is PollAnswerUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.getInflater()
        val binding = RowItemPollAnswerBinding.inflate(inflater, parent, false)

        // The delegate's own context, not parent.context, is passed on and used for colour lookups
        // in the holder.
        return ViewHolder(binding, context, listener)
    }

    override fun onBindViewHolder(item: PollAnswerUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    class ViewHolder(
        private val binding: RowItemPollAnswerBinding,
        private val context: Context,
        private val listener: ((String, String, Boolean) -> Unit)?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The network colour is read once when the holder is created and applied to the title and
         * the voted icon in init.
         */
        private val networkColor = NetworkColors.getInstance().toolbarBgColor
        lateinit var item: PollAnswerUiModel

        /**
         * The animator is kept so that the next bind can cancel the endless pulse started by a
         * tap.
         */
        private var pulseAnimator: ObjectAnimator? = null

        private fun animationAndFeedback(view: View) {
            // The button is swapped for the loading frame, whose background circle is tinted with
            // the button border colour.
            val answerButton: View = binding.answerButton
            answerButton.setVisible(false)
            val loadingView: View = binding.animationFrameLayout
            loadingView.setVisible(true)
            var color: Int = context.getColorCompat(R.color.button_border)
            val backgroundCircle: Drawable = binding.animationFrameLayout.background
            backgroundCircle.setTintCompat(color)

            binding.userHasVotedImageView.animate()
                .rotation(0f)
                .setDuration(300.toLong())
                .start()

            binding.answerButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            // Each leg scales to 98% width and 88% height over 750 ms. REVERSE with INFINITE makes
            // the view pulse back and forth until it is canceled.
            val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.98f)
            val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.88f)
            val scaleAnimator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.answerVotedBackgroundView,
                scaleXHolder,
                scaleYHolder,
            )
            scaleAnimator.setDuration(750.toLong())
            scaleAnimator.repeatMode = ValueAnimator.REVERSE
            scaleAnimator.repeatCount = ValueAnimator.INFINITE
            scaleAnimator.start()
            pulseAnimator = scaleAnimator
        }

        init {
            binding.answerTitleTextView.setTextColor(networkColor)
            binding.userHasVotedImageView.setTintColor(networkColor)

            binding.answerButton.setOnClickListener {
                // The model is checked again here, even though bind already disables the button
                // for disabled answers.
                if (item.isEnabled) {
                    animationAndFeedback(itemView)
                    listener?.invoke(item.pollEid, item.eid, item.hasUserVoted)
                }
            }
        }

        fun bind(answer: PollAnswerUiModel) {
            item = answer

            // The tap's loading state is reset before new content is applied. Without this reset,
            // a recycled row would keep pulsing and show the loading frame instead of the button.
            pulseAnimator?.cancel()
            pulseAnimator = null
            binding.answerVotedBackgroundView.scaleX = 1f
            binding.answerVotedBackgroundView.scaleY = 1f
            binding.answerButton.setVisible(true)
            binding.animationFrameLayout.setVisible(false)

            binding.answerButton.text = item.title
            binding.answerTitleTextView.text = item.title

            binding.answerButton.isEnabled = item.isEnabled

            // The text colour follows the enabled state just set: black_text when enabled,
            // grey_400 when not.
            val textColor = if (binding.answerButton.isEnabled) {
                context.getColorCompat(R.color.black_text)
            } else {
                context.getColorCompat(R.color.grey_400)
            }

            binding.answerButton.setTextColor(textColor)
            binding.answerButton.invalidate()
        }
    }
}
