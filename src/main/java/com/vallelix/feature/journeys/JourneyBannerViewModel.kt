/*
 * Publishes whether the journey banner should show, based on feature toggles and journey
 * availability. load() collects the combined toggle flow in viewModelScope. Each toggle emission
 * switches to the availability flow for TO_COMPLETE journeys, or to a constant false when
 * employeeJourney is off. The result goes into the LiveData exposed by observeUiState, and any
 * error becomes a hidden banner that carries the throwable.
 */
package com.vallelix.feature.journeys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.usecase.journeys.GetJourneysAvailabilityUseCase
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.OneShot
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import javax.inject.Inject

class JourneyBannerViewModel @Inject constructor(
    private val toggleRepository: FeatureToggleRepositoryCo,
    private val getJourneysAvailabilityUseCase: GetJourneysAvailabilityUseCase,
) : ViewModel(), ViewModelUiState<BannerUiState> {

    /**
     * Holds the JourneyUiState subtype, which observers receive as BannerUiState, and stays empty
     * until the flow started by load() first emits.
     */
    private val uiState = MutableLiveData<BannerUiState.JourneyUiState>()
    override fun observeUiState(owner: LifecycleOwner, observer: Observer<BannerUiState>) {
        uiState.observe(owner, observer)
    }

    /**
     * Each call launches a separate collection, so calling it twice gives two collectors that
     * write the same LiveData.
     */
    fun load() {
        viewModelScope.launch {
            toggleRepository
                .getCombinedTogglesFlow()
                .transformLatest { toggles ->
                    emitAll(
                        if (toggles.employeeJourney) {
                            getJourneysAvailabilityUseCase.getAvailabilityFlow(JourneyStatus.TO_COMPLETE)
                        } else {
                            flowOf(false)
                        }
                    )
                }
                .catch { uiState.value = BannerUiState.JourneyUiState(false, OneShot(it)) }
                .collect {
                    // Normal emissions carry an empty OneShot in place of an error.
                    uiState.value = BannerUiState.JourneyUiState(it, OneShot.empty())
                }
        }
    }
}
