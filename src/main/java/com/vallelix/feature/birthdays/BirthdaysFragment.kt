/*
 * Shows the birthdays screen. After injection, it gets the birthdays view model, subscribes itself
 * to the model's UI state for the view's lifetime and logs an analytics event. When a state
 * carries a non-null chat flag, it adds a list of birthday users for the stored network to the
 * container, passing that flag as the list's private-messaging setting.
 */
package com.vallelix.feature.birthdays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.usecase.GetUsersUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentBirthdaysBinding

class BirthdaysFragment : Fragment(), Observer<BirthdaysState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * Read once, on first use; the !! throws if storage holds no network id at that moment.
     */
    private val networkEid: String by lazy {
        sharedStorageUtils.networkEid!!
    }

    private val binding by ViewBindingDelegate(FragmentBirthdaysBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the factory, storage and analytics fields are
        // set before the view is built and observed.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelWithInitAction =
            ViewModelProvider(
                this,
                viewModelsFactory,
            ).get(BirthdaysViewModel::class.java)
        // Passing viewLifecycleOwner ties the subscription to the view rather than to the
        // fragment.
        viewModelWithInitAction.observeUiState(viewLifecycleOwner, this)
        analyticsWrapper.logEvent(Event.SimpleEvent("Enter Birthdays section"))
    }

    override fun onChanged(state: BirthdaysState) {
        state?.run {
            // A null flag means the ability is not known yet, so nothing is added.
            isChatEnabled?.let { isPrivateMessagingEnabled ->
                childFragmentManager.beginTransaction().apply {
                    // This uses add, not replace, so each state with a non-null flag adds one more
                    // list to the container.
                    add(
                        R.id.fragmentContainer,
                        UserListFragment.getInstance(networkEid, GetUsersUseCase.UsersCollectionType.BIRTHDAYS, isPrivateMessagingEnabled),
                    )
                }.commit()
            }
        }
    }
}
