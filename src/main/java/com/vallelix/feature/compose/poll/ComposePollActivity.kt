/*
 * Builds and edits a poll draft through ComposePollViewModel. Text edits, answer-row actions and
 * the recipient picker each push changes into the view model. Every new state comes back through
 * onChanged, which fills the views. Fields read with get(value) are handled only when they hold a
 * value. These include the recipient to select, the answer list, validation errors, the post
 * result, the discard prompt and closing. The order in onCreate matters: the view model is created
 * and observed before the first-creation setup calls. A new poll is opened with newPollIntent and
 * an edit with editPollIntent.
 */
package com.vallelix.feature.compose.poll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.InputAnswerAction
import com.vallelix.controller.adapter.delegates.InputAnswerDelegate
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityComposePollBinding

/**
 * Composes a new poll or edits a posted one: question, description, recipient group and answers.
 * The draft lives in the view model's repositories; the send item validates and posts it.
 */
class ComposePollActivity : AppCompatActivity(), Observer<ComposePollState> {

    /**
     * Extra keys shared by the two intent builders and read back in onCreate.
     */
    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val POLL_EID = "POLL_EID"
        private const val RECIPIENT_EID = "RECIPIENT_EID"
        private const val IS_RECIPIENT_UPDATE_ALLOWED = "IS_RECIPIENT_UPDATE_ALLOWED"

        /**
         * A new poll may start with a recipient or with none. isRecipientUpdateAllowed decides
         * whether tapping the recipient button opens the group picker.
         */
        fun newPollIntent(
            context: Context,
            networkEid: String,
            recipientEid: String?,
            isRecipientUpdateAllowed: Boolean,
        ): Intent = Intent(context, ComposePollActivity::class.java)
            .putExtra(NETWORK_EID, networkEid)
            .putExtra(RECIPIENT_EID, recipientEid)
            .putExtra(IS_RECIPIENT_UPDATE_ALLOWED, isRecipientUpdateAllowed)

