/*
 * Lists the EditHistoryState items for one network and message, whose ids arrive as intent extras
 * built by getIntent. onCreate injects dependencies, wires the toolbar and list, starts observing
 * the view model and then asks it to load data for those ids. Each emitted state reaches
 * onChanged, which toggles the loading, error and list views and hands items to a
 * DelegatableAdapter that renders them through EditHistoryItemDelegate with Markwon.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.EditHistoryItemDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.edithistory.EditHistoryState
import com.vallelix.viewmodel.edithistory.EditHistoryViewModel
import dagger.android.AndroidInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityEditHistoryBinding

class EditHistoryActivity : AppCompatActivity(), UiStateRender<EditHistoryState>, Observer<EditHistoryState> {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var markwon: Markwon

    private val adapter = DelegatableAdapter()

    private lateinit var networkEid: String
    private lateinit var messageEid: String
    private lateinit var viewModel: EditHistoryViewModel
    private lateinit var binding: ActivityEditHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModelFactory and markwon, which the adapter delegate and the view model below
        // need.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityEditHistoryBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        initToolbar()

        NetworkColorUtils.setDefaultProgressBarColor(binding.horizontalProgressBar)

        // Both extras must be present, as getIntent puts them; a missing one makes the !! throw
        // inside onCreate.
        networkEid = intent.getStringExtra(EXTRA_NETWORK_ID)!!
        messageEid = intent.getStringExtra(EXTRA_MESSAGE_ID)!!

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The delegate is registered before any load is requested, so it is in place ahead of the
        // first setItems.
        binding.recyclerView.adapter = adapter.apply {
            addDelegate(EditHistoryItemDelegate(markwon))
        }
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        viewModel = ViewModelProvider(this, viewModelFactory).get(EditHistoryViewModel::class.java)

        // Observation starts before loadData so states from the first request can reach onChanged.
        viewModel.observeUiState(this, this)

        viewModel.loadData(networkEid, messageEid)

        // Retry repeats the same request with the ids read from the intent.
        binding.errorLayout.retryButton.setOnClickListener {
            viewModel.loadData(networkEid, messageEid)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in initToolbar just finishes this activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.NAVIGATION_UPDATE_TITLE)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    override fun onChanged(state: EditHistoryState) {
        val notNullState = state ?: return

        binding.loadingLayout.setVisible(notNullState.isLoading)
        binding.errorLayout.root.setVisible(notNullState.isError)
        // The list shows only when not loading, not in error and holding at least one item; with
        // isLoading false, isError false and zero items, all three views end up hidden.
        binding.recyclerView.setVisible(!notNullState.isError && !notNullState.isLoading && notNullState.items.isNotEmpty())

        // Items are set on every state, even while the list is hidden.
        adapter.setItems(notNullState.items)

        notNullState.error[notNullState]?.let {
            ErrorHandler.handleError(this, it)
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, networkId: String, messageEid: String): Intent {
            return Intent(context, EditHistoryActivity::class.java)
                .putExtra(EXTRA_NETWORK_ID, networkId)
                .putExtra(EXTRA_MESSAGE_ID, messageEid)
        }

        private const val EXTRA_NETWORK_ID = "NETWORK_EID"
        private const val EXTRA_MESSAGE_ID = "MESSAGE_EID"
    }
}
