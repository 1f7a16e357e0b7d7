/*
 * Reads network-wide default event reminder settings with GET and writes them with POST, plus a
 * push-notification debug call that takes no network. All three paths start with a slash, so
 * Retrofit resolves them from the host root rather than below the base URL's path.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.DebugPushNotificationsRequest
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.DebugPushNotificationsResponse
import com.vallelix.module.data.model.api.response.EventRemindersResponse
import com.vallelix.module.data.model.api.response.SetEventRemindersResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SettingsService {
    @GET("/networks/{network_eid}/event-reminder-settings/")
    suspend fun getDefaultEventReminderSettings(
        @Path("network_eid") networkEid: String,
    ): EventRemindersResponse

    /**
     * Same request and response types as MessageService.setEventReminder, scoped to the network
     * instead of one event.
     */
    @POST("/networks/{network_eid}/event-reminder-settings/")
    suspend fun setDefaultEventReminderSettings(
        @Path("network_eid") networkEid: String,
        @Body request: SetEventRemindersRequest,
    ): SetEventRemindersResponse

    @POST("/push-notifications/debug/")
    suspend fun debugPushNotifications(
        @Body request: DebugPushNotificationsRequest,
    ): DebugPushNotificationsResponse
}
