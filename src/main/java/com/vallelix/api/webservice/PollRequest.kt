/*
 * Poll body whose messageType is "poll" unless overridden; eid, body, commentable and reactable
 * default to null.
 */
package com.vallelix.api.webservice

data class PollRequest(
    val eid: String? = null,
    val messageType: String = "poll",
    val title: String,
    val body: String? = null,
    val recipient: PollRecipientRequest,
    val answers: List<PollAnswerRequest>,
    val commentable: Boolean? = null,
    val reactable: Boolean? = null,
)
