/*
 * Fetches activity control conditions for a network and user, and stores in the lockout repository
 * whether daily usage is exhausted.
 */
package com.vallelix.feature.activitycontrol.usecase

import com.vallelix.api.webservice.ActivityControlService
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.module.data.model.api.response.ActivityControlResponse

class GetActivityControlUseCase(
    private val activityControlService: ActivityControlService,
    private val lockoutRepository: LockoutRepository
) {

    suspend fun execute(networkEid: String, userEid: String) {
        val activityControlResponse = activityControlService.getActivityControlConditions(networkEid, userEid)
        val isUserLockedOut = activityControlResponse.isUserLockedOut()
        lockoutRepository.setDailyUsageExceed(isUserLockedOut)
    }

    private fun ActivityControlResponse.isUserLockedOut(): Boolean {
        // A missing embedded profile or activity control section, a missing duration or limit, or
        // an exempt control all count as not locked out.
        val control = _embedded?.networkProfile?.activityControl ?: return false

        val durationSeconds = control.durationSeconds
        val limitSeconds = control.limitSeconds

        if (durationSeconds == null || limitSeconds == null) {
            return false
        }

        if (control.exempt) {
            return false
        }

        // Example: 3600 seconds used against a 3600 limit gives true; 3599 gives false.
        return durationSeconds >= limitSeconds
    }
}
