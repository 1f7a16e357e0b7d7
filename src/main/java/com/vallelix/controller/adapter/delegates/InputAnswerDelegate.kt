/*
 * Binds editable poll answer rows and turns user edits into InputAnswerAction events for an
 * optional listener. onCreateViewHolder inflates the row binding into a ViewHolder, and
 * onBindViewHolder passes each InputAnswerUiModel to ViewHolder.bind. bind drops the old watchers,
 * then resets colors, the clear button, the text, the hint and the character limit before it
 * attaches new listeners. The row flagged as last is a placeholder: its first non-blank text sends
 * AddAnswer once per bind. Each event carries adapterPosition as it is when the event fires, and
 * the listener maps that onto its own list.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.Editable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setCharLimitTextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.util.helper.SimpleTextWatcher
import nl.vallelix.vallelix.databinding.RowItemInputListBinding

class InputAnswerDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val listener: ((InputAnswerAction) -> Unit)?
) :
    AdapterDelegate<InputAnswerUiModel, InputAnswerDelegate.ViewHolder> {

    /**
     * The view type is the hash code of the model class, so any InputAnswerUiModel item gets this
     * delegate's layout.
     */
    override fun getViewType() = InputAnswerUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int) = item is InputAnswerUiModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        RowItemInputListBinding.inflate(parent.context.getInflater(), parent, false),
        stringProvider,
        listener
    )

    override fun onBindViewHolder(item: InputAnswerUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    class ViewHolder(
        private val binding: RowItemInputListBinding,
        private val stringProvider: StringProvider,
        private val listener: ((InputAnswerAction) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Copied from the model so the text watcher can clear it after sending AddAnswer without
         * changing the model.
         */
        var isLastItem = false
        lateinit var item: InputAnswerUiModel
        private var textWatcher: SimpleTextWatcher? = null
        private var errorWatcher: SimpleTextWatcher? = null

        /**
         * Each bind removes the text watchers of the previous bind before adding fresh ones.
         */
        fun bind(answer: InputAnswerUiModel) {
            item = answer
            isLastItem = item.isLastItem
            textWatcher?.let { binding.textInputEditText.removeTextChangedListener(it) }
            errorWatcher?.let { binding.textInputEditText.removeTextChangedListener(it) }

            // setText runs before addTextWatcher, so restoring a recycled row's text fires no
            // AnswerTextChanged or AddAnswer events.
            initColors()
            initClearButton(answer)
            initAnswerText(answer)
            setAnswerHint()
            initCharLimit()
            addClickListener()
            addTextWatcher()
            // The error background stays until the next text change, when the error watcher
            // reapplies the normal colors.
            if (answer.isMissing || answer.isExceeded) {
                addErrorColor()
            }
        }

        private fun addTextWatcher() {
            textWatcher = object : SimpleTextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    binding.itemClearButton.setVisible(!s.isBlank())
                    listener?.invoke(InputAnswerAction.AnswerTextChanged(adapterPosition, s.toString()))
                }

                override fun afterTextChanged(s: Editable) {
                    if (!s.isBlank()) {
                        // Hints are numbered from one: the row at adapter position 2 shows the
                        // hint for answer 3.
                        binding.textInputEditText.hint = stringProvider.getPollAnswersHint(adapterPosition + 1)
                        // Typing into the last (placeholder) row adds a new empty answer row once
                        if (isLastItem) {
                            listener?.invoke(InputAnswerAction.AddAnswer)
                            isLastItem = false
                        }
                    }
                }
            }
            binding.textInputEditText.addTextChangedListener(textWatcher)
        }

        private fun addClickListener() {
            binding.itemClearButton.setOnClickListener {
                listener?.invoke(InputAnswerAction.RemoveAnswer(adapterPosition))
            }
        }

        private fun initCharLimit() {
            // The edit text's input is tracked against a 30-character limit, shown in
            // charLimitTextView.
            binding.textInputEditText.setCharLimitTextView(30, binding.charLimitTextView)
        }

        private fun initAnswerText(answer: InputAnswerUiModel) {
            binding.textInputEditText.setText(answer.text)
        }

        private fun setAnswerHint() {
            if (item.isLastItem) {
                binding.textInputEditText.hint = stringProvider.getPollAddAnswersHint()
            } else {
                binding.textInputEditText.hint = stringProvider.getPollAnswersHint(adapterPosition + 1)
            }
        }

        private fun initClearButton(answer: InputAnswerUiModel) {
            // The clear button is hidden for null or empty text; once typing starts, the watcher
            // shows it for any non-blank text.
            binding.itemClearButton.setVisible(!answer.text.isNullOrEmpty())
        }

        private fun addErrorColor() {
            UiUtils.setBackgroundErrorColor(binding.textInputEditText)

            // Any edit to a row marked missing or exceeded calls initColors, so the error color
            // goes as soon as the user types.
            val listener = object : SimpleTextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    initColors()
                }
            }
            errorWatcher = listener
            binding.textInputEditText.addTextChangedListener(listener)
        }

        private fun initColors() {
            UiUtils.updateEditTextColors(binding.textInputEditText, NetworkColors.getInstance().toolbarBgColor)
        }
    }
}
