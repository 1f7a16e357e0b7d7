/*
 * Turns announcement actions into results. actionProcessor splits the incoming actions by type and
 * merges two streams. Subscribe actions watch the repository's announcement flow and map each
 * emission to DataLoaded or NoAnnouncement. DismissAnnouncement actions call the repository's
 * dismiss on the IO dispatcher and yield a result only, an Error, if that call throws. Both
 * branches use flatMapLatest, so a new action of the same kind cancels the stream started by the
 * previous one.
 */
package com.vallelix.viewmodel.platformannouncement

import com.gojuno.koptional.Some
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.storage.repository.PlatformAnnouncementRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class PlatformAnnouncementInteractor @Inject constructor(
    private val platformAnnouncementRepository: PlatformAnnouncementRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<PlatformAnnouncementsAction, PlatformAnnouncementsResult> {

    override fun actionProcessor(action: Flow<PlatformAnnouncementsAction>): Flow<PlatformAnnouncementsResult> {
        // Each action type reaches only its own branch, and the results of the two branches are
        // interleaved in the order they are emitted.
        return merge(
            action.filterIsInstance<PlatformAnnouncementsAction.Subscribe>().flatMapLatest { subscribeAction ->
                subscribeToData(subscribeAction)
            },
            action.filterIsInstance<PlatformAnnouncementsAction.DismissAnnouncement>().flatMapLatest { dismiss ->
                dismissAnnouncement(dismiss)
            }
        )
    }

    private fun subscribeToData(subscribe: PlatformAnnouncementsAction.Subscribe): Flow<PlatformAnnouncementsResult> =
        flowOf(subscribe).distinctUntilChanged().flatMapLatest {
            // This collection stays open while the repository flow keeps emitting, so each later
            // change to the stored announcement yields a fresh result until another Subscribe
            // replaces it.
            platformAnnouncementRepository.getPlatformAnnouncementFlow().map { announcement ->
                // Only an announcement explicitly marked as not dismissed is shown
                if (announcement is Some && announcement.value.isDismissed == false) {
                    PlatformAnnouncementsResult.DataLoaded(announcement.value)
                } else {
                    // Reached for an absent value and for any announcement whose dismissed flag is
                    // not false, such as one already dismissed.
                    PlatformAnnouncementsResult.NoAnnouncement
                }
            }
        }

    private fun dismissAnnouncement(
        announcement: PlatformAnnouncementsAction.DismissAnnouncement
    ): Flow<PlatformAnnouncementsResult> =
        flow<Unit> { platformAnnouncementRepository.dismiss() }.toTypedFlow<PlatformAnnouncementsResult>().flowOn(dispatcher)
            .catch { emit(PlatformAnnouncementsResult.Error(it)) }
}
