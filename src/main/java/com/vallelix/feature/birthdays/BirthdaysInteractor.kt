/*
 * Turns birthdays actions into results. Each private-messaging check watches the active network
 * and emits its messaging flag on every change, or an error result if the stream fails.
 */
package com.vallelix.feature.birthdays

import javax.inject.Inject

import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class BirthdaysInteractor @Inject constructor(
    private val networkRepositoryCo: NetworkRepositoryCo,
) : CoInteractor<BirthdaysAction, BirthdaysResult> {

    /**
     * mapLatest drops work for an older network once a newer one arrives; after catch emits Error,
     * this flow ends.
     */
    private fun checkPrivateMessagesAbility(): Flow<BirthdaysResult> =
        networkRepositoryCo.getActiveNetworkFlow().mapLatest<_, BirthdaysResult> { network ->
            BirthdaysResult.LoadPrivateMessagesAbility(network.features?.privateMessagesEnabled)
        }.catch { error ->
            emit(BirthdaysResult.Error(error))
        }

    /**
     * transformLatest cancels the running check when a new check action arrives, so only one
     * network subscription is active.
     */
    override fun actionProcessor(
        action: Flow<BirthdaysAction>,
    ): Flow<BirthdaysResult> = merge(
        action.filterIsInstance<BirthdaysAction.CheckPrivateMessagesAbility>()
            .transformLatest { emitAll(checkPrivateMessagesAbility()) },
    )
}
