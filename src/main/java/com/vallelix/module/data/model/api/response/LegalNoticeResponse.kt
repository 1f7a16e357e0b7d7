/*
 * Moves a legal notice's name and URL through Android parcels, writing and reading both strings by
 * hand.
 */
package com.vallelix.module.data.model.api.response

import android.os.Parcel
import android.os.Parcelable

data class LegalNoticeResponse(
    val name: String?,
    val url: String?
) : Parcelable {
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
        out.writeString(url)
    }

    override fun describeContents() = 0

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegalNoticeResponse> =
            object : Parcelable.Creator<LegalNoticeResponse> {
                override fun createFromParcel(parcel: Parcel): LegalNoticeResponse {
                    // Reads name then url, the order writeToParcel writes them, because reversing
                    // only one side would swap the two fields; readString may return null, hence
                    // the nullable properties.
                    return LegalNoticeResponse(parcel.readString(), parcel.readString())
                }

                override fun newArray(i: Int): Array<LegalNoticeResponse?> = arrayOfNulls(i)
            }
    }
}
