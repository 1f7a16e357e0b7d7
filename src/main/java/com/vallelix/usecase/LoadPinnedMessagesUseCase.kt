/*
 * Fetches pinned messages from the timeline service and saves them in the pinned messages
 * repository.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TimelineService
import com.vallelix.storage.repository.PinnedMessagesRepository
import javax.inject.Inject

class LoadPinnedMessagesUseCase @Inject constructor(
    private val timelineService: TimelineService,
    private val pinnedMessagesRepository: PinnedMessagesRepository
) {

    suspend fun execute(networkEid: String, threadEid: String? = null) {
        val result = timelineService.getPinnedMessages(networkEid, threadEid)

        // Without a thread, the list is stored under the network eid, so network-level pins are
        // keyed by the network.
        pinnedMessagesRepository.savePinnedMessages(
            containerEid = threadEid ?: networkEid,
            list = result.embedded.messages
        )
    }
}
