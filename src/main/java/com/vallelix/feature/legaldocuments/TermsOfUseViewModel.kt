/*
 * Resolves the terms name shown in the terms dialog and publishes it as UI state through LiveData.
 * A caller observes first and then calls init. A name passed in is published at once; otherwise a
 * Loading state comes before the use case's asynchronous result. A null or blank name on success
 * and any failure both fall back to the generic label, so each listener callback ends in
 * NameLoaded.
 */
package com.vallelix.feature.legaldocuments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.feature.legaldocuments.usecase.GetTermsAndConditionsUseCase
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.ui.state.UiState
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject

class TermsOfUseViewModel @Inject constructor(
    private val getTermsUseCase: GetTermsAndConditionsUseCase,
    private val stringProvider: StringProvider
) : ViewModel(), ViewModelUiState<UiState> {

    /**
     * Kept private and mutable, and reachable only through observeUiState, so views can observe it
     * but never write to it.
     */
    private val uiState = MutableLiveData<UiState>()

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) {
        uiState.observe(owner, observer)
    }

    fun init(networkEid: String, termsName: String?) {
        if (termsName == null) {
            loadTermsName(networkEid)
        } else {
            uiState.value = TermsOfUseUiState.NameLoaded(termsName)
        }
    }

    private fun loadTermsName(networkEid: String) {
        uiState.value = TermsOfUseUiState.Loading

        // The callbacks assign uiState.value directly, which LiveData allows only on the main
        // thread.
        getTermsUseCase.getRecentTerms(networkEid, object : GetTermsAndConditionsUseCase.Listener {
            override fun onSuccess(currentTerms: TermsResponse) {
                val termsName = currentTerms.name
                    // if name is blank, display generic text
                    ?.takeIf {
                        // For example, a name of "  " fails this check and falls through to the
                        // generic label.
                        it.isNotBlank()
                    } ?: stringProvider.getTermsAndConditionsLabel()
                uiState.value = TermsOfUseUiState.NameLoaded(termsName)
            }

            override fun onFailure() {
                uiState.value =
                    TermsOfUseUiState.NameLoaded(stringProvider.getTermsAndConditionsLabel())
            }
        })
    }
}
