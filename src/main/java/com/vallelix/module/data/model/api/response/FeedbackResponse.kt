package com.vallelix.module.data.model.api.response

/**
 * The plain acknowledgement the backend sends for a write that returns no object.
 */
data class FeedbackResponse(
    val message: String? = null,
    val data: Map<String, Any>? = null
)
