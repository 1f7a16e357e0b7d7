/*
 * Runs group notification configuration in viewModelScope on the injected IO dispatcher and
 * reports the outcome through a callback.
 */
package com.vallelix.ui.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoDispatcher
import com.vallelix.usecase.ConfigureGroupNotificationsUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class GroupActivityViewModel @Inject constructor(
        private val configureGroupNotificationsUseCase: ConfigureGroupNotificationsUseCase,
        @IoDispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {
    fun configureGroupNotifications(
            networkEid: String,
            groupEid: String,
            enable: Boolean,
            callBack: (isSuccess: Boolean, throwable: Throwable?) -> Unit
    ) {
        // The callback runs on this dispatcher rather than the main thread, and the work is
        // cancelled along with viewModelScope.
        viewModelScope.launch(dispatcher) {
            // Any throwable from the use case becomes a failed result. The callback is then called
            // exactly once, with (false, error) or (true, null).
            val result = runCatching {
                configureGroupNotificationsUseCase.execute(networkEid, groupEid, enable)
            }
            result.exceptionOrNull()?.let {
                callBack(false, it)
            }
            if (result.isSuccess) {
                callBack(true, null)
            }
        }
    }
}
