package com.vallelix.module.data.model.error

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.IOException

/**
 * An error reply of the auth server ({"error", "error_description", "backoff"}); backoffTime is
 * in seconds, 0 when none.
 */
@JsonAdapter(AuthenticationError.Deserializer::class)
class AuthenticationError(
    val error: Type?,
    message: String?,
    val backoffTime: Int
) : IOException(message) {

    enum class Type {
        @SerializedName("invalid_grant") INVALID_GRANT,
        @SerializedName("rate_limited") RATE_LIMITED,
        @SerializedName("unknown") UNKNOWN
    }

    // Gson cannot reflect into Throwable on recent JVMs, so the reply is read field by field.
    class Deserializer : JsonDeserializer<AuthenticationError> {
        override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type, context: JsonDeserializationContext): AuthenticationError {
            val reply = json.asJsonObject
            return AuthenticationError(
                context.deserialize<Type?>(reply.get("error"), Type::class.java) ?: Type.UNKNOWN,
                reply.get("error_description")?.takeUnless { it.isJsonNull }?.asString,
                reply.get("backoff")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            )
        }
    }
}
