package com.vallelix.feature.legaldocuments.usecase

import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

class AcceptPrivacyStatementUseCase @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils
) {
    fun acceptPrivacyStatement(networkEid: String, privacyStatementVersion: String) {
        // Failures are ignored by the empty error callback.
        networkRepository.acceptPrivacyStatement(
            networkEid,
            privacyStatementVersion,
            {
                // Runs only on success; with no active profile, nothing in the database changes.
                val profile = dbHandler.activeProfileUser
                if (profile != null) {
                    val updatedUser = profile.copy(
                        isPrivacyStatementAccepted = true
                    )

                    dbHandler.replaceUser(updatedUser, true)
                }
                // The accepted version is stored locally only once the server has accepted it, so
                // a failed call leaves the statement to be asked for and accepted again.
                sharedStorageUtils.saveLocallyAcceptedPrivacyStatementVersion(privacyStatementVersion)
            },
            {}
        )
    }
}
