/*
 * Builds a create-task request for a single recipient and sends it through TaskService in a
 * suspending call, so errors from the service reach the caller. The type is always "task". Each
 * attachment eid becomes a request that carries only its media id. dueAt is null when no time is
 * given, and is otherwise the time as an ISO string, sent with the time zone as given.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.toIsoString
import com.vallelix.module.data.model.api.request.CreateTaskRequest
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.Recipient
import org.threeten.bp.LocalDateTime

class CreateTaskUseCase(
    private val taskService: TaskService,
) {

    suspend fun execute(
        networkEid: String,
        recipientEid: String,
        recipientType: String,
        title: String,
        description: String,
        attachmentEids: List<String>,
        time: LocalDateTime?,
        timeZone: String,
    ) {
        val recipient = listOf(Recipient(recipientEid, recipientType))
        val attachments = attachmentEids.map { mediaId ->
            MessageAttachmentRequest(
                mediaId = mediaId,
            )
        }
        val createTaskRequest = CreateTaskRequest(
            type = "task",
            recipients = recipient,
            description = description,
            title = title,
            attachments = attachments,
            dueAt = time?.toIsoString(),
            timeZone = timeZone,
        )

        taskService.createTask(
            networkId = networkEid,
            createTaskRequest = createTaskRequest,
        )
    }
}
