/*
 * Bottom sheet that lists the options for one group. Once the view exists, it sets up the list and
 * registers a delegate whose clicks forward the option type to the listener and then close the
 * sheet. It then gets the view model, observes its state and asks it to load data for the two ids
 * held as arguments. Each state update replaces the list items, and any error found in the state
 * is passed to the shared error handler.
 */
package com.vallelix.feature.options.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.GroupOptionType
import com.vallelix.util.UiUtils
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentOptionsGroupBinding

class GroupOptionsFragment : BottomSheetDialogFragment(), Observer<GroupOptionsState> {
    private var groupEid: String by argument()
    private var networkEid: String by argument()

    private val groupOptionsAdapter = DelegatableAdapter()

    private val binding: FragmentOptionsGroupBinding by ViewBindingDelegate(FragmentOptionsGroupBinding::inflate)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The host sets this. It is cleared on detach, so the host must set it again after the
     * fragment reattaches.
     */
    var listener: GroupOptionActionListener? = null

    private lateinit var viewModel: GroupOptionsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.groupOptionsList) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = groupOptionsAdapter
        }

        groupOptionsAdapter.addDelegate(
            GroupOptionDelegate {
                listener?.applyGroupAction(it)
                // Dismiss follows the listener call, so the listener runs while the sheet is still
                // showing.
                dismiss()
            }
        )

        viewModel = ViewModelProvider(this, viewModelFactory)[GroupOptionsViewModel::class.java].apply {
            observeUiState(viewLifecycleOwner, this@GroupOptionsFragment)
            loadData(groupEid, networkEid)
        }
    }

    override fun onChanged(state: GroupOptionsState) {
        state ?: return
        showOptionList(state.options)
        state.error[state]?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    private fun showOptionList(list: List<GroupOptionUiModel>) {
        groupOptionsAdapter.setItems(list)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that viewModelFactory is ready before
        // onViewCreated uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet expands again each time the fragment returns to the
        // foreground.
        UiUtils.expandBottomSheetFragment(view)
    }

    companion object {
        @JvmField
        val TAG: String = GroupOptionsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(groupEid: String, networkEid: String) = GroupOptionsFragment().apply {
            this.groupEid = groupEid
            this.networkEid = networkEid
        }
    }

    interface GroupOptionActionListener {
        fun applyGroupAction(type: GroupOptionType)
    }
}
