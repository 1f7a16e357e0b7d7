/*
 * Sends acceptance of the activity control statement for a network and user, then marks the
 * statement as accepted in the lockout repository.
 */
package com.vallelix.feature.activitycontrol.usecase

import com.vallelix.api.webservice.ActivityControlService
import com.vallelix.feature.activitycontrol.LockoutRepository
import javax.inject.Inject

class AcceptActivityControlStatementUseCase @Inject constructor(
    private val activityControlService: ActivityControlService,
    private val lockoutRepository: LockoutRepository
) {
    suspend fun execute(networkEid: String, userEid: String) {
        activityControlService.acceptActivityControlStatement(networkEid, userEid)
        // Runs only after the service call returns without throwing.
        lockoutRepository.setActivityStatementAccepted(true)
    }
}
