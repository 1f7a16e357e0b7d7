/*
 * Declares the Retrofit endpoints for tasks inside a network, and every path starts from a network
 * EID. The two list calls share one long parameter shape and differ only in selecting by assignee
 * or excluding a recipient. The single-task calls fetch, create, edit, delete, restore and switch
 * a task between completed and ongoing. Calls that return a parsed body throw on a non-2xx status
 * under Retrofit's suspend support, whereas calls returning Response<Unit> hand the status back
 * for the caller to check.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.ComposeTaskRequest
import com.vallelix.module.data.model.api.request.UpdateTaskRequest
import com.vallelix.module.data.model.api.response.ComposeTaskResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.RecipientsCollectionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TaskService {

    /**
     * A nullable query argument passed as null is left out of the URL, so a null author,
     * completed, tags, date bound or recipients value is simply not sent. The three sub-collection
     * parameters default to 0, 0 and 2 when a Kotlin caller omits them, so they are sent unless
     * null is passed explicitly. Every entry of additionalQueries is added to the query string as
     * well.
     */
    @GET("networks/{network_eid}/tasks/")
    suspend fun getMyTasks(
        @Path("network_eid") networkEid: String,
        @Query("author") authorEid: String?,
        @Query("assignee") assignee: String,
        @Query("embed") embed: String?,
        @Query("properties[messages.author]") properties: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("completed") completed: Boolean?,
        @Query("tags") tags: String? = null,
        @Query("due_date_from") dueDateFrom: String?,
        @Query("due_date_to") dueDateTo: String?,
        @Query("recipients") recipients: String?,
        @Query("offset[messages.recipients]") recipientsOffset: Int? = 0,
        @Query("offset[messages.tags]") tagsOffset: Int? = 0,
        @Query("limit[messages.recipients]") recipientsLimit: Int? = 2,
        @QueryMap additionalQueries: Map<String, String>
    ): MessagesCollectionResponse

    /**
     * Same query shape as getMyTasks, but the non-null exclude_recipient replaces assignee, so a
     * recipient EID is always sent. The same null-omission and default rules apply.
     */
    @GET("networks/{network_eid}/tasks/")
    suspend fun getOtherTasks(
        @Path("network_eid") networkEid: String,
        @Query("author") authorEid: String?,
        @Query("exclude_recipient") recipientEid: String,
        @Query("embed") embed: String?,
        @Query("properties[messages.author]") properties: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("completed") completed: Boolean?,
        @Query("tags") tags: String? = null,
        @Query("due_date_from") dueDateFrom: String?,
        @Query("due_date_to") dueDateTo: String?,
        @Query("recipients") recipients: String?,
        @Query("offset[messages.recipients]") recipientsOffset: Int? = 0,
        @Query("offset[messages.tags]") tagsOffset: Int? = 0,
        @Query("limit[messages.recipients]") recipientsLimit: Int? = 2,
        @QueryMap additionalQueries: Map<String, String>
    ): MessagesCollectionResponse

    /**
     * Both embed and limit[images] are required, so every request names what to embed and caps the
     * image list.
     */
    @GET("networks/{network_eid}/tasks/{task_eid}/")
    suspend fun getTask(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Query("embed") embed: String,
        @Query("limit[images]") imagesLimit: Int
    ): MessageResponse

    @GET("/networks/{network_eid}/tasks/{task_eid}/recipients/?embed=recipients&sort[name]=asc")
    suspend fun getMultipleGroupRecipients(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("completed") completed: Boolean,
        @Query("q") query: String?
    ): RecipientsCollectionResponse

    /**
     * Returns the raw Response, so a non-2xx status comes back without an exception and the caller
     * reads isSuccessful itself. It targets the restore sub-path of the task that deleteTask
     * removes.
     */
    @PUT("networks/{network_eid}/tasks/{task_eid}/restore/")
    suspend fun undoDeleteTask(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String
    ): Response<Unit>

    @DELETE("networks/{network_eid}/tasks/{task_eid}/")
    suspend fun deleteTask(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String
    ): Response<Unit>

    /**
     * A POST with no body, whose only inputs are the two path segments. markOngoing is the
     * matching call on the ongoing sub-path.
     */
    @POST("networks/{network_eid}/tasks/{task_eid}/completed")
    suspend fun markCompleted(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String
    ): Response<Unit>

    @POST("networks/{network_eid}/tasks/{task_eid}/ongoing")
    suspend fun markOngoing(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String
    ): Response<Unit>

    /**
     * The request object goes out as the body through the Retrofit converter, and the parsed
     * response is returned directly, so a non-2xx status throws.
     */
    @POST("networks/{network_eid}/tasks/")
    suspend fun createTask(
        @Path("network_eid") networkEid: String,
        @Body composeTaskRequest: ComposeTaskRequest
    ): ComposeTaskResponse

    /**
     * PUT on the same task path that getTask reads, with the edit carried in the body. Like the
     * state changes, it returns only the status.
     */
    @PUT("networks/{network_eid}/tasks/{task_eid}/")
    suspend fun updateTask(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Body updateTaskRequest: UpdateTaskRequest
    ): Response<Unit>
}
