/*
 * Keeps a local database copy of a network's journeys in step with the remote journey service and
 * exposes it as flows. Fetch and update methods call the service on the IO dispatcher and write
 * the results through the database handler. The read flows query the database again each time the
 * Journeys update trigger emits. Every call is keyed by the network id read from shared storage.
 */
package com.vallelix.storage.repository.journeys

import com.vallelix.api.webservice.JourneyService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.journeys.asModel
import com.vallelix.module.data.model.api.response.CustomPageResponse
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class JourneysRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val journeyService: JourneyService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Read once on first access and then kept for the repository's lifetime; the !! throws if no
     * network id is stored at that point.
     */
    private val networkEid: String by lazy { sharedStorageUtils.networkEid!! }

    fun getJourneysFlow(status: JourneyStatus?, order: Order): Flow<List<JourneysModel>> {
        // Each trigger emission runs a new database query; distinctUntilChanged drops results
        // equal to the previous list, and flowOn runs the query on the IO dispatcher.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Journeys)
            .map { dbHandler.getJourneys(networkEid, status, order) }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    // Returns true when a full page was received, so more journeys may follow.
    suspend fun fetchJourneys(
        offset: Int,
        status: JourneyStatus?,
        order: Order,
        limit: Int = PAGE_LIMIT
    ): Boolean {
        return withContext(ioDispatcher) {
            val journeysResponse = journeyService.getJourneys(
                networkEid,
                limit = limit,
                offset = offset,
                progress = status?.toApiFilterString(),
                sort = order.string
            )
            // Offset 0 is a fresh first page, so the cached journeys are cleared before the new
            // page is saved and the cache holds only current results.
            if (offset == 0) {
                dbHandler.deleteJourneys()
            }
            val journeys = journeysResponse.embedded.journeys.map { it.asModel() }
            dbHandler.saveJourneys(networkEid, journeys)
            // With the default limit of 10, a page of 10 returns true and a page of 7 returns
            // false; if exactly 10 remain, the next fetch gets an empty page and returns false.
            journeys.size >= limit
        }
    }

    suspend fun fetchJourneyDetails(journeyEid: String) {
        withContext(ioDispatcher) {
            val journeyResponse = journeyService.getJourneyDetails(networkEid, journeyEid)
            dbHandler.saveJourney(networkEid, journeyResponse.asModel())
        }
    }

    fun getJourneyFlow(journeyEid: String): Flow<JourneysModel?> {
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Journeys)
            .map { dbHandler.getJourney(networkEid, journeyEid) }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    suspend fun markStepDone(journeyEid: String, stepEid: String): Boolean {
        return withContext(ioDispatcher) {
            val journey = journeyService.markStepAsDone(
                networkEid = networkEid,
                journeyEid = journeyEid,
                stepEid = stepEid
            ).asModel()
            dbHandler.saveJourney(networkEid, journey)
            // The result is taken from the journey the server sends back after marking the step,
            // not from the local copy.
            journey.status == JourneyStatus.COMPLETED
        }
    }

    suspend fun markJourneyAsViewed(journeyEid: String) {
        withContext(ioDispatcher) {
            val response = journeyService.markJourneyAsViewed(
                networkEid = networkEid,
                journeyEid = journeyEid
            )
            // Only a successful response clears the local isNew flag; a failed one leaves the
            // database unchanged and raises no error here.
            if (response.isSuccessful) {
                val journey = dbHandler.getJourney(networkEid, journeyEid)
                dbHandler.saveJourney(
                    networkEid,
                    journey.copy(isNew = false)
                )
            }
        }
    }

    /**
     * Not wrapped in withContext, so it runs in the caller's context, and its result is not
     * cached; pageEid is sent as the step id.
     */
    suspend fun getJourneyPage(journeyEid: String, pageEid: String): CustomPageResponse {
        return journeyService.getJourneyPage(
            networkEid = networkEid,
            journeyEid = journeyEid,
            stepEid = pageEid
        )
    }

    private fun JourneyStatus.toApiFilterString(): String {
        return when (this) {
            // TO_COMPLETE covers two server progress values, sent as one comma-separated filter.
            JourneyStatus.TO_COMPLETE -> "new,started"
            JourneyStatus.COMPLETED -> "completed"
        }
    }

    companion object {
        private const val PAGE_LIMIT = 10
    }

    /**
     * The string value is sent as the service's sort parameter.
     */
    enum class Order(val string: String) {
        ASCENDING("asc"),
        DESCENDING("desc")
    }
}
