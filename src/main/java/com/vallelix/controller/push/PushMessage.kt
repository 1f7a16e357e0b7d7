/*
 * Carries a push notification's title, body and an Extra block of identifiers, which Gson fills
 * from JSON and which Android passes between components as a Parcelable. Writing and reading
 * follow one fixed field order: title, body, then the Extra strings. Extra writes and reads its
 * own strings at that position in the same parcel.
 */
package com.vallelix.controller.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PushMessage(val title: String?, val body: String?, val extra: Extra) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A field added here must be read at the same position in createFromParcel. Otherwise every
     * later string lands in the wrong property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(body)
        // Extra appends its strings directly into this parcel rather than as a nested Parcelable.
        // That is why createFromParcel reads them back in place through Extra.CREATOR.
        extra.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(parcel: Parcel): PushMessage {
                return PushMessage(
                    parcel.readString(),
                    parcel.readString(),
                    Extra.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PushMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Gson fills these properties from the JSON keys named in SerializedName, so renaming a
     * property keeps its wire key. The type property has no annotation and matches the key of the
     * same name. Every value may be null.
     */
    data class Extra(
        val type: String?,
        @SerializedName("messageType") val pushMessageType: String?,
        @SerializedName("conversationEID") val conversationEid: String?,
        @SerializedName("networkEID") val networkEid: String?,
        @SerializedName("messageEID") val messageEid: String?,
        @SerializedName("journeyEID") val journeyEid: String?,
        @SerializedName("commentEID") val commentEid: String?,
        @SerializedName("parentCommentEID") val parentCommentEid: String?,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * This writes eight strings in declaration order. The positional constructor call in
         * createFromParcel depends on exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
            out.writeString(pushMessageType)
            out.writeString(conversationEid)
            out.writeString(networkEid)
            out.writeString(messageEid)
            out.writeString(journeyEid)
            out.writeString(commentEid)
            out.writeString(parentCommentEid)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Extra> {
                override fun createFromParcel(parcel: Parcel): Extra {
                    return Extra(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Extra?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