        /**
         * The edit intent carries no recipient and no update flag, so the flag reads as false and
         * the recipient button does nothing.
         */
        fun editPollIntent(context: Context, networkEid: String, pollEid: String): Intent =
            Intent(context, ComposePollActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(POLL_EID, pollEid)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    private lateinit var binding: ActivityComposePollBinding
    private lateinit var viewModel: ComposePollViewModel

    private val answersAdapter = DelegatableAdapter()

    /** The text typed into each answer row, by position, so that rows rebuilt for a new answer keep it. */
    private val typedAnswers = mutableMapOf<Int, String?>()

    /**
     * The picker's result is cast to a group, and its groupEid is handed to the view model as the
     * new recipient.
     */
    private val selectedRecipientLauncher by groupSelectionLauncher {
        viewModel.selectRecipient((it as GroupSelectionActivity.SelectedRecipientExtra.Group).groupEid)
    }

    private var isRecipientUpdateAllowed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory and stringProvider are set
        // before anything below uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityComposePollBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.POLL)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        val networkEid = intent.getStringExtra(NETWORK_EID).orEmpty()
        val pollEid = intent.getStringExtra(POLL_EID)
        val recipientEid = intent.getStringExtra(RECIPIENT_EID)
        isRecipientUpdateAllowed = intent.getBooleanExtra(IS_RECIPIENT_UPDATE_ALLOWED, false)

        binding.answersRecyclerView.layoutManager = LinearLayoutManager(this)
        answersAdapter.addDelegate(InputAnswerDelegate(this, stringProvider, ::onAnswerAction))
        binding.answersRecyclerView.adapter = answersAdapter

        binding.recipientNameButton.setOnClickListener {
            if (isRecipientUpdateAllowed) openRecipientSelection()
        }
        // One watcher serves both fields. Each keystroke in either field sends the current
        // question and description together, so the view model always gets the pair.
        val pollTextWatcher = object : SimpleTextWatcher {
            override fun afterTextChanged(editable: Editable) {
                viewModel.savePollChanges(
                    binding.questionTextInputEditText.text?.toString(),
                    binding.descriptionTextInputEditText.text?.toString(),
                )
            }
        }
        binding.questionTextInputEditText.addTextChangedListener(pollTextWatcher)
        binding.descriptionTextInputEditText.addTextChangedListener(pollTextWatcher)

        // Back, and also the toolbar up item, is left to the view model. It answers through
        // confirmDiscardChanges or closeComposer in onChanged.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed()
        })

        viewModel = ViewModelProvider(this, viewModelFactory)[ComposePollViewModel::class.java]
        viewModel.observeUiState(this, this)
        // Runs only on first creation, because a recreated activity gets the same view model with
        // its draft. With a recipientEid, that recipient is selected. For a new poll without one,
        // a default recipient is loaded. When editing, neither happens.
        if (savedInstanceState == null) {
            viewModel.initPoll(networkEid, pollEid)
            if (recipientEid != null) {
                viewModel.selectRecipient(recipientEid)
            } else if (pollEid == null) {
                viewModel.initRecipient()
                viewModel.loadDefaultRecipient()
            }
        }
    }

    private fun onAnswerAction(action: InputAnswerAction) {
        when (action) {
            InputAnswerAction.AddAnswer -> viewModel.addAnswer()
            is InputAnswerAction.RemoveAnswer -> viewModel.removeAnswer(action.position)
            is InputAnswerAction.AnswerTextChanged -> {
                // The typed text is stored by position before the view model hears of it. Rows
                // rebuilt when an answer is added then keep what was typed.
                typedAnswers[action.position] = action.text
                viewModel.changeAnswer(action.position, action.text)
            }
        }
    }

    private fun openRecipientSelection() {
        val type = GroupSelectionCollectionType.RecipientPickerForPolls(getString(R.string.COMPOSE_GROUP_PICKER_TITLE))
        selectedRecipientLauncher.launch(GroupSelectionActivity.getIntent(this, type))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compose_poll_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Goes through the dispatcher so the same back callback, and so the view model,
            // decides what happens.
            onBackPressedDispatcher.onBackPressed()
            true
        }
        R.id.send -> {
            // The keyboard is hidden before posting. Validation errors and the result then show on
            // an unobscured screen.
            UiUtils.hideSoftKeyboard(this)
            viewModel.postPoll()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Plain fields such as isLoading and recipientName are rendered on every state. Without a
     * recipient name, the button shows the no-recipient text.
     */
    override fun onChanged(value: ComposePollState) {
        ViewUtils.setVisible(binding.horizontalProgressBar, value.isLoading)
        binding.recipientNameButton.text = value.recipientName ?: getString(R.string.COMPOSE_NO_RECIPIENT_SELECTED)

        value.selectRecipient.get(value)?.let { viewModel.selectRecipient(it) }

        // Stored text is only written into an empty field, so typing is never overwritten. setText
        // also fires the watcher, which sends the text back to savePollChanges.
        if (binding.questionTextInputEditText.text.isNullOrEmpty() && !value.question.isNullOrEmpty()) {
            binding.questionTextInputEditText.setText(value.question)
        }
        if (binding.descriptionTextInputEditText.text.isNullOrEmpty() && !value.description.isNullOrEmpty()) {
            binding.descriptionTextInputEditText.setText(value.description)
        }

        // A full answer list replaces every row. The positions stored in typedAnswers no longer
        // apply, so that map is emptied.
        value.answers.get(value)?.let {
            typedAnswers.clear()
            answersAdapter.setItems(it)
        }
        // Example: two rows, with typedAnswers[1] = "B". Row 0 keeps its own text and row 1 gets
        // "B". Both rows are marked not last, and newAnswer is appended as the third row.
        value.addAnswer.get(value)?.let { newAnswer ->
            val answers = answersAdapter.items.filterIsInstance<InputAnswerUiModel>()
                .mapIndexed { index, answer -> answer.copy(isLastItem = false, text = typedAnswers[index] ?: answer.text) }
            answersAdapter.setItems(answers + newAnswer)
        }

        value.validationFailed.get(value)?.let { showValidationFailure(it) }

        // RESULT_OK tells the caller the poll was posted before the screen closes.
        value.postPollSucceed.get(value)?.let {
            setResult(RESULT_OK)
            finish()
        }
        value.postPollFailed.get(value)?.let {
            Toast.makeText(this, R.string.ERROR_GENERIC_TITLE, Toast.LENGTH_LONG).show()
        }
        value.confirmDiscardChanges.get(value)?.let { showDiscardDialog() }
        value.closeComposer.get(value)?.let { finish() }
    }

    /**
     * A motive with highlights sets or clears the question's required error and replaces the rows
     * with the highlighted answers. Any other motive shows the no-recipient toast.
     */
    private fun showValidationFailure(motive: ValidationFailMotive) {
        if (motive is ErrorWithHighlights) {
            binding.questionTextInputLayout.error =
                if (motive.questionHasError) getString(R.string.ERROR_FIELD_REQUIRED) else null
            answersAdapter.setItems(motive.answers)
        } else {
            Toast.makeText(this, R.string.COMPOSE_NO_RECIPIENT_SELECTED, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Continue has no listener, so it only closes the dialog and the draft stays. Discard closes
     * the composer.
     */
    private fun showDiscardDialog() {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.COMPOSE_MESSAGE_DISCARD_TITLE)
            .setMessage(R.string.COMPOSE_MESSAGE_DISCARD_CONFIRMATION)
            .setPositiveButton(R.string.COMPOSE_MESSAGE_CONTINUE_BUTTON, null)
            .setNegativeButton(R.string.DISCARD_BUTTON) { _, _ -> finish() }
            .show()
    }
}
