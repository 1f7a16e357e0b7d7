package com.vallelix.feature.options.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.fragments.ConfirmationWithDateDialog
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.argument
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import java.time.LocalDateTime
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsMessageBinding

class MessageOptionsFragment : BottomSheetDialogFragment(), Observer<MessageOptionState> {

    private val binding by ViewBindingDelegate(FragmentOptionsMessageBinding::inflate)

    private val messageOptionsAdapter: DelegatableAdapter = DelegatableAdapter()

    private lateinit var viewModel: MessageOptionsViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private var messageEid: String by argument()

    private var messageType: String by argument()

    private var ignoringOptions: IntArray by argument()

    interface ActionsListener {

        data class ActionData(
            val optionType: OptionType,
            val messageEid: String,
            val messageType: String,
            val chosenDate: LocalDateTime? = null,
            val authorEid: String?
        )

        fun applyMessageAction(actionData: ActionData)
    }

    var listener: ActionsListener? = null

    @JvmName("assignListener")
    fun setListener(listener: ActionsListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.messageOptionsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = messageOptionsAdapter
        }

        messageOptionsAdapter.apply {
            addDelegate(MessageOptionDelegate { viewModel.onOptionSelected(it) })
            addDelegate(
                UnpinOptionDelegate(
                    clickHandler = { viewModel.onOptionSelected(it) },
                    configureClickHandler = { viewModel.onConfigurePinSelected(it) }
                )
            )
        }

        viewModel = ViewModelProvider(this, viewModelFactory)[MessageOptionsViewModel::class.java]
        viewModel.observeUiState(viewLifecycleOwner, this)

        if (savedInstanceState == null) {
            viewModel.loadData(messageEid, ignoringOptions)
        }
    }

    override fun onStart() {
        super.onStart()

        UiUtils.expandBottomSheetFragment(view)
    }

    override fun onDetach() {
        listener = null

        super.onDetach()
    }

    override fun onChanged(state: MessageOptionState) {
        val optionsToShow = state?.options ?: emptyList()
        showList(optionsToShow)

        state?.applyAction?.get(state)?.let { option ->
            listener?.applyMessageAction(
                ActionsListener.ActionData(
                    option.optionType,
                    option.messageEid,
                    option.messageType.type,
                    authorEid = option.authorEid
                )
            )
            sendAnalyticsForMessageOption(option)
            dismiss()
        }

        state?.showConfirmation?.get(state)?.let { confirmation ->
            showConfirmationDialog(confirmation.option, confirmation.text.title, confirmation.text.bodyText, confirmation.text.confirmationButtonText)
        }

        state?.showConfirmationWithDate?.get(state)?.let { confirmation ->
            showConfirmationDialogWithDate(confirmation)
        }

        state?.error?.get(state)?.let { error ->
            ErrorHandler.handleError(requireActivity(), error)
        }
    }

    private fun sendAnalyticsForMessageOption(option: MessageOption) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "More menu item opened",
                properties = mapOf("Menu option" to option.optionType.toTrackingProperty(), "Content type" to option.messageType.type)
            )
        )
    }

    private fun showConfirmationDialogWithDate(confirmation: Confirmation) {
        val dialog = confirmation.date?.let {
            ConfirmationWithDateDialog.newInstance(
                title = confirmation.text.title,
                description = confirmation.text.bodyText,
                confirmationButton = confirmation.text.confirmationButtonText,
                initialDateInMillis = it.toInstant().toEpochMilli()
            )
        } ?: ConfirmationWithDateDialog.newInstance(
            title = confirmation.text.title,
            description = confirmation.text.bodyText,
            confirmationButton = confirmation.text.confirmationButtonText
        )

        dialog.positiveButtonListener = { date ->
            listener?.applyMessageAction(
                ActionsListener.ActionData(
                    confirmation.option.optionType,
                    confirmation.option.messageEid,
                    confirmation.option.messageType.type,
                    date,
                    authorEid = confirmation.option.authorEid
                )
            )
            dismiss()
        }

        if (isAdded) {
            dialog.show(parentFragmentManager, ConfirmationWithDateDialog.TAG)
        }
    }

    private fun showList(options: List<MessageOption>) {
        messageOptionsAdapter.setItems(options)
    }

    private fun showConfirmationDialog(messageOption: MessageOption, title: String, text: String, positiveText: String) {
        val dialogStyle = when (messageOption.optionType) {
            OptionType.DELETE -> R.style.AppCompatAlertDialogStyle_Destructive
            else -> R.style.AppCompatAlertDialogStyle
        }
        AlertDialog.Builder(requireContext(), dialogStyle)
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(positiveText) { _, _ ->
                listener?.applyMessageAction(
                    ActionsListener.ActionData(
                        messageOption.optionType,
                        messageOption.messageEid,
                        messageOption.messageType.type,
                        authorEid = messageOption.authorEid
                    )
                )
                dismiss()
            }
            .setNegativeButton(getString(R.string.ACTION_CANCEL)) { _, _ ->
                dismiss()
            }
            .create()
            .show()
    }

    /**
     * Convert the option type to a property used for tracking.
     */
    private fun OptionType.toTrackingProperty(): String {
        return when (this) {
            OptionType.TRANSLATE -> "Translate"
            OptionType.REMOVE_TRANSLATION -> "Show Original"
            OptionType.EDIT -> "Edit"
            OptionType.DUPLICATE -> "Duplicate"
            OptionType.PIN -> "Pin"
            OptionType.UNPIN -> "Unpin"
            OptionType.CANCEL_EVENT -> "Cancel Event"
            OptionType.REINSTATE_EVENT -> "Reactivate Event"
            OptionType.END_POLL -> "End poll"
            OptionType.NOT_COMMENTABLE_REACTABLE -> "Disable comments and reactions"
            OptionType.COMMENTABLE_REACTABLE -> "Enable comments and reactions"
            OptionType.LOCK -> "Lock"
            OptionType.UNLOCK -> "Unlock"
            OptionType.UN_VOTE -> "Retract vote"
            OptionType.NOTIFICATIONS_OFF -> "Turn off notifications"
            OptionType.NOTIFICATIONS_ON -> "Turn on notifications"
            OptionType.EDIT_HISTORY -> "History"
            OptionType.DELETE -> "Remove"
            OptionType.REPORT_MESSAGE -> "Report content"
            OptionType.REPORT_USER -> "Report user"
            OptionType.BLOCK_MESSAGE -> "Block content"
            OptionType.BLOCK_USER -> "Block user"
        }
    }

    companion object {

        @JvmField
        val TAG: String = MessageOptionsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(messageEid: String, messageType: String, ignoringOptions: List<OptionType> = emptyList()): MessageOptionsFragment {
            return MessageOptionsFragment().apply {
                this.messageEid = messageEid
                this.messageType = messageType
                this.ignoringOptions = ignoringOptions.map { it.ordinal }.toIntArray()
            }
        }
    }
}
