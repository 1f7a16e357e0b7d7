/*
 * Exposes state for the main activity: announcement availability and lockout status come from
 * use-case flows turned into LiveData when the view model is built, while tracking consent is
 * checked or recorded only when the activity calls checkTrackingConsent or acceptTrackingConsent.
 * Each of those calls launches a coroutine in viewModelScope and posts a Success or Error wrapped
 * in OneShot to its own LiveData. The activity observes the matching stream to learn each outcome.
 */
package com.vallelix.ui.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.activitycontrol.usecase.CheckIsUserLockedOutUseCase
import com.vallelix.feature.activitycontrol.usecase.LockoutModel
import com.vallelix.usecase.AcceptConsentForTrackingUseCase
import com.vallelix.usecase.CheckIsAnnouncementAvailableUseCase
import com.vallelix.usecase.CheckUserConsentForTrackingUseCase
import com.vallelix.usecase.ConsentPrompt
import com.vallelix.usecase.FeatureAnnouncementAvailability
import com.vallelix.util.FeatureToggle
import com.vallelix.viewmodel.rx.OneShot
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivityViewModel @Inject constructor(
    checkIsAnnouncementAvailableUseCase: CheckIsAnnouncementAvailableUseCase,
    checkIsUserLockedOutUseCase: CheckIsUserLockedOutUseCase,
    val acceptConsentForTrackingUseCase: AcceptConsentForTrackingUseCase,
    val checkUserConsentForTrackingUseCase: CheckUserConsentForTrackingUseCase,
    @IoDispatcher val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * asLiveData collects the flow only while this LiveData has active observers, so values start
     * arriving once the activity observes it.
     */
    val featureAnnouncementLiveData: LiveData<FeatureToggle<FeatureAnnouncementAvailability>> =
        checkIsAnnouncementAvailableUseCase.execute().asLiveData()
    val userLockedOut: LiveData<LockoutModel> = checkIsUserLockedOutUseCase.execute().asLiveData()

    /**
     * A use-case exception is caught and sent as Error, so observers get a result instead of the
     * coroutine failing.
     */
    sealed class CheckTrackingConsentResult {

        data class Success(val trackingToggle: FeatureToggle<ConsentPrompt>) : CheckTrackingConsentResult()
        data class Error(val throwable: Throwable) : CheckTrackingConsentResult()
    }

    sealed class AcceptTrackingConsentResult {
        object Success : AcceptTrackingConsentResult()
        data class Error(val throwable: Throwable) : AcceptTrackingConsentResult()
    }

    /**
     * The lazy delegate is resolved during construction, because the public property below reads
     * it as soon as the view model is built.
     */
    private val _checkTrackingConsent: MutableLiveData<OneShot<CheckTrackingConsentResult>> by lazy {
        MutableLiveData<OneShot<CheckTrackingConsentResult>>()
    }
    val checkTrackingConsent: LiveData<OneShot<CheckTrackingConsentResult>> = _checkTrackingConsent

    private val _acceptTrackingConsent: MutableLiveData<OneShot<AcceptTrackingConsentResult>> by lazy {
        MutableLiveData<OneShot<AcceptTrackingConsentResult>>()
    }
    val acceptTrackingConsent: LiveData<OneShot<AcceptTrackingConsentResult>> = _acceptTrackingConsent

    /**
     * If two results are posted before the main thread handles the first, postValue delivers only
     * the later one.
     */
    fun checkTrackingConsent() {
        viewModelScope.launch {
            try {
                val toggle = checkUserConsentForTrackingUseCase.execute()
                _checkTrackingConsent.postValue(OneShot(CheckTrackingConsentResult.Success(toggle)))
            } catch (e: Exception) {
                _checkTrackingConsent.postValue(OneShot(CheckTrackingConsentResult.Error(e)))
            }
        }
    }

    fun acceptTrackingConsent(networkEid: String, isAccept: Boolean) {
        // Unlike the check, this runs on the injected IO dispatcher, so postValue is required
        // because setValue only works on the main thread.
        viewModelScope.launch(ioDispatcher) {
            try {
                acceptConsentForTrackingUseCase.execute(networkEid, isAccept)
                _acceptTrackingConsent.postValue(OneShot(AcceptTrackingConsentResult.Success))
            } catch (e: Exception) {
                _acceptTrackingConsent.postValue(OneShot(AcceptTrackingConsentResult.Error(e)))
            }
        }
    }
}
