package com.vallelix.module.data.model.error

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.lang.reflect.Type

/**
 * An error of the REST backend: read from an error reply ({"code", "message", "friendlyMessage"}),
 * or made locally when the call itself failed (no connection, timeout, unreadable reply).
 */
@JsonAdapter(ApiError.Deserializer::class)
class ApiError @JvmOverloads constructor(
    val code: Code,
    message: String? = null,
    cause: Throwable? = null,
    val friendlyMessage: String? = null
) : IOException(message, cause) {

    enum class Code(val value: Int) {
        @SerializedName("-1") NO_CONNECTION(-1),
        @SerializedName("-2") SOCKET_TIMEOUT(-2),
        @SerializedName("-3") SERVER_DOWN(-3),
        @SerializedName("-4") UNEXPECTED_REPLY(-4),
        @SerializedName("-5") GENERIC_ERROR(-5),
        @SerializedName("401") INVALID_TOKEN(401),
        @SerializedName("403") INSUFFICIENT_SCOPE(403),
        @SerializedName("404") NOT_FOUND(404),
        @SerializedName("1000") INVALID_REQUEST(1000),
        @SerializedName("34") TOS_NOT_ACCEPTED(34),
        @SerializedName("1002") ALREADY_MEMBER(1002),
        @SerializedName("1003") NOT_A_MEMBER(1003),
        @SerializedName("1004") UNKNOWN_EMAIL_ADDRESS(1004),
        @SerializedName("5000") DOWN_FOR_SCHEDULED_MAINTENANCE(5000);

        fun value() = value
    }

    // Gson cannot reflect into Throwable on recent JVMs, so the reply is read field by field.
    class Deserializer : JsonDeserializer<ApiError> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiError {
            val reply = json.asJsonObject
            fun text(name: String) = reply.get(name)?.takeUnless { it.isJsonNull }?.asString
            return ApiError(
                context.deserialize<Code?>(reply.get("code"), Code::class.java) ?: Code.GENERIC_ERROR,
                text("message"),
                null,
                text("friendlyMessage")
            )
        }
    }

    companion object {
        @JvmStatic
        fun genericError(message: String) = ApiError(Code.GENERIC_ERROR, message)
    }
}
