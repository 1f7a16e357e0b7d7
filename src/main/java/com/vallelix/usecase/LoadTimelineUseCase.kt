/*
 * Fetches up to 10 timeline messages for a group, user or network, optionally bounded by dates,
 * and stores them locally. A call with no date bounds replaces the stored messages for that
 * recipient, while a call with either bound adds to them.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.util.DateUtil
import java.util.Date
import javax.inject.Inject

class LoadTimelineUseCase @Inject constructor(
    private val vallelixService: VallelixServiceCo,
    private val dbHandler: IDBHandler,
    private val dateUtil: DateUtil,
) {

    suspend fun execute(
        networkEid: String,
        groupEid: String?,
        userEid: String?,
        fromDate: Date? = null,
        toDate: Date? = null,
    ) {
        val since = dateUtil.formatAsIso8601US(fromDate)
        val until = dateUtil.formatAsIso8601US(toDate)
        val response: MessagesCollectionResponse? = vallelixService.getTimeline(networkEid, since, until, userEid, groupEid, 10)
        // A null response or null message list stores an empty list, which on an unbounded load
        // still replaces the saved messages.
        val messages = response?.messages.orEmpty()
        // The storage key takes the most specific id present: group first, then user, then
        // network.
        val recipient = groupEid ?: userEid ?: networkEid

        if (toDate == null && fromDate == null) {
            dbHandler.saveMessages(messages, recipient)
        } else {
            dbHandler.addMessages(messages, recipient)
        }
    }

}
