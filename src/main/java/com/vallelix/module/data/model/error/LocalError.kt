package com.vallelix.module.data.model.error

/**
 * An error found on the device, not reported by a server.
 */
class LocalError @JvmOverloads constructor(
    val code: Code,
    message: String? = null,
    cause: Throwable? = null,
    val friendlyMessage: String? = null
) : Exception(message, cause) {

    enum class Code { NOT_FOUND, SECURITY }
}
