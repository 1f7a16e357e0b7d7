/*
 * Shows a list of pronoun options, lets the user mark one, and returns that choice to the caller
 * as a result extra. The starting choice comes from the launch Intent, falls back to None, and is
 * held in selectedItem. The view model's state stream fills the adapter. After each non-empty
 * update, any custom text is copied into the list's Custom row and the selection flag is applied
 * again. Row taps go through selectPronoun, and leaving by back or the up button sends
 * selectedItem back with RESULT_OK.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.profile.selection.pronouns.PronounItemUiModel.Custom
import com.vallelix.feature.settings.profile.selection.pronouns.PronounItemUiModel.None
import com.vallelix.feature.settings.profile.selection.pronouns.PronounItemUiModel.Predefined
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import java.util.Locale
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.ActivityGenericListBinding

class PronounSelectionActivity : AppCompatActivity(), UiStateRender<PronounSelectionState>, Observer<PronounSelectionState> {

    @Inject lateinit var viewModelsFactory: ViewModelProvider.Factory
    private val binding by lazy { ActivityGenericListBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this, viewModelsFactory).get(PronounSelectionViewModel::class.java) }

    private val adapter = DelegatableAdapter()
    private lateinit var selectedItem: PronounItemUiModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before viewModel is first read, because its lazy initializer uses
        // viewModelsFactory.
        AndroidInjection.inject(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // A missing extra starts the screen with None, so selectedItem is always set before any
        // state arrives.
        selectedItem = (intent.getParcelableExtra(EXTRA_SELECTED_PRONOUN) as PronounItemUiModel?
            ?: None)

        binding.list.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(UiUtils.getThinItemSeparator(it.context))
            it.adapter = adapter
        }

        adapter.addDelegate(PronounsAdapterDelegate(::selectPronoun))

        viewModel.observeUiState(this, this)

        // Data is requested for the device's current language tag, for example en-US.
        viewModel.subscribe(Locale.getDefault().toLanguageTag())
    }

    override fun onChanged(uiState: PronounSelectionState) {
        uiState?.let { state ->
            adapter.setItemsWithDiffs(state.pronounsList, CommonDiffUtilCallback(adapter.items, state.pronounsList))

            // The selection is applied only once rows exist, since every lookup on an empty list
            // would resolve to None.
            if (state.pronounsList.isNotEmpty()) {
                initCustomPronounOption()
                selectPronoun(selectedItem)
            }

            state.error.get(state)?.let { ErrorHandler.handleError(this, it) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Copies the launch Intent so the caller gets its own extras back, with the selection
        // written over them.
        val intent = Intent(intent)
        intent.putExtra(EXTRA_SELECTED_PRONOUN, selectedItem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectPronoun(item: PronounItemUiModel) {
        // Rows are found by matching rather than identity, because selectedItem may be a parcelled
        // copy; for example, a Predefined row with the same code is the one that gets flagged.
        findPronounInList(selectedItem).isSelected = false
        selectedItem = item
        findPronounInList(selectedItem).isSelected = true

        // Every row is redrawn, because the positions of the old and new rows are not tracked.
        adapter.notifyDataSetChanged()
    }

    /**
     * A starting Custom choice puts its text into the last Custom row, so earlier input shows
     * again; last() needs at least one Custom row in the list.
     */
    private fun initCustomPronounOption() {
        (selectedItem as? Custom)?.let { customPronoun ->
            adapter.items.filterIsInstance<Custom>().last().let {
                it.customText = customPronoun.customText
            }
        }
    }

    /**
     * Predefined rows match by code, and Custom and None match by type. Anything unmatched
     * resolves to the None singleton, so a code that is no longer offered leaves None flagged.
     */
    private fun findPronounInList(pronoun: PronounItemUiModel): PronounItemUiModel =
        adapter.items.filterIsInstance<PronounItemUiModel>().let { list ->
            when (pronoun) {
                is Predefined -> list.filterIsInstance<Predefined>().find { it.code == pronoun.code }
                is Custom -> list.find { it is Custom }
                is None -> list.find { it is None }
            }
        } ?: None

    companion object {
        const val EXTRA_SELECTED_PRONOUN = "selected_pronoun"
        /**
         * A request code that callers can use when they start this screen for a result.
         */
        const val PRONOUN_SELECTION_REQUEST_CODE = 1

        /**
         * The selection may be null, and onCreate then starts with None.
         */
        fun getStartIntent(context: Context, selectedPronoun: PronounItemUiModel?) =
            Intent(context, PronounSelectionActivity::class.java).also {
                it.putExtra(EXTRA_SELECTED_PRONOUN, selectedPronoun)
            }
    }
}
