package com.vallelix.service

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The counts shown on the main screen's tabs, taken from the active network's end-user counters.
 */
@Singleton
class BadgeService @Inject constructor(
    private val networkRepositoryRx: NetworkRepositoryRx,
) {
    data class Badges(
        val conversations: Int,
        val alerts: Int,
        val news: Int,
        val tasks: Int,
        val total: Int,
    )

    fun observeBadges(): Observable<Badges> =
        networkRepositoryRx.observeActiveNetwork().map { it.toBadges() }.distinctUntilChanged()

    private fun NetworkResponse.toBadges() = endUserMetaData.run {
        Badges(
            conversations = numUnreadConversations,
            alerts = numUnreadAlerts + numAdminAlerts,
            news = numUnreadNewsItems,
            tasks = numNewTasks,
            total = badgeCount,
        )
    }
}
