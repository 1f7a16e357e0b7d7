/*
 * Turns announcement actions into results for the announcements screen. Actions are split by type
 * into two branches whose outputs are merged into one stream. One branch marks the most recent
 * announcement as read, and the other watches repository slides and emits them as loaded data. A
 * failure in either branch becomes an Error result.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class FeatureAnnouncementsInteractor @Inject constructor(
    private val featureAnnouncementRepository: FeatureAnnouncementRepository,
    private val markFeatureAnnouncementAsReadUseCase: MarkFeatureAnnouncementAsReadUseCase
) : CoInteractor<FeatureAnnouncementsAction, FeatureAnnouncementsResult> {
    override fun actionProcessor(action: Flow<FeatureAnnouncementsAction>): Flow<FeatureAnnouncementsResult> {
        // Each branch uses flatMapLatest, so a new action of one type cancels the flow started by
        // the previous action of that type, while the two branches never cancel each other.
        return merge(
            action.filterIsInstance<FeatureAnnouncementsAction.MarkAsRead>()
                .flatMapLatest(::markAsReadFlow),
            action.filterIsInstance<FeatureAnnouncementsAction.Subscribe>()
                .flatMapLatest(::subscribeFlow),
        )
    }

    private fun markAsReadFlow(action: FeatureAnnouncementsAction.MarkAsRead): Flow<FeatureAnnouncementsResult> {
        // Waits until the repository reports at least one recent announcement, then marks the
        // first one as read; empty lists are skipped rather than treated as a failure.
        return featureAnnouncementRepository.getMostRecentAnnouncementFlow()
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .flatMapLatest { announcement ->
                markFeatureAnnouncementAsReadUseCase.execute(
                    action.networkEid,
                    announcement.featureEid
                )
            }
            .toTypedFlow<FeatureAnnouncementsResult>()
            .catch { emit(FeatureAnnouncementsResult.Error(error = it)) }
            .toTypedFlow()
    }

    private fun subscribeFlow(action: FeatureAnnouncementsAction.Subscribe): Flow<FeatureAnnouncementsResult> {
        val targetFlow =
            if (action.isNewAnnouncement) {
                featureAnnouncementRepository.getMostRecentAnnouncementFlow()
                    .filter { it.isNotEmpty() }
                    .map { it.first().slides }
            } else {
                // When isNewAnnouncement is false, featureEid must be non-null or the !! throws;
                // null emissions are dropped, so nothing is emitted until that announcement
                // exists.
                featureAnnouncementRepository.getAnnouncementsByEidFlow(
                    action.networkEid,
                    action.featureEid!!
                )
                    .filterNotNull()
                    .map { it.slides }
            }
        // The catch comes after the mapping, so a repository error emits one Error result and ends
        // this subscription until another Subscribe action arrives.
        return targetFlow
            .map<List<FeatureAnnouncementResponse.Slide>, FeatureAnnouncementsResult> {
                FeatureAnnouncementsResult.DataLoaded(
                    slides = it
                )
            }
            .catch { emit(FeatureAnnouncementsResult.Error(error = it)) }
    }
}
